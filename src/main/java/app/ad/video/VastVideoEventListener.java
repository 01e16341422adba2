/*
 * Callbacks for a shown video's click, close, reward, completion, display and show-failure events.
 */
package app.ad.video;

public interface VastVideoEventListener {

    void onClick();

    void onClose();

    void onReward();

    void onComplete();

    void onDisplay();

    void onShowError();
}
