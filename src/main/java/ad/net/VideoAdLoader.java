/*
 * Loads one video ad for a placement, keeps the result, launches the activity that shows it, and
 * relays playback events to the caller's listener while firing tracking URLs. load checks SDK
 * state and inputs, then startLoad queues an OfferLoader whose callbacks come back to onAdsLoaded
 * or onError here. onAdsLoaded takes the first ad and either resolves it through VastLoader into
 * handleResult or builds the response itself with buildAdData. The stored adData decides canShow.
 * Showing registers this loader under the session key and starts an ad activity, whose playback
 * callbacks report the matching tracker lists from adData.
 */
package ad.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.net.ad.activity.NetInterstitialActivity;
import com.net.ad.activity.NetVideoActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 功能：视频广告加载,展示,点击,关闭监听
 */
public final class VideoAdLoader implements AdLoadCallback, VideoAdListener {

    /**
     * Caller's listener; may be null, so every forward checks it first.
     */
    public final VideoAdListener listener;
    public final boolean rewardEnabled;
    public final String placementId;
    /**
     * "KEY-" plus a random UUID, made once per loader; it becomes adData.title and keys both the
     * cache registry and the show registry.
     */
    public final String sessionKey;
    public final Context context;
    /**
     * First ad from the latest onAdsLoaded; null until a load succeeds.
     */
    public NativeAd2 request;
    /**
     * Current response; non-null and not yet shown means canShow is true.
     */
    public AdResponse adData;

    public VideoAdLoader(Context context, String placementId, VideoAdListener listener, boolean rewardEnabled) {
        this.sessionKey = TextBuilder.begin("KEY-").append(UUID.randomUUID().toString()).toString();
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.rewardEnabled = rewardEnabled;
    }

    /**
     * Needs request to be set. Each tracker list is copied into a new ArrayList only when the
     * source is non-null, so a missing list stays null in the response.
     */
    public final AdResponse buildAdData() {
        AdResponse response = new AdResponse();
        response.title = this.sessionKey;
        response.advertiser = request.config;
        response.adInfo = request.deviceInfo;
        if (request.impressTrackers != null) {
            response.clickUrls = new ArrayList<>();
            response.clickUrls.addAll(request.impressTrackers);
        }

        if (request != null && request.clickTrackers != null) {
            response.closeUrls = new ArrayList<>();
            response.closeUrls.addAll(request.clickTrackers);
        }

        if (request != null && request.extraTrackers != null) {
            response.extraKeys = new ArrayList<>();
            response.extraKeys.addAll(request.extraTrackers);

        }

        return response;
    }

    /**
     * 功能：开始加载视频广告
     */
    public final void load() {
        try {
            if (NetAdSdkImpl.getInstance().initialized) {
                // An already loaded, unshown ad short-circuits: the listener is told it loaded
                // again and no request is sent.
                if (canShow()) {
                    notifyLoaded();
                    return;
                }
                if (TextUtils.isEmpty(NetAdSdkImpl.getInstance().appId)) {
                    onVideoAdLoaderError(1003, "appId is empty");
                    return;
                }
                if (TextUtils.isEmpty(this.placementId)) {
                    onVideoAdLoaderError(1003, "placementId is empty");
                    return;
                }
                // Checks run in order: SDK initialized (else 1004), appId (1003), placementId
                // (1003), and only then the request starts.
                startLoad(NetAdSdkImpl.getInstance().appId, NetAdSdkImpl.getInstance().channel, this.placementId, 36, "3.7.6.6", NetAdSdkImpl.getInstance().testAdEnabled);
            } else {
                onVideoAdLoaderError(1004, "sdk is not initialized");
            }
        } catch (Exception e) {
            // Any exception from the checks or from queuing is reported as 1004.
            onVideoAdLoaderError(1004, "inside error");
        }
    }

    @Override
    public final void onVideoAdLoaderError(int code, String message) {
        // Error trackers come from adData.extraKeys when a response exists, else from
        // request.extraTrackers, with the code inserted as a decimal string, e.g. 1010 becomes
        // "1010". Before any ad arrives, only the listener hears the error.
        try {
            if (adData != null) {
                UrlReporter.getInstance().reportUrls(UrlReporter.getInstance().replaceErrorCode(adData.extraKeys, String.valueOf(code)));
            } else if (request != null) {
                UrlReporter.getInstance().reportUrls(UrlReporter.getInstance().replaceErrorCode(request.extraTrackers, String.valueOf(code)));
            }
            if (listener != null) {
                listener.onVideoAdLoaderError(code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResult(boolean success, AdResponse adData, String message, int errorCode) {
        try {
            if (adData != null) {
                // request was set in onAdsLoaded before VastLoader was called, so it can be read
                // here to fill in the device and placement fields.
                adData.adInfo = request.deviceInfo;
                adData.deviceInfo = request.info;
                adData.appInfo = request.placement;
            }
            // Stored even when null, so a failed VAST load clears an earlier result and canShow
            // turns false.
            this.adData = adData;
            if (success) {
                notifyLoaded();
            } else {
                onVideoAdLoaderError(errorCode, message);
            }
        } catch (Exception e) {
            // Exceptions here become code -1, with the exception message appended.
            onVideoAdLoaderError(-1, TextBuilder.begin("inside error:").append(e.getMessage()).toString());
        }

    }

    @Override
    public final void onError(int code, String message) {
        onVideoAdLoaderError(code, message);
    }

    @Override
    public final void onAdsLoaded(@NonNull List<NativeAd2> ads) {
        try {
            // Only the first ad is used; an empty list throws and lands in the catch as 1010.
            request = ads.get(0);
            if (!TextUtils.isEmpty(request.adUnitId)) {
                // A non-empty adUnitId selects the VAST path, whose outcome goes through
                // handleResult instead of the lines below.
                VastLoader.loadVast(context, request, sessionKey, (success, adData, message, code) -> {
                    handleResult(success, adData, message, code);
                });
            } else {
                // The direct path needs config content; it becomes advertiser in buildAdData, so
                // the check below holds whenever this one passes.
                if (request.config == null || TextUtils.isEmpty(request.config.content)) {
                    onVideoAdLoaderError(1010, "load success,check failure,reason:content is null");
                    return;
                }
                adData = buildAdData();
                if (adData.advertiser != null && !TextUtils.isEmpty(adData.advertiser.content)) {
                    AdResourceLoader loader = new AdResourceLoader(context);
                    loader.load(adData.advertiser.content);
                    // cache the preloaded content under this session's key
                    AdCacheRegistry registry = AdCacheRegistry.getInstance();
                    String key = adData.title;
                    if (!TextUtils.isEmpty(key)) {
                        // The put is made while holding the registry's lock, the same object the
                        // registry exposes for its loaders map.
                        synchronized (registry.lock) {
                            registry.loaders.put(key, loader);
                        }
                    }
                }
                // This path skips handleResult, so deviceInfo and appInfo on adData stay as
                // buildAdData left them.
                notifyLoaded();
            }
        } catch (Exception e) {
            onVideoAdLoaderError(1010, TextBuilder.begin("inside error：").append(e.getMessage()).toString());
        }

    }

    /**
     * Rating and iconUrl are set from literals, so the rating and version arguments do not change
     * the request. width is 1 when rewards are off and 0 when on, e.g. rewardEnabled true gives 0.
     * Setting loader.listener to this routes onAdsLoaded and onError back here.
     */
    public final void startLoad(String appId, String channel, String placementId, int rating, String version, boolean attachTestConfig) {
        AdData.AdDataBuilder builder = new AdData.AdDataBuilder();
        builder.title = appId;
        builder.callToAction = channel;
        builder.mediaUrl = placementId;
        builder.rating = 36;
        builder.iconUrl = "3.7.6.6";
        builder.clickable = attachTestConfig;
        builder.width = !this.rewardEnabled ? 1 : 0;
        AdData data = new AdData(builder);
        OfferLoader loader = new OfferLoader(this.context, data);
        loader.listener = this;
        AdTaskQueue.submit(loader);
    }

    /**
     * 功能：api调用视频广告展示
     *
     * @param activity 上下文
     */

    public final void showInActivity(Activity activity) {

        // When canShow is false nothing happens and no callback fires.
        if (canShow()) {
            try {
                // Registers this loader under the session key, the same title the launched
                // activity receives in the intent.
                AdShowRegistry.getInstance().register(adData.title, this);
                Intent intent = new Intent();
                // Content present selects the interstitial activity; otherwise the video activity
                // plays the ad.
                if (adData.advertiser != null && !TextUtils.isEmpty(adData.advertiser.content)) {
                    intent.setClass(context, NetInterstitialActivity.class);
                } else {
                    intent.setClass(context, NetVideoActivity.class);
                }
                // The whole serializable response travels as the "videoData" extra, with the
                // reward flag beside it.
                intent.putExtra("videoData", adData);
                intent.putExtra("isReward", rewardEnabled);
                startActivityFromActivity(activity, intent);
            } catch (Exception e) {
                // showing failed; ignored
            }
        }
    }

    public final void showInContext(Context target) {
        if (canShow()) {
            try {
                AdShowRegistry.getInstance().register(adData.title, this);
                Intent intent = new Intent();
                if (adData.advertiser != null && !TextUtils.isEmpty(adData.advertiser.content)) {
                    intent.setClass(context, NetInterstitialActivity.class);
                } else {
                    intent.setClass(context, NetVideoActivity.class);
                }
                intent.putExtra("videoData", adData);
                intent.putExtra("isReward", rewardEnabled);
                if (!(target instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivityFromContext(target, intent);
            } catch (Exception e) {
                // showing failed; ignored
            }
        }
    }

    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped after logging instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityFromContext(Context target, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        target.startActivity(intent);
    }

    public final boolean canShow() {
        // isVideo is set in onVideoAdPlayShow, so each loaded ad can be shown once; after that,
        // load fetches a new one.
        return adData != null && !adData.isVideo;
    }

    public final void notifyLoaded() {
        if (listener != null) {
            // The loaded callback always carries a null message.
            listener.onVideoAdLoaded(null);
        }
    }

    @Override
    public final void onVideoAdClosed() {
        if (listener != null) {
            listener.onVideoAdClosed();
        }

    }

    @Override
    public final void onVideoAdLoaded(String message) {
        if (listener != null) {
            listener.onVideoAdLoaded(null);
        }
    }

    @Override
    public final void onVideoAdPlayClicked() {
        if (adData != null) {
            // A click reports closeUrls, which buildAdData fills from the request's clickTrackers.
            UrlReporter.getInstance().reportUrls(adData.closeUrls);
        }
        if (listener != null) {
            listener.onVideoAdPlayClicked();
        }

    }

    @Override
    public final void onVideoAdPlayEnd() {
        if (adData != null) {
            // End of playback reports imageUrls.
            UrlReporter.getInstance().reportUrls(adData.imageUrls);
        }
        if (listener != null) {
            listener.onVideoAdPlayEnd();
        }
    }

    @Override
    public final void onVideoAdPlayFailed(int code, String message) {
        if (listener != null) {
            // The incoming code is replaced by 1007; only the message is passed through.
            listener.onVideoAdPlayFailed(1007, message);
        }
    }

    @Override
    public final void onVideoAdPlayShow() {
        if (adData != null) {
            // Marks the ad as shown, which disables canShow, and then reports clickUrls, which
            // buildAdData fills from impressTrackers.
            adData.isVideo = true;
            UrlReporter.getInstance().reportUrls(adData.clickUrls);
        }
        if (listener != null) {
            listener.onVideoAdPlayShow();
        }
    }

    @Override
    public final void onVideoAdPlayStart() {
        if (adData != null) {
            // Start of playback reports iconUrls.
            UrlReporter.getInstance().reportUrls(adData.iconUrls);
        }
        if (listener != null) {
            listener.onVideoAdPlayStart();
        }
    }

    @Override
    public final void onVideoAdPlayStop() {
    }

    @Override
    public final void onVideoAdPlayProgress(int progress) {
    }

    @Override
    public final void onVideoAdPlayOneQuarter() {
        if (adData != null) {
            // Quartile callbacks report, in turn, downloadUrls at one quarter, installUrls at the
            // middle and videoUrls at three quarters; none of them reach the listener.
            UrlReporter.getInstance().reportUrls(adData.downloadUrls);
        }
    }

    @Override
    public final void onVideoAdPlayMiddlePoint() {
        if (adData != null) {
            UrlReporter.getInstance().reportUrls(adData.installUrls);
        }
    }

    @Override
    public final void onVideoAdPlayThreeQuarter() {
        if (adData != null) {
            UrlReporter.getInstance().reportUrls(adData.videoUrls);
        }
    }

    @Override
    public final void onVideoAdPlayOffset(int offset) {
        List trackerList;
        // report the trackers registered for this playback offset
        if (adData != null && (trackerList = adData.images) != null) {
            Iterator iterator = trackerList.iterator();
            while (iterator.hasNext()) {
                AdResponse.TrackerInfo tracker = (AdResponse.TrackerInfo) iterator.next();
                if (tracker != null && tracker.count == offset) {
                    UrlReporter.getInstance().reportUrls(tracker.names);
                }
            }
        }
    }
}
