/*
 * Runs a server-to-server bidding native banner on the Mintegral SDK. preLoadBid builds a bid
 * request from the comma-separated adIdVals and the SDK buyer token. The server's answer arrives
 * in onBidResult, which keeps the result and its payload and passes the price to notifyBidPrice.
 * startRequestAd then creates an MBBidNativeHandler on the UI thread and loads with that payload,
 * and the native listener checks the first campaign, builds a NativeBannerView and, once it
 * renders, reports success and adds the view. receiveBidResult forwards win or loss with the
 * stored nurl and lurl, and onFinishClearCache releases the handler and drops the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.jh.view.NativeBannerView;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class MintegralS2SNativeBanner extends BaseBannerAdapter {

    /**
     * Filled by preLoadBid from adIdVals.
     */
    private String mUnitid, mAppid;
    /**
     * Bid payload from onBidResult; bidLoad uses it, and without it no load starts.
     */
    private String mPayload;
    private NativeBannerView mNativeBannerView;
    /**
     * Kept so receiveBidResult can send its nurl and lurl.
     */
    private BidModels.BidResult resultBidder;
    /**
     * Made anew by each startRequestAd; released and cleared in onFinishClearCache.
     */
    private MBBidNativeHandler mMBNativeHandler;
    public static final int ADPLAT_S2S_ID = 136;//广告平台id

    public MintegralS2SNativeBanner(ViewGroup viewGroup, Context context,
                                    BannerConfig bannerConfig,
                                    AdPlatConfig platformConfig,
                                    AdListeners.AdListener2 bannerListener) {
        super(viewGroup, context, bannerConfig, platformConfig, bannerListener);
    }

    private void log(String msg) {
        String tag = this.adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onBidResult(BidModels.BidResult result) {
        //得到bidding信息
        log(" onBidResult");
        resultBidder = result;
        // Stored before the price is passed on, so the payload is already set for any load that
        // follows.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        String adId = this.adPlatConfig.adIdVals;
        // Needs at least three comma-separated parts; e.g. "a,b,c" gives appid "a" and unit id
        // "c", and the middle part is not used here.
        String[] strings = adId.split(",");
        if (strings.length < 3) {
            return null;
        }
        String appid = strings[0];
        String unitid = strings[2];
        mAppid = appid;
        mUnitid = unitid;
        if (TextUtils.isEmpty(mUnitid))
            return null;
        // ctx must be an Activity; a finishing one gets no bid.
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return null;
        }
        // Without an initialised SDK this round starts init and sends no bid; a later call can bid
        // once init is done.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(this.ctx, this.adPlatConfig.adIdVals, null);
            return null;
        }

        // Buyer token from the SDK, sent as the request token.
        String token = BidManager.getBuyerUid(this.ctx);
        log(" preLoadBid buyerid " + token);
        // The same 15 is sent as the request's platId below.
        setBiddingServerId("15");

        // Chained builder: app and unit ids, platId 15, adzTag from this source's platId, instl 0,
        // the token, an SDK version string, and the zone code and type.
        BidModels.BidRequest bidRequest = new BidModels.BidRequest().setAppId(mAppid).setPlacementId(mUnitid)
                .setPlatId(PriceFormatUtil.intToString(15))
                .setAdzTag(PriceFormatUtil.intToString(this.adPlatConfig.platId))
                .setInstl(0).setToken(token).setSdkVer("MAL_16.5.91")
                .setzKey(this.adzConfig.adzCode).setAdzType(this.adzConfig.adzType);

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice,
                                 String currency, Map<String, Object> option) {
        // Base handling runs first; the win or loss notice needs a bid result, so without one only
        // the base handling runs.
        super.receiveBidResult(isWin, secondPrice, currency, option);
        if (resultBidder == null)
            return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(),
                resultBidder.getLurl(), secondPrice, currency);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        if (mNativeBannerView != null) {
            mNativeBannerView.setTimeOut();
        }
    }

    /**
     * Returns true once the load is posted; its outcome comes only through mNativeAdListener. The
     * same three-part adIdVals rule as preLoadBid applies.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adId = this.adPlatConfig.adIdVals;
        String[] strings = adId.split(",");
        if (strings.length < 3) {
            return false;
        }
        String appid = strings[0];
        String appkey = strings[1];
        String unitid = strings[2];

        log(" unitid: " + unitid);
        if (!(TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid))) {
            if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
                return false;
            }
            ((Activity) this.ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Properties for this unit id, asking for one campaign with video allowed.
                    Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                    properties.put("ad_num", 1);

                    properties.put("videoSupport", true);

                    mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                    // The listener is set before bidLoad so no callback is missed.
                    mMBNativeHandler.setAdListener(mNativeAdListener);
                    if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                        mMBNativeHandler.bidLoad(mPayload);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> ads, int template) {
            log("onAdLoaded");
            // Callbacks are dropped after a timeout or once the Activity is gone.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // An empty result counts as a load failure.
            if (ads == null || ads.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            // Only the first campaign is used, matching ad_num 1; one without an app name counts
            // as a failure.
            Campaign campaign = ads.get(0);
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            // An image URL is required; without it the load fails with "url is null".
            if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                final String title = campaign.getAppName();
                final String description = campaign.getAppDesc();
                String cta = null;
                // Falls back to a fixed label when the campaign has no call-to-action.
                if (campaign.getAdCall() == null) {
                    cta = "look over now";
                } else {
                    cta = campaign.getAdCall();
                }
                // Ad-choices view tied to this campaign and shown in the banner.
                MBAdChoice mAdOptionsView = new MBAdChoice(ctx);
                mAdOptionsView.setCampaign(campaign);

                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // Render type 0 into a fresh RelativeLayout with the campaign's title, image,
                // description and call-to-action.
                mNativeBannerView = new NativeBannerView.NativeBannerViewBuilder()
                        .setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(description)
                        .setCtaText(cta)
                        .setAdOptionsView(mAdOptionsView)
                        .build(ctx);
                mNativeBannerView.render(new NativeBannerView.NativeBannerRenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView listener) {
                        // 绑定渲染视图及交互类型
                        log("onRenderSuccess");
                        // Success is reported before the view is registered; registering and
                        // adding happen only if the handler was not released meanwhile.
                        notifyRequestAdSuccess();

                        if (mMBNativeHandler != null) {
                            mMBNativeHandler.registerView(listener, campaign);
                            // Full width, content height, centred; -1 is RelativeLayout.TRUE.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            addAdView(listener, layoutParams);
                        }
                    }

                    @Override
                    public void onRenderFail(String message) {
                        log("onRenderFail: " + message);
                        notifyRequestAdFail("onRenderFail");
                    }
                });
            } else {
                notifyRequestAdFail("url is null");
            }
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            // Frame loads are only logged.
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        // The impression is what reports the show.
        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            notifyShowAd();
        }
    };
}
