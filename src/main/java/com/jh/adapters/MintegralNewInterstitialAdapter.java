/*
 * Adapts a Mintegral new-interstitial ad unit to the shared interstitial adapter flow.
 * startRequestAd parses the configured ids and asks MintegralInitManager to initialize the SDK. On
 * success, loadVideo creates or reuses one MBNewInterstitialHandler on the UI thread, then either
 * reports an already ready ad or starts a load. The handler and the videoListener field are shared
 * state: the listener turns SDK events into notify calls, isLoaded and startShowAd query the same
 * handler, and onFinishClearCache drops both references.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class MintegralNewInterstitialAdapter extends BaseInterstitialAdapter {
    private MBNewInterstitialHandler interHandler = null;
    /**
     * TAG is static, so all instances share it, and every log call rewrites it with this
     * instance's platId; the 661 prefix only appears until the first log.
     */
    private static String TAG = "661------Mintegral New Inters ";
    private void log(String log) {
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        AdTestUtil.LogDByDebug( TAG + log);
    }

    /***平台ID**/
    public static final int  ADPLAT_ID =661;
    /***自渲染平台ID**/
    public static final int ADPLAT_ID2 = 804;

    public MintegralNewInterstitialAdapter(Context cts, InterstitialConfig adConfig, AdPlatConfig adzConfig, AdListeners.InterstitialListener adsListener) {
        super(cts, adConfig, adzConfig, adsListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals is read as "appId,appKey,unitId": for "a,b,u" the unit id is "u". Java's split
        // drops trailing empty parts, so "a,b," yields two parts and the request fails at once.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if(ids.length<3){
            return false;
        }

        String unitid = ids[2];
        String appId = ids[0];
        String appkey = ids[1];
        log( " unitid: "+unitid);
        // ctx is cast to Activity, so the adapter requires an Activity context. Returning true
        // only means initialization was started; the load result arrives later through
        // videoListener.
        if(!TextUtils.isEmpty(unitid)  && ctx != null && ! ((Activity)ctx).isFinishing()){
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object data) {
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object data) {

                }
            });
            return true;
        }
        return false;
    }
    /**
     * Runs on the UI thread. The handler is built once and reused, so a second request checks the
     * same handler.
     */
    private void loadVideo(final String unitid) {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interHandler == null) {
                    interHandler = new MBNewInterstitialHandler(ctx,"",unitid);
                    interHandler.setInterstitialVideoListener(videoListener);

                }
                // A handler still holding a ready ad from an earlier load is reported as a success
                // without loading again.
                if (interHandler.isReady()) {
                    log(" loadVideo isReady ");
                    notifyRequestAdSuccess();
                } else {
                    log("loadVideo noReady");
                    interHandler.load();
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        if(interHandler != null && interHandler.isReady()){
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing() ) {
            return ;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interHandler != null){
                    if (interHandler.isReady()) {
                        interHandler.show();
                    }
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }
        // The listener is detached before the handler is dropped, so the SDK no longer calls back
        // into this adapter.
        if (interHandler != null) {
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        // Timeout handling is handed to the base class's finish().
        log( " requestTimeOut");
        finish();
    }

    private NewInterstitialListener videoListener  = new NewInterstitialListener() {

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" +mBridgeIds);
            // The SDK's success is trusted only if the handler also reports isReady; otherwise the
            // request is reported as failed.
            if (interHandler != null  && interHandler.isReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");//请求失败
            }

        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " +mBridgeIds+"onResourceLoadFail 请求失败"+ " errorCode :" + s);
            notifyRequestAdFail(s);//请求失败
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " +mBridgeIds+  " onAdShow 展示广告");
            notifyShowAd();

        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " +mBridgeIds+ " onShowFail 展示失败" + s);
            // Dropping the handler makes the next loadVideo construct a new one. The failure is
            // reported as a show error with code 0, followed by a close, so callers see the ad as
            // finished.
            if (interHandler != null) {
                interHandler = null;
            }
            notifyShowAdError(0, s);//展示失败
            notifyCloseAd();//关闭广告

        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log( " onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();//广告点击

        }

        // This callback only logs; the close is reported once, from onAdClose.
        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log( " onAdClose 广播广告 " +  mBridgeIds);
            notifyCloseAd();//关闭广告
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log( " ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:"+mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log( " onVideoComplete 视频播放完成" + mBridgeIds);
        }

    };
}
