package ad.net;

import java.io.IOException;

/**
 * A task of the SDK: run() executes it, reports a failure to onError and ends with onFinish.
 */
public abstract class BaseOfferTask implements Runnable {

    @Override
    public void run() {
        // onFinish runs in every case, after onError when execute throws, so cleanup belongs
        // there.
        try {
            execute();
        } catch (Throwable t) {
            // Catches Throwable, so Errors are passed to onError too.
            onError(t);
        } finally {
            onFinish();
        }
    }

    public void execute() throws IOException {
        requestOffers();
    }

    public void requestOffers() {
    }

    public void onError(Throwable e) {
    }

    public void onFinish() {
    }

    public void cancel() {
    }
}
