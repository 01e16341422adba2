/*
 * Contract for an HTTP authentication scheme: it parses a challenge header, reports its name,
 * realm, completion and connection binding, and builds an authorization header from credentials.
 */
package app.auth;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.auth.AuthenticationException;
import cz.msebera.android.httpclient.auth.MalformedChallengeException;

public interface AuthScheme {
    String getSchemeName();

    void processChallenge(Header header) throws MalformedChallengeException;

    String getRealm();

    boolean isConnectionBased();

    boolean isComplete();

    /**
     * This form takes no context; ContextAwareAuthScheme adds an overload that also receives an
     * HttpContext.
     */
    @Deprecated
    Header authenticate(Credentials credentials, HttpRequest request) throws AuthenticationException;
}
