package http;

/**
 * Body text of one exchange made by HttpRequestBuilder.
 */
public class HttpResponse {
    /**
     * HttpRequestBuilder gives "" rather than null when there was no body stream.
     */
    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
