/*
 * Shows an AppLovin banner inside the adapter's root view and reports its lifecycle to the base
 * banner adapter. startRequestAd takes the first id from the comma-separated config and checks the
 * Activity and the AppLovin SDK state. loadAd then builds an AppLovinAdView on the UI thread,
 * wires its click, display and load listeners to the base notify calls, places the view and starts
 * loading. onPause, onResume and onFinishClearCache act on the current view and do nothing when no
 * view exists.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class ApplovinBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;

    /**
     * Created fresh by each loadAd call. Set to null by onFinishClearCache, which turns pause,
     * resume and the pending load into no-ops.
     */
    private AppLovinAdView bannerView;
    private String  mPid;

    public ApplovinBannerAdapter(ViewGroup viewGroup, Context ctx, BannerConfig adPlatConfig, AdPlatConfig config, AdListeners.AdListener2 adListener) {
        super(viewGroup, ctx, adPlatConfig, config, adListener);
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onFinishClearCache() {
        // The view is detached before it is destroyed so the root view never holds a destroyed
        // view. The load listener is cleared so late load results no longer reach this adapter.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }

        if (bannerView != null) {
            bannerView.setAdLoadListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }


    /***
     * 广告开始请求
     * @return  true: 请求广告流程能够继续  false:请求广告流程被暂停
     */
    @Override
    public boolean startRequestAd() {

        // Only the first comma-separated value is used. For ",abc" it is empty and the request
        // stops at the emptiness check; for "," split returns an empty array and the request stops
        // here.
        String[] idGroup = adPlatConfig.adIdVals.split(",");
        if (idGroup.length >= 1) {
            mPid = idGroup[0];
        } else {
            return false;
        }
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)){
            return false;
        }

        // ctx is cast to Activity here and in loadAd, so the adapter must be built with an
        // Activity context.
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // If the shared SDK is not initialized yet, initialization is started and this request
        // ends with false. A later request finds the SDK ready and goes on to loadAd.
        if(!ApplovinSdkManager.getInstance().isInit()) {
            ApplovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        loadAd();
        return true;
    }


    private void loadAd() {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建了广告尺寸对象
                AppLovinAdSize adSize = AppLovinAdSize.BANNER;
                // 创建了广告视图对象, 并传入了广告尺寸对象, 用于设置广告尺寸
                bannerView = new AppLovinAdView(adSize, mPid, ctx);
                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });
                bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        log("adDisplayed");
                        notifyShowAd();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        log("adHidden");
                    }
                });
                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // Results that arrive after the base timeout flag is set, or after the
                        // Activity starts finishing, are dropped so no outcome is reported for an
                        // abandoned request.
                        if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        log("adReceived");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        log("failedToReceiveAd:" + i);
                        notifyRequestAdFail(String.valueOf(i));

                        ((Activity)ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                }
                            }
                        });
                    }
                });

                // If the root view is gone, the failure is reported after the listeners are set,
                // and the view is never attached or loaded.
                if(rootView == null) {
                    notifyRequestAdFail( "rootView为空了");
                    return;
                }

                //add view to parent
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(UserAppHelper.curApp(), 320), CommonUtil.dip2px(UserAppHelper.curApp(), adSize.getHeight()));
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rootView.removeAllViews();
                rootView.addView(bannerView, bannerParams);

                // Loading is handed to an AdManager async task. The null check covers
                // onFinishClearCache clearing the view before the task runs.
                AdManager.getInstance().startAsyncTask(new Runnable() {

                    @Override
                    public void run() {
                        if(bannerView != null) {
                            bannerView.loadNextAd();
                        }
                    }
                });
            }
        });
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Banner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }
}
