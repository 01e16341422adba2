/*
 * Immutable pairing of an AuthScheme with the Credentials to use for it. The constructor rejects
 * null for either argument through Args.notNull, so both getters return non-null values, and
 * toString shows only the scheme, never the credentials.
 */
package app.auth;

import cz.msebera.android.httpclient.annotation.Immutable;

@Immutable
public final class AuthSchemeWithCredentials {
    private final AuthScheme authScheme;
    private final Credentials credentials;

    public AuthSchemeWithCredentials(AuthScheme authScheme2, Credentials credentials2) {
        cz.msebera.android.httpclient.util.Args.notNull(authScheme2, "Auth scheme");
        cz.msebera.android.httpclient.util.Args.notNull(credentials2, "User credentials");
        this.authScheme = authScheme2;
        this.credentials = credentials2;
    }

    public Credentials getCredentials() {
        return this.credentials;
    }

    public AuthScheme getAuthScheme() {
        return this.authScheme;
    }

    @Override
    public String toString() {
        return this.authScheme.toString();
    }
}
