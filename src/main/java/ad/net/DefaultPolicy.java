/*
 * Reportable implementation with no members; UrlReporter gives a new one to each HttpRequestTask.
 */
package ad.net;

public final class DefaultPolicy implements Reportable {
    public DefaultPolicy() {
    }
}
