/*
 * Extends AuthScheme with an authenticate overload that also receives the HttpContext, so the
 * header can depend on per-execution state.
 */
package app.auth;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.auth.AuthenticationException;

public interface ContextAwareAuthScheme extends AuthScheme {
    Header authenticate(Credentials credentials, HttpRequest request, cz.msebera.android.httpclient.protocol.HttpContext context) throws AuthenticationException;
}
