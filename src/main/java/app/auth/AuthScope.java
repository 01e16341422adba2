/*
 * Describes the host, port, realm and scheme that a set of credentials applies to, where null (or
 * port -1) means any value. The constructors normalise their input: the host is lower-cased, the
 * scheme upper-cased and any negative port becomes -1. equals and hashCode compare those four
 * fields and ignore origin, while match scores how closely two scopes fit.
 */
package app.auth;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.annotation.Immutable;

import java.util.Locale;

@Immutable
public class AuthScope {
    public static final String ANY_HOST = null;
    public static final String ANY_REALM = null;
    public static final String ANY_SCHEME = null;
    /**
     * This is the wildcard scope: every field holds the any marker, so match against it never
     * returns -1.
     */
    public static final AuthScope ANY = new AuthScope(ANY_HOST, -1, ANY_REALM, ANY_SCHEME);
    private final String hostname;
    private final HttpHost origin;
    private final int port;
    private final String realm;
    private final String scheme;

    public AuthScope(HttpHost origin2, String realm2, String schemeName) {
        cz.msebera.android.httpclient.util.Args.notNull(origin2, "Host");
        this.hostname = origin2.getHostName().toLowerCase(Locale.ROOT);
        // A negative host port becomes -1, the same any-port marker that ANY uses.
        this.port = origin2.getPort() < 0 ? -1 : origin2.getPort();
        this.realm = realm2 == null ? ANY_REALM : realm2;
        this.scheme = schemeName == null ? ANY_SCHEME : schemeName.toUpperCase(Locale.ROOT);
        this.origin = origin2;
    }

    public AuthScope(String host, int port2) {
        this(host, port2, ANY_REALM, ANY_SCHEME);
    }

    public AuthScope(String host, int port2, String realm2, String schemeName) {
        this.hostname = host == null ? ANY_HOST : host.toLowerCase(Locale.ROOT);
        this.port = port2 < 0 ? -1 : port2;
        this.realm = realm2 == null ? ANY_REALM : realm2;
        this.scheme = schemeName == null ? ANY_SCHEME : schemeName.toUpperCase(Locale.ROOT);
        this.origin = null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthScope)) {
            // For any other type Object.equals applies, and it yields false here because identity
            // was already ruled out above.
            return super.equals(o);
        }
        AuthScope that = (AuthScope) o;
        return cz.msebera.android.httpclient.util.LangUtils.equals(this.hostname, that.hostname) && this.port == that.port && cz.msebera.android.httpclient.util.LangUtils.equals(this.realm, that.realm) && cz.msebera.android.httpclient.util.LangUtils.equals(this.scheme, that.scheme);
    }

    /**
     * This hashes the same four fields that equals compares, which keeps the two consistent;
     * origin is left out.
     */
    @Override
    public int hashCode() {
        return cz.msebera.android.httpclient.util.LangUtils.hashCode(cz.msebera.android.httpclient.util.LangUtils.hashCode(cz.msebera.android.httpclient.util.LangUtils.hashCode(cz.msebera.android.httpclient.util.LangUtils.hashCode(17, this.hostname), this.port), this.realm), this.scheme);
    }

    public int match(AuthScope that) {
        int factor;
        if (cz.msebera.android.httpclient.util.LangUtils.equals(this.scheme, that.scheme)) {
            factor = 1;
        } else if (this.scheme == ANY_SCHEME || that.scheme == ANY_SCHEME) {
            factor = 0;
        } else {
            return -1;
        }
        if (cz.msebera.android.httpclient.util.LangUtils.equals(this.realm, that.realm)) {
            factor += 2;
        } else if (this.realm != ANY_REALM && that.realm != ANY_REALM) {
            return -1;
        }
        if (this.port == that.port) {
            factor += 4;
        } else if (!(this.port == -1 || that.port == -1)) {
            return -1;
        }
        if (cz.msebera.android.httpclient.util.LangUtils.equals(this.hostname, that.hostname)) {
            factor += 8;
        } else if (this.hostname != ANY_HOST && that.hostname != ANY_HOST) {
            return -1;
        }
        return factor;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        if (this.scheme != null) {
            buffer.append(this.scheme.toUpperCase(Locale.ROOT));
            buffer.append(' ');
        }
        if (this.realm != null) {
            buffer.append('\'');
            buffer.append(this.realm);
            buffer.append('\'');
        } else {
            buffer.append("<any realm>");
        }
        if (this.hostname != null) {
            buffer.append('@');
            buffer.append(this.hostname);
            if (this.port >= 0) {
                buffer.append(':');
                buffer.append(this.port);
            }
        }
        return buffer.toString();
    }
}
