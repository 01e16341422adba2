/*
 * Answers how many connections a given HTTP route may use.
 */
package net.pelvovan;

import cz.msebera.android.httpclient.conn.routing.HttpRoute;

@Deprecated
public interface RouteLimitProvider {

    int getMaxPerRoute(HttpRoute route);
}
