/*
 * Deprecated factory that builds an AuthScheme from HttpParams rather than an HttpContext.
 */
package app.auth;

import cz.msebera.android.httpclient.params.HttpParams;

@Deprecated
public interface AuthSchemeFactory {
    AuthScheme createSchemeFromParams(HttpParams params);
}
