/*
 * Callback for one load: completion, plus a success flag with message.
 */
package ad.net;

public interface LoadListener {

    void onComplete();

    void onResult(boolean success, String message);
}
