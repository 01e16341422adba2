package app.http.config;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;

import java.net.InetAddress;
import java.util.Collection;

/**
 * This class represents an immutable set of configuration options for requests.
 * Request configuration is composed of HTTP protocol parameters such as: socket timeout, redirect handling,
 * connection manager timeout, etc. as well as some more application-specific parameters such as proxy,
 * cookie policy, etc.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class RequestConfig implements Cloneable {
    /**
     * Built from the builder's defaults: redirects on with at most 50, relative redirects allowed,
     * circular redirects off, authentication and decompression on, all three timeouts -1, stale
     * check off, and proxy, local address, cookie spec and scheme lists null.
     */
    public static final RequestConfig DEFAULT = new RequestConfigBuilder().build();
    private final boolean expectContinueEnabled;
    private final HttpHost proxy;
    private final InetAddress localAddress;
    private final boolean staleConnectionCheckEnabled;
    private final String cookieSpec;
    private final boolean redirectsEnabled;
    private final boolean relativeRedirectsAllowed;
    private final boolean circularRedirectsAllowed;
    private final int maxRedirects;
    private final boolean authenticationEnabled;
    private final Collection<String> targetPreferredAuthSchemes;
    private final Collection<String> proxyPreferredAuthSchemes;
    private final int connectionRequestTimeout;
    private final int connectTimeout;
    private final int socketTimeout;
    private final boolean decompressionEnabled;

    /**
     * Package-private, so instances come only from RequestConfigBuilder.build(). The two scheme
     * collections are stored by reference, so the caller must not change them after building.
     */
    RequestConfig(final boolean expectContinueEnabled, final HttpHost proxy, final InetAddress localAddress, final boolean staleConnectionCheckEnabled, final String cookieSpec, final boolean redirectsEnabled, final boolean relativeRedirectsAllowed, final boolean circularRedirectsAllowed, final int maxRedirects, final boolean authenticationEnabled, final Collection<String> targetPreferredAuthSchemes, final Collection<String> proxyPreferredAuthSchemes, final int connectionRequestTimeout, final int connectTimeout, final int socketTimeout, final boolean decompressionEnabled) {
        super();
        this.expectContinueEnabled = expectContinueEnabled;
        this.proxy = proxy;
        this.localAddress = localAddress;
        this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
        this.cookieSpec = cookieSpec;
        this.redirectsEnabled = redirectsEnabled;
        this.relativeRedirectsAllowed = relativeRedirectsAllowed;
        this.circularRedirectsAllowed = circularRedirectsAllowed;
        this.maxRedirects = maxRedirects;
        this.authenticationEnabled = authenticationEnabled;
        this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
        this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        this.decompressionEnabled = decompressionEnabled;
    }

    /**
     * Creates a builder for {@link RequestConfig} instances.
     */
    public static RequestConfigBuilder newBuilder() {
        // Each call returns a new builder with the same defaults that DEFAULT was built from.
        return new RequestConfigBuilder();
    }

    /**
     * Null unless the builder was given a collection; the stored collection itself is returned.
     */
    public Collection<String> getTargetPreferredAuthSchemes() {
        return this.targetPreferredAuthSchemes;
    }

    /**
     * False unless set on the builder, because the builder never assigns a default.
     */
    public boolean getCircularRedirectsAllowed() {
        return this.circularRedirectsAllowed;
    }

    /**
     * Determines whether relative redirect location will be allowed.
     */
    public boolean getRelativeRedirectsAllowed() {
        return this.relativeRedirectsAllowed;
    }

    /**
     * Determines the name of the cookie specification to be used for HTTP state management.
     */
    public String getCookieSpec() {
        // Null unless setCookieSpec was called.
        return this.cookieSpec;
    }

    public Collection<String> getProxyPreferredAuthSchemes() {
        return this.proxyPreferredAuthSchemes;
    }

    /**
     * Shallow copy through Object.clone; this works only because the class implements Cloneable.
     * The proxy, the address and the collections are shared with the original.
     */
    @Override
    protected RequestConfig clone() throws CloneNotSupportedException {
        return (RequestConfig) super.clone();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("expectContinueEnabled=").append(this.expectContinueEnabled);
        builder.append(", proxy=").append(this.proxy);
        builder.append(", localAddress=").append(this.localAddress);
        builder.append(", cookieSpec=").append(this.cookieSpec);
        builder.append(", redirectsEnabled=").append(this.redirectsEnabled);
        builder.append(", relativeRedirectsAllowed=").append(this.relativeRedirectsAllowed);
        builder.append(", maxRedirects=").append(this.maxRedirects);
        builder.append(", circularRedirectsAllowed=").append(this.circularRedirectsAllowed);
        builder.append(", authenticationEnabled=").append(this.authenticationEnabled);
        builder.append(", targetPreferredAuthSchemes=").append(this.targetPreferredAuthSchemes);
        builder.append(", proxyPreferredAuthSchemes=").append(this.proxyPreferredAuthSchemes);
        builder.append(", connectionRequestTimeout=").append(this.connectionRequestTimeout);
        builder.append(", connectTimeout=").append(this.connectTimeout);
        builder.append(", socketTimeout=").append(this.socketTimeout);
        builder.append(", decompressionEnabled=").append(this.decompressionEnabled);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Builder for {@link RequestConfig} instances.
     */
    public static class RequestConfigBuilder {
        private Collection<String> proxyPreferredAuthSchemes;
        private HttpHost proxy;
        private boolean circularRedirectsAllowed;
        private String cookieSpec;
        private Collection<String> targetPreferredAuthSchemes;
        private boolean expectContinueEnabled;
        private InetAddress localAddress;
        private boolean staleConnectionCheckEnabled;
        private boolean redirectsEnabled;
        private int maxRedirects;
        private boolean relativeRedirectsAllowed;
        private boolean authenticationEnabled;
        private int connectionRequestTimeout;
        private int connectTimeout;
        private int socketTimeout;
        private boolean decompressionEnabled;

        /**
         * Fields not assigned here keep Java defaults: expectContinueEnabled and
         * circularRedirectsAllowed are false, and every object field is null.
         */
        RequestConfigBuilder() {
            super();
            this.staleConnectionCheckEnabled = false;
            this.redirectsEnabled = true;
            this.maxRedirects = 50;
            this.relativeRedirectsAllowed = true;
            this.authenticationEnabled = true;
            // All three timeouts start at -1, not 0, so an unset timeout stays distinct from an
            // explicit zero.
            this.connectionRequestTimeout = -1;
            this.connectTimeout = -1;
            this.socketTimeout = -1;
            this.decompressionEnabled = true;
        }

        /**
         * Determines the name of the cookie specification to be used for HTTP state management.
         */
        public RequestConfigBuilder setCookieSpec(final String cookieSpec) {
            this.cookieSpec = cookieSpec;
            return this;
        }

        /**
         * Determines whether redirects should be handled automatically.
         */
        public RequestConfigBuilder setRedirectsEnabled(final boolean redirectsEnabled) {
            this.redirectsEnabled = redirectsEnabled;
            return this;
        }

        /**
         * Determines whether the 'Expect: 100-Continue' handshake for the request direction of an entity enclosing method is activated.
         */
        public RequestConfigBuilder setExpectContinueEnabled(final boolean expectContinueEnabled) {
            this.expectContinueEnabled = expectContinueEnabled;
            return this;
        }

        /**
         * Sets the socket timeout.
         */
        public RequestConfigBuilder setSocketTimeout(final int socketTimeout) {
            // Stored as given, with no range check; negative values pass through.
            this.socketTimeout = socketTimeout;
            return this;
        }

        /**
         * Sets the stale connection check flag. Defaults to {@code false}.
         */
        @Deprecated
        public RequestConfigBuilder setStaleConnectionCheckEnabled(final boolean staleConnectionCheckEnabled) {
            // Only stores the flag; nothing else in this builder reads it.
            this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
            return this;
        }

        /**
         * Determines whether authentication should be handled automatically.
         */
        public RequestConfigBuilder setAuthenticationEnabled(final boolean authenticationEnabled) {
            this.authenticationEnabled = authenticationEnabled;
            return this;
        }

        /**
         * Determines the local {@link InetAddress} which Request will bind to.
         */
        public RequestConfigBuilder setLocalAddress(final InetAddress localAddress) {
            this.localAddress = localAddress;
            return this;
        }

        /**
         * Determines the timeout until a connection is established. */
        public RequestConfigBuilder setConnectTimeout(final int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Sets the timeout used when requesting a connection
         * from the connection manager. */
        public RequestConfigBuilder setConnectionRequestTimeout(final int connectionRequestTimeout) {
            this.connectionRequestTimeout = connectionRequestTimeout;
            return this;
        }

        /**
         * Determines the order of preference for supported authentication schemes when authenticating with the target host.
         */
        public RequestConfigBuilder setTargetPreferredAuthSchemes(final Collection<String> targetPreferredAuthSchemes) {
            this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
            return this;
        }

        /**
         * Sets the proxy.
         */
        public RequestConfigBuilder setProxy(final HttpHost proxy) {
            this.proxy = proxy;
            return this;
        }

        /**
         * Determines the order of preference for supported authentication schemes when authenticating with the proxy host. */
        public RequestConfigBuilder setProxyPreferredAuthSchemes(final Collection<String> proxyPreferredAuthSchemes) {
            this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
            return this;
        }

        /**
         * Builds RequestConfig instance
         */
        public RequestConfig build() {
            // Each call makes a new RequestConfig from the current state, so the builder can be
            // reused. Later setter calls do not change configs already built, except through the
            // shared scheme collections.
            return new RequestConfig(this.expectContinueEnabled, this.proxy, this.localAddress, this.staleConnectionCheckEnabled, this.cookieSpec, this.redirectsEnabled, this.relativeRedirectsAllowed, this.circularRedirectsAllowed, this.maxRedirects, this.authenticationEnabled, this.targetPreferredAuthSchemes, this.proxyPreferredAuthSchemes, this.connectionRequestTimeout, this.connectTimeout, this.socketTimeout, this.decompressionEnabled);
        }

        /**
         * Determines the maximum number of redirects to be followed.
         */
        public RequestConfigBuilder setMaxRedirects(final int maxRedirects) {
            // No bounds check; zero or negative values are stored unchanged.
            this.maxRedirects = maxRedirects;
            return this;
        }

        /**
         * Determines whether relative redirect location will be allowed.
         */
        public RequestConfigBuilder setRelativeRedirectsAllowed(final boolean relativeRedirectsAllowed) {
            this.relativeRedirectsAllowed = relativeRedirectsAllowed;
            return this;
        }

        /**
         * Defines whether circular redirects (redirects to the same location) should be allowed.
         */
        public RequestConfigBuilder setCircularRedirectsAllowed(final boolean circularRedirectsAllowed) {
            // Off by default, because the constructor never assigns this field.
            this.circularRedirectsAllowed = circularRedirectsAllowed;
            return this;
        }
    }
}
