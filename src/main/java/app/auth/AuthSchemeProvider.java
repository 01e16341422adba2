/*
 * Creates an AuthScheme for a given HttpContext; AuthSchemeFactory is the older, params-based
 * counterpart.
 */
package app.auth;

public interface AuthSchemeProvider {
    AuthScheme createScheme(cz.msebera.android.httpclient.protocol.HttpContext context);
}
