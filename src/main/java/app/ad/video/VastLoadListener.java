/*
 * Callback pair signalling whether a VAST ad loaded or failed.
 */
package app.ad.video;

public interface VastLoadListener {

    void onAdLoad();

    void onAdFail();
}
