/*
 * Pairs a URL to request with the user agent taken from the http.agent system property.
 */
package ad.net;

public final class ClickRequest {
    public String userAgent;
    public String url;

    public ClickRequest(String urlStr) {
        url = urlStr;
        userAgent = System.getProperty("http.agent");
    }
}
