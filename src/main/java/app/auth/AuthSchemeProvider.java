package app.auth;

/**
 * Builds a scheme from an HttpContext, unlike the deprecated AuthSchemeFactory, which takes
 * HttpParams.
 */
public interface AuthSchemeProvider {
    AuthScheme createScheme(protocol.HttpContext context);
}
