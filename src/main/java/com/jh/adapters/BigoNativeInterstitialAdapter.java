/*
 * Loads one Bigo native ad and shows it as an interstitial that this class draws itself. The
 * constructor builds the load listener. startRequestAd initializes the SDK and then loads through
 * that listener. The listener stores the ad and reports success, with a price when bidding, or
 * failure. startShowAd and renderInterView add a full-screen overlay on the UI thread. The overlay
 * holds a centered card with a close button, a countdown, the title, media, description,
 * call-to-action and an "AD" label. Closing removes the overlay, destroys the ad through
 * onFinishClearCache and notifies close. receiveBidResult passes the auction outcome back to the
 * ad's AdBid.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

/**
 * Bigo原生插屏
 */
public class BigoNativeInterstitialAdapter extends BaseInterstitialAdapter {

/**
 * 当前渠道Id
 */
public final static int ADPLAT_ID = 238;
/**
 * c2s竞价渠道Id
 */
public final static int ADPLAT_C2S_ID = 239;
/**
 * The single loaded ad. onAdLoaded sets it, and isLoaded, rendering and receiveBidResult read it.
 * onFinishClearCache destroys it and sets it to null.
 */
private NativeAd mNativeAd;
/**
 * Built once in the constructor and handed to every loader that startRequestAd builds. After
 * onFinishClearCache this field is null.
 */
AdLoadListener<NativeAd> adLoadListener;

    /**
     * Shared by the countdown runnable, which decrements it after each tick, and updateCountdown,
     * which displays it.
     */
    private int countdown = 5; // 倒计时时间为5秒
    /**
     * Created inside renderInterView while on the UI thread, so the countdown posts run on that
     * thread's looper.
     */
    private Handler handler;
    private TextView countdownView;
    public BigoNativeInterstitialAdapter(Context context, InterstitialConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.InterstitialListener adListener) {
        super(context, adPlatConfig, adzConfig, adListener);
       adLoadListener = new AdLoadListener<NativeAd>() {
            @Override
            public void onAdLoaded(@NonNull NativeAd ad) {
              // Once the request has timed out, or the context is gone or finishing, a load result
              // is dropped and nothing is reported. The cast assumes ctx is an Activity.
              if(!isTimeOut && ctx!=null && !((Activity) ctx).isFinishing()){
                  if(ad==null){
                      notifyRequestAdFail("nativeAd null");
                      return;
                  }
                  log("onAdLoaded");
                  mNativeAd = ad;
                  // Only clicks and impressions reach the base class, as click and show events.
                  // Close, error and open callbacks are only logged.
                  mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                      @Override
                      public void onAdClicked() {
                        log("onAdClicked ");
                          notifyClickAd();
                      }

                      @Override
                      public void onAdClosed() {
                          log("onAdClosed ");

                      }

                      @Override
                      public void onAdError(@NonNull AdError adError) {
                          log("onAdError "+adError.getMessage());

                      }

                      @Override
                      public void onAdImpression() {
                          log("onAdImpression ");

                          notifyShowAd();
                      }

                      @Override
                      public void onAdOpened() {
                          log("onAdOpened ");

                      }
                  });
               // In bidding mode a missing or zero bid price counts as a failed load. Otherwise
               // the price is divided by 1000, so a bid of 2500 is reported as 2.5.
               if(isBidding()) {
                   if(mNativeAd.getBid()!=null && mNativeAd.getBid().getPrice()>0) {
                       double price = mNativeAd.getBid().getPrice() / 1000.0;
                       notifyRequestAdSuccess(price);
                   }else{
                       notifyRequestAdFail("bidding price null");
                   }
               }else{
                   notifyRequestAdSuccess();
               }
              }
            }

            @Override
            public void onError(@NonNull AdError adError) {
                log("onError : "+adError.getMessage());
                // Same guard as onAdLoaded, so errors that arrive after a timeout are ignored.
                if(!isTimeOut && ctx!=null && !((Activity) ctx).isFinishing()) {
                    notifyRequestAdFail("onError");
                }
            }
        };
    }

    private void log(String content) {
        // The tag carries platId and marks bidding instances as C2S, so logs from the two modes
        // can be told apart.
        String tag = isBidding()?adPlatConfig.platId+"------Bigo C2S NativeInter ":adPlatConfig.platId+"------Bigo NativeInter ";
        AdTestUtil.LogDByDebug(tag + content);
    }

    @Override
    public boolean isLoaded() {
        // A stored ad that has expired counts as not loaded.
        if (mNativeAd != null&&!mNativeAd.isExpired()) {
            return true;
        }
        return false;
    }
    /**
     * 请求广告
     *
     * @return 返回true，表示已发起请求
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is "appId,slotId". Java's split drops trailing empty parts, so "abc," yields
        // one element and the request returns false.
        String[] adSettingArray = adPlatConfig.adIdVals.split(",");
        if(adSettingArray.length>=2) {
            String appId = adSettingArray[0];
            String slotId = adSettingArray[1];
            log("pid : "+slotId);
            if(TextUtils.isEmpty(appId) || slotId==null){
                return  false;
            }
            if(ctx!=null && !((Activity) ctx).isFinishing()) {
                // Returns true once SDK init has been started. The ad itself loads asynchronously
                // in onInitSucceed, and nothing is notified here when init fails.
                BigoInitManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        // Each request builds a fresh request and loader, but all of them share
                        // the one adLoadListener.
                        final NativeAdRequest adRequest = new NativeAdRequest.Builder().withSlotId(slotId).build();
                        NativeAdLoader.Builder builder = new NativeAdLoader.Builder() ;
                        final NativeAdLoader adLoader = builder.withAdLoadListener(adLoadListener).build();
                        adLoader.loadAd(adRequest);
                    }

                    @Override
                    public void onInitFail(Object o) {

                    }
                });
                return true;
            }
        }

        return false;
    }

    /**
     * 显示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx!=null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checks the ad on the UI thread, since it may have expired or been cleared
                    // after the show call was posted.
                    if (mNativeAd != null&&!mNativeAd.isExpired() ) {
                        renderInterView();
                    }
                }
            });
        }
    }
    private void renderInterView(){
        // A timed-out request never draws, even if startShowAd was called.
        if(!isTimeOut && ctx!=null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("getCreativeType "+mNativeAd.getCreativeType());
                    log("getTitle "+mNativeAd.getTitle());
                    log("getDescription "+mNativeAd.getDescription());
                    log("getCallToAction "+mNativeAd.getCallToAction());
                    log("getAdvertiser "+mNativeAd.getAdvertiser());
                    log("getWarning "+mNativeAd.getWarning());
                    log("hasIcon "+mNativeAd.hasIcon());
                    handler = new Handler();
                    // Full-screen layer added on top of the activity content. Its touch listener
                    // returns true, which consumes every touch outside the card so the screen
                    // underneath gets no input.
                    final RelativeLayout Xam = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams Pam = new RelativeLayout.LayoutParams(-1,-1);
                    Xam.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    ((Activity) ctx).addContentView(Xam, Pam);

                    final RelativeLayout rootView = new RelativeLayout(ctx);
                    rootView.setBackgroundColor(Color.WHITE);
                    // The card is 90% of the screen width and wraps its height. For example, 1080
                    // px gives (1080*9)/10 = 972 px. It is centered in the overlay.
                    RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams((CommonUtil.getScreenWidth(ctx) * 9) / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rootViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    Xam.addView(rootView, rootViewParams);

                    ImageView googleBt = AdManager.getInstance().getGoogleBt(ctx, false);
                    googleBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parent check makes a second tap a no-op once the overlay is
                            // detached. Clearing the cache destroys the ad before close is
                            // notified.
                            if (Xam != null && Xam.getParent() != null) {
                                Xam.removeAllViews();
                                ((ViewGroup) Xam.getParent()).removeView(Xam);
                                onFinishClearCache();
                                notifyCloseAd();
                            }
                        }
                    });
                    RelativeLayout.LayoutParams googleBtLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx,  20), CommonUtil.dip2px(ctx,  20));

                    googleBtLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    googleBtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    googleBtLp.setMargins(0, CommonUtil.dip2px(ctx , 10),CommonUtil.dip2px(ctx , 10), 0);
                    rootView.addView(googleBt, googleBtLp);

                    countdownView = new TextView(ctx);
                    // The numeric ids 99 to 103 are what the BELOW rules refer to. They stack the
                    // card top to bottom: countdown, title, media, sentence, call-to-action, then
                    // the "AD" label.
                    countdownView.setId(99);
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setGravity(Gravity.CENTER);
                    countdownView.setTextColor(Color.WHITE);

                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.OVAL);
                    shape.setColor(Color.GRAY);

                    RelativeLayout.LayoutParams countdownLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx , 20), CommonUtil.dip2px(ctx , 20));
                    countdownLayoutParams.setMargins(CommonUtil.dip2px(ctx , 10),  CommonUtil.dip2px(ctx , 10), 0, 0);
                    countdownView.setBackground(shape);
                    countdownView.setLayoutParams(countdownLayoutParams);
                    rootView.addView(countdownView);
                    // 开始倒计时
                    Runnable countdownRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 更新倒计时文本
                            updateCountdown();
                            if (countdown >= 0) {
                                // 延时1秒后再次执行
                                handler.postDelayed(this, 1000);
                                countdown--;
                            }
                        }
                    };
                    handler.postDelayed(countdownRunnable, 0);

                    TextView title = new TextView(ctx);
                    title.setId(100);
                    title.setTag(2);
                    // An empty or null title shows as blank text.
                    title.setText(!TextUtils.isEmpty(mNativeAd.getTitle()) ? mNativeAd.getTitle() : "");
                    title.setSingleLine();
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    title.setTextSize(18);
                    title.setTextColor(Color.argb(180, 0, 0, 0));
                    RelativeLayout.LayoutParams titleLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleLl.addRule(RelativeLayout.BELOW, countdownView.getId());
                    titleLl.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 10), 0);
                    rootView.addView(title, titleLl);

                    // The SDK renders the creative into this view; it is passed to
                    // registerViewForInteraction as the media container.
                    MediaView mediaView = new MediaView(ctx);
                    mediaView.setId(101);
                    RelativeLayout.LayoutParams fliessViewLp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                    fliessViewLp.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 10), 0);
                    fliessViewLp.addRule(RelativeLayout.BELOW, title.getId());
                    rootView.addView(mediaView, fliessViewLp);

                    TextView sentence = new TextView(ctx);
                    sentence.setId(102);
                    sentence.setTag(6);
                    // Falls back to the title when the description is empty.
                    sentence.setText(!TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getDescription() : mNativeAd.getTitle());
                    sentence.setTextSize(16);
                    sentence.setTextColor(Color.argb(120, 0, 0, 0));
                    RelativeLayout.LayoutParams sentenceLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sentenceLl.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 10), 0);
                    sentenceLl.addRule(RelativeLayout.BELOW, mediaView.getId());
                    rootView.addView(sentence, sentenceLl);

                    TextView desc = new TextView(ctx);
                    desc.setId(103);
                    desc.setTag(7);
                    GradientDrawable radius = new GradientDrawable();
                    radius.setColor(Color.BLACK);
                    radius.setCornerRadius(10);
                    desc.setBackground(radius);
                    desc.setGravity(Gravity.CENTER);


                    // Falls back to the text "install" when the ad has no call-to-action.
                    desc.setText(!TextUtils.isEmpty(mNativeAd.getCallToAction()) ? mNativeAd.getCallToAction() : "install");

                    desc.setTextColor(Color.WHITE);
                    desc.setSingleLine();
                    desc.setEllipsize(TextUtils.TruncateAt.END);
                    desc.setTextSize(16);
                    // -1 is MATCH_PARENT, so the button spans the card width minus the 10dp side
                    // margins, at a fixed 30dp height.
                    RelativeLayout.LayoutParams descLl = new RelativeLayout.LayoutParams(-1, CommonUtil.dip2px(ctx, 30));
                    descLl.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 10), 0);
                    descLl.addRule(RelativeLayout.BELOW, sentence.getId());
                    descLl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    rootView.addView(desc, descLl);

                    TextView sponsored = new TextView(ctx);
                    sponsored.setBackgroundColor(Color.argb(180, 30, 30, 30));
                    sponsored.setTextColor(Color.rgb(180, 180, 180));
                    sponsored.setTextSize(10);
                    sponsored.setText("AD");
                    sponsored.setPadding(5, 0, 5, 0);
                    RelativeLayout.LayoutParams sponsoredLl = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    sponsoredLl.addRule(RelativeLayout.BELOW, desc.getId());
                    sponsoredLl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    sponsoredLl.setMargins(0, CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 5), CommonUtil.dip2px(ctx, 5));
                    rootView.addView(sponsored, sponsoredLl);

                    // Only the title, the description text and the call-to-action button are
                    // registered as click targets; the media view is passed separately.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(title);
                    clickViews.add(sentence);
                    clickViews.add(desc);

                    mNativeAd.registerViewForInteraction(rootView, mediaView, null, null, clickViews);


                }
            });
        }
    }

    private void updateCountdown() {
        if (countdownView != null) {
            // 更新倒计时文本
            countdownView.setText(String.valueOf(countdown));
            // Hides the view at zero or below, so the final -1 tick never becomes visible.
            if(countdown<=0){
                // 倒计时结束后隐藏
                countdownView.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * 竞价广告返回竞价结果
     *
     * @param isWinBidding  是否竞价成功
     * @param winBiddingPrice 竞价成功的价格
     * @param winPlatID         竞价成功的网盟 Id
     * @param mPriceList         价格信息
     */
    @Override
    public void receiveBidResult(boolean isWinBidding, double winBiddingPrice, String winPlatID, Map<String, Object> mPriceList) {
        super.receiveBidResult(isWinBidding, winBiddingPrice, winPlatID, mPriceList);
        // The base class is always updated, but only bidding instances report to the SDK's AdBid.
        if(!isBidding()){
            return;
        }
        if(mNativeAd==null||mNativeAd.getBid()==null){
            return;
        }
        AdBid bid = mNativeAd.getBid();
        if(isWinBidding){//win
            bid.notifyWin(0,"");
        }else {
            // The winning price is scaled back up by 1000, the reverse of the load conversion, so
            // 1.2 is reported as 1200.
            bid.notifyLoss(winBiddingPrice*1000, "",101);
        }
    }

    /**
     * 释放广告资源
     */
    @Override
    public void onFinishClearCache() {
        // Drops the load listener and destroys the ad. A destroyed ad is never reused, because
        // isLoaded and rendering both check for null.
        if(adLoadListener!=null){
            adLoadListener = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }

    }

    //1、超时
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }
}
