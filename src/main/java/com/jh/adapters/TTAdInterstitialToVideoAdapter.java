package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.common.utils.PriceFormatUtil;
import AdListeners.AdPlatListener;
import com.jh.adapters.SdkInitManager.InitListener;

import java.util.Map;

import static com.ads.utils.AdTestUtil.LogDByDebug;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

/**
 * Pangle interstitial served through the video pipeline; completion and reward are synthesized on
 * dismiss after the ad was shown.
 */
public class TTAdInterstitialToVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 245;
    public final static int ADPLAT_C2S_ID = 246;
    private static String TAG = "------TTAd Inters To Video ";
    private PAGInterstitialAd pagInterstitialAd;
    private boolean isloaded = false;
    /**
     * Set only by onAdShowed and cleared before each show, so a dismiss without a shown ad grants
     * no reward; volatile as callbacks and the UI Runnable touch it.
     */
    private volatile boolean canReportVideoComplete = false;

    public TTAdInterstitialToVideoAdapter(Context context, VideoConfig adsConfig,
                                          AdPlatConfig adzConfig, AdPlatListener listener) {
        super(context, adsConfig, adzConfig, listener);
    }

    private void log(String msg) {
        // TAG is static; each call rewrites it with the bidding (C2S) or normal label for this
        // instance's platId.
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd C2S Inters To Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Inters To Video ";
        }
        LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (pagInterstitialAd != null) {
            pagInterstitialAd.setAdInteractionListener(null);
            pagInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double winSecondPrice, String currency, Map<String, Object> interactor) {
        super.receiveBidResult(isWinBid, winSecondPrice, currency, interactor);
        // Win or loss is only sent back to the SDK in bidding mode and once an ad has been loaded.
        if (!isBidding() || pagInterstitialAd == null) {
            return;
        }

        if (isWinBid) {//C2S 广告竞价胜利成功
            pagInterstitialAd.win(winSecondPrice);
        } else { //C2S 广告竞价失败
            pagInterstitialAd.loss(winSecondPrice, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        // adIdVals is expected as "appid,unitId"; fewer than two parts means no request.
        if (ids.length < 2) {
            return false;
        }
        String appid = ids[0];
        final String unitId = ids[1];
        log("appid : " + appid);
        log("pid : " + unitId);
        if (!TextUtils.isEmpty(appid)
                && !TextUtils.isEmpty(unitId)) {
            // Only the app id is passed to the init manager, unlike the adapters that pass the
            // whole config string.
            PangleInitManager.getInstance().initSDK(ctx, appid, new InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log("initSucceed");
                    PAGInterstitialAd.loadAd(unitId, new PAGInterstitialRequest(), loadListener);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        if (this.ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (pagInterstitialAd != null) {
                            canReportVideoComplete = false;
                            // The interaction listener is attached only at show time and removed
                            // in onFinishClearCache.
                            pagInterstitialAd.setAdInteractionListener(interactionListener);
                            pagInterstitialAd.show((Activity) ctx);
                        }
                    }
                }
        );
    }

    private PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onAdLoaded(PAGInterstitialAd interstitialAd) {
            // Results arriving after the request timed out are dropped so no late success or
            // failure is reported.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (null == interstitialAd) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }

            log(" ==onAdLoaded==  ");
            pagInterstitialAd = interstitialAd;
            if (isBidding()) {
                Map<String, Object> mediaExtraInfo = pagInterstitialAd.getMediaExtraInfo();
                // The SDK "price" is divided by 1000 before reporting; for example a price of 2500
                // is reported as 2.5.
                double ecpm = PriceFormatUtil.objectToDouble(mediaExtraInfo.get("price"));
                ecpm = ecpm/1000d;
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
            // isloaded is set after notifying success, so isLoaded() stays false during that
            // notify call.
            isloaded = true;
        }

        @Override
        public void onError(int paramInt, String paramString) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };

    private PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        // 广告被点击
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyClickAd();
        }

        // 广告被关闭
        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            // Completion and reward are reported before the close, and only if onAdShowed ran for
            // this show.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        // 广告展示
        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            canReportVideoComplete = true;
            notifyVideoStarted();
        }
    };

}
