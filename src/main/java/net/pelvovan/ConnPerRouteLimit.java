/*
 * Holds connection limits per HTTP route, answering with a per-route entry when one exists and
 * otherwise with the shared default; a concurrent map and a volatile default make it safe for
 * concurrent use.
 */
package net.pelvovan;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;

import java.util.concurrent.ConcurrentHashMap;

import cz.msebera.android.httpclient.util.Args;

@Deprecated
@Contract(threading = ThreadingBehavior.SAFE)
public final class ConnPerRouteLimit implements RouteLimitProvider {

    private final ConcurrentHashMap<HttpRoute, Integer> maxPerRoute;
    private volatile int defaultMax;

    /**
     * A non-positive default is rejected through setDefaultMaxPerRoute.
     */
    public ConnPerRouteLimit(final int defaultMax) {
        super();
        this.maxPerRoute = new ConcurrentHashMap<HttpRoute, Integer>();
        setDefaultMaxPerRoute(defaultMax);
    }

    /**
     * The default limit is 2 connections per route.
     */
    public ConnPerRouteLimit() {
        this(2);
    }

    public void setDefaultMaxPerRoute(final int max) {
        Args.positive(max, "Default max per route");
        this.defaultMax = max;
    }

    @Override
    public int getMaxPerRoute(final HttpRoute route) {
        Args.notNull(route, "HTTP route");
        final Integer value = this.maxPerRoute.get(route);
        return value != null ? value.intValue() : this.defaultMax;
    }

    @Override
    public String toString() {
        return this.maxPerRoute.toString();
    }

}
