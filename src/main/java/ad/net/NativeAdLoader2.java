/*
 * Takes loaded native ads, keeps the first one and waits for its container to be exposed before
 * showing it. An ad without display data is reported as error 1010. Otherwise the ad is tagged
 * with this loader's key, and a ViewExposureTracker watches the container. On exposure, the view's
 * children are replaced by a bound NativeAdView2, impression trackers are reported, and the
 * listener hears about it. Errors report extra trackers with the code filled in and reach the
 * listener as a NetAdError.
 */
package ad.net;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.net.api.INativeView;
import com.net.api.NetAdError;
import com.net.api.NetNativeAdListener;
import com.net.api.NetNativeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class NativeAdLoader2 implements AdLoadCallback {

  public final Context context;

  /**
   * This is a unique key and used only to distinguish multiple ads
   */
  public final String uniqueKey = new StringBuilder().append("KEY-").append(UUID.randomUUID().toString()).toString();

  public final ViewGroup container;

  /**
   * The most recently loaded ad
   */
  public NativeAd2 nativeAd;

  /**
   * Load keys that already produced an impression. Every ad loaded here gets the same uniqueKey,
   * so this loader records at most one impression.
   */
  public final ArrayList shownKeys = new ArrayList();

  public ViewExposureTracker<NativeAd2> viewCache;

  public NetNativeView nativeView;

  public String adId;

  public NetNativeAdListener listener;

  /**
   * True while an ad is stored and has not yet been marked shown. The exposure callback ignores
   * results otherwise.
   */
  public final boolean isAdReady() {
    return this.nativeAd != null && !this.nativeAd.shown;
  }

  @Override
  public final void onError(int errorCode, String reason) {
    NetAdSdkImpl.getInstance();
    this.showLoadError(errorCode, reason);
  }

  @Override
  public final void onAdsLoaded(@NonNull List<NativeAd2> list) {
    // Only the first ad is used, and an empty list makes get(0) throw.
    NativeAd2 element = list.get(0);
    // The ad is stored before the check so that showLoadError can report its extra trackers.
    this.nativeAd = element;
    if (element.adInfo == null) {
      NetAdSdkImpl.getInstance();
      String error = "load success,check failure,reason:html is null";
      this.showLoadError(1010, error);
      return;
    }
    nativeAd.loadKey = uniqueKey;
    // A tracker is built when none exists or whenever a container was given, so with a container
    // each load replaces the old tracker. With a null container and an existing tracker, this load
    // is not tracked.
    if (viewCache == null || container != null) {
      viewCache = new ViewExposureTracker<>(context);
      viewCache.callback = new ViewExposureTracker.ExposureCallback<NativeAd2>() {

        @Override
        public final void onResult(Map map) {
          if (NativeAdLoader2.this.isAdReady() && map != null && map.size() > 0) {
            for (View next : (Set<View>) map.keySet()) {
              SparseIntArray identityMap = ViewExposureTracker.identityMap;
              // Compares the callback identity stored for the view with this callback's identity
              // hash. On a mismatch the method returns, which skips the remaining views as well.
              if (identityMap.get(System.identityHashCode(next))
                  != System.identityHashCode(this)) {
                return;
              }

              NativeAdLoader2 loader = NativeAdLoader2.this;
              Object ad = map.get(next);

              // An ad whose load key has already been shown is skipped.
              if (ad != null && !loader.shownKeys.contains(((NativeAd2) ad).loadKey)) {
                if (loader.nativeView != null) {
                  INativeView iNativeView = loader.nativeView;
                  NativeAd2 ad2 = (NativeAd2) ad;
                  iNativeView.onAddView(ad2.adInfo.viewTag, ad2.info.viewLabel);
                }

                loader.shownKeys.add(((NativeAd2) ad).loadKey);

                // Only a ViewGroup is filled. Its children are removed and replaced by a
                // NativeAdView2 whose clicks go to an AdClickListener for this ad.
                if (next instanceof ViewGroup) {
                  ViewGroup viewGroup = (ViewGroup) next;
                  viewGroup.removeAllViews();
                  NativeAdView2 nativeAdView = new NativeAdView2(loader.context);
                  nativeAdView.bindAd(((NativeAd2) ad).adInfo, ((NativeAd2) ad).info,
                      new AdClickListener(loader, (NativeAd2) ad));
                  viewGroup.addView(nativeAdView);
                }

                NativeAdLoader2 nativeAdLoader2 = loader;
                // Marks the loader's current ad as shown and reports its impression trackers. This
                // makes isAdReady false, which blocks later exposure results.
                if (nativeAdLoader2.nativeAd != null) {
                  nativeAdLoader2.nativeAd.shown = true;
                  UrlReporter.getInstance().reportUrls(nativeAdLoader2.nativeAd.impressTrackers);
                }

                NativeAdLoader2 currentLoader = loader;
                StringBuilder logBuilder = new StringBuilder().append("native show, id = ");
                String uid = currentLoader.adId;
                AdLogger.appendAndLog(logBuilder, uid);
                NetNativeAdListener listener = currentLoader.listener;
                if (listener != null) {
                  listener.adImpression();
                }

                // After an impression, the view's identity entry is deleted and the tracker is
                // cleared.
                if (loader.viewCache != null) {
                  identityMap.delete(System.identityHashCode(next));
                  loader.viewCache.clear();
                }
              }
            }
          }
        }
      };
      // The tracker watches the container with the just-loaded ad as its value.
      viewCache.track(container, nativeAd);
    }
    // The load is logged and the listener told even when no tracker was created for this ad.
    AdLogger.appendAndLog(new StringBuilder().append("native loaded, id = "), this.adId);
    NetNativeAdListener listener2 = this.listener;
    if(listener2 != null)
      listener2.onAdLoaded(this.adId);
  }

  public NativeAdLoader2(Context context, ViewGroup container) {
    this.container = container;
    this.context = context;
  }

  /**
   * Extra trackers are reported only if an ad is stored; the numeric error code is put in the
   * error-code slot of those URLs.
   */
  public final void showLoadError(int errorCode, String reason) {
    if(this.nativeAd != null)
      UrlReporter.getInstance().reportUrls(UrlReporter.getInstance().replaceErrorCode(nativeAd.extraTrackers, String.valueOf(errorCode)));

    // Logging and the listener callback run whether or not an ad is stored.
    AdLogger.appendAndLog(new StringBuilder().append("native load error, id = "), this.adId);
    NetNativeAdListener listener = this.listener;
    if (listener != null) {
      listener.onError(new NetAdError(errorCode, reason));
    }
  }
}
