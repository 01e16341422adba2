package ad.net;

/**
 * HTTP method codes of HttpRequest (2 = POST, with a form body); other codes are GET.
 */
public final class HttpMethods {
    public static final int GET = 1;
    public static final int POST = 2;

    public static String nameOf(int method) {
        // Any code other than POST, unknown ones included, maps to GET.
        return method == POST ? "POST" : "GET";
    }
}
