/*
 * Handles a tap on a bound native ad. It opens the ad's click URL through ClickTracker, using a
 * callback that ignores the outcome. It then reports the loader's click trackers, logs the click
 * with the loader's ad id and notifies the loader's listener if one is set.
 */
package ad.net;

import android.view.View;

import com.net.api.NetNativeAdListener;

public final class AdClickListener implements View.OnClickListener {

  public final NativeAdLoader2 owner;

  public final NativeAd2 ad;

  @Override
  public final void onClick(View v) {
    ClickTracker
        .handleClick(owner.context, null, ad.adInfo.clickUrl, null, new EmptyAdCallback());

    // Click trackers come from the loader's current ad rather than from the ad held here, so a
    // later load on the same loader changes which trackers are reported.
    if (owner.nativeAd != null) {
      UrlReporter.getInstance().reportUrls(owner.nativeAd.clickTrackers);
    }

    NativeAdLoader2 ownerTemp = owner;
    AdLogger.appendAndLog(new StringBuilder().append("native click, id = "), ownerTemp.adId);
    NetNativeAdListener listenerTemp = ownerTemp.listener;
    if (listenerTemp != null) {
      listenerTemp.adClicked();
    }
  }

  public AdClickListener(NativeAdLoader2 loader2, NativeAd2 ad) {
    this.owner = loader2;
    this.ad = ad;
  }

  public static final class EmptyAdCallback implements LoadListener {

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onResult(boolean state, String message) {
    }
  }
}
