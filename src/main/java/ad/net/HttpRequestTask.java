/*
 * Follows a click URL through its redirect chain by starting one RedirectFetcher per hop, each
 * with this task as its listener, and counts the fetches in retryCount. execute refuses to start
 * once 30 fetches have been made. Results and failures from the fetcher come back through
 * postResponse and postFailure, which move them onto the main thread.
 */
package ad.net;

import java.util.UUID;

public final class HttpRequestTask extends BaseOfferTask implements RedirectFetcher.FetchListener {
    public ClickRequest settings;
    public int retryCount;
    public Reportable listener;

    @Override
    public final void cancel() {}

    @Override
    public final void execute() {
        if (retryCount >= 30) {
            postFailure(settings.url, "Maximum number of reached");
        } else {

            startFetch(settings.url);
        }
    }

    public HttpRequestTask(ClickRequest settings, Reportable listener) {
        this.settings = settings;
        this.listener = listener;

        UUID.randomUUID().toString();
    }

    @Override
    public final void onError(Throwable th) {
        postFailure(null, th.getMessage());
    }

    /**
     * Runs the fetch synchronously on the calling thread. A redirect makes the fetcher call this
     * method again, so the count rises by one per hop.
     */
    public final void startFetch(String str) {
        retryCount++;
        NetAdSdkImpl.getInstance().getClass();
        RedirectFetcher fetcher = new RedirectFetcher();
        fetcher.url = str;
        fetcher.listener = this;
        fetcher.userAgent = settings.userAgent;
        fetcher.fetch();
    }

    public final void postFailure(String str, String str2) {
        AdTaskQueue.runOnMainThread(() -> HttpRequestTask.this.logFailure(str, str2));
    }

    public final void postResponse(String str, String str2) {
        AdTaskQueue.runOnMainThread(() -> HttpRequestTask.this.handleResponse(str, str2));
    }

    private void logFailure(String str, String str2) {

        if (listener != null) {
            NetAdSdkImpl.getInstance().getClass();
        }
    }

    private void handleResponse(String str, String str2) {
        if (listener != null) {
            // A non-null listener must be a DefaultPolicy, or this cast throws on the main thread.
            DefaultPolicy policy = (DefaultPolicy) listener;
            str.equals(str2);
            NetAdSdkImpl.getInstance().getClass();
        }
    }
}
