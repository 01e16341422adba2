/*
 * Runs a Mintegral banner through server-to-server bidding and shows the winning ad in the host
 * container. preLoadBid reads the app id and unit id from three comma-separated config values,
 * makes sure the SDK is initialised, and returns a request that carries the buyer uid as its
 * token. onBidResult stores the payload and price. receiveBidResult later forwards the win or loss
 * with the result's notice URLs. startRequestAd creates an MBBannerView sized by screen
 * orientation and loads it from the stored payload. Its listener reports load, click, close and
 * impression events and attaches the view to rootView. onPause and onResume are passed on to the
 * view, and onFinishClearCache releases it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class MintegralS2SBannerAdapter extends BaseBannerAdapter {

    /**
     * mAppid and mUnitid are set in preLoadBid. The banner init in startRequestAd uses mUnitid,
     * not the unitId it parses itself, so preLoadBid must have run first.
     */
    private String mAppid;
    private String mUnitid;
    public static final int ADPLAT_S2S_ID = 789;
    private String mPayload;
    /**
     * Stays null until onBidResult runs; receiveBidResult sends no win or loss notice while it is
     * null.
     */
    private BidModels.BidResult resultBidder;
    private MBBannerView mMBBannerView;

    public MintegralS2SBannerAdapter(ViewGroup viewGroup
            , Context context, BannerConfig adsConfig
            , AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(viewGroup, context, adsConfig, adzConfig, adListener);
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Banner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onBidResult(BidModels.BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // The payload is what loadFromBid uses in startRequestAd; an empty one means no load is
        // issued there.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // When there is no context or the activity is finishing, the release is skipped.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mMBBannerView != null) {
                            // Releases the SDK view on the UI thread.
                            mMBBannerView.release();
                        }
                    }
                }
        );
    }

    @Override
    public void onPause() {
        // Forwards lifecycle events only once startRequestAd has created a view.
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }


    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        String adIdVal = adPlatConfig.adIdVals;
        // Expects three comma-separated values. For example, "A,K,U" gives mAppid "A" and mUnitid
        // "U"; the middle value is not read here.
        String[] adIdsVals = adIdVal.split(",");
        if (adIdsVals.length < 3) {
            return null;
        }
        mAppid = adIdsVals[0];
        mUnitid = adIdsVals[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // Until the SDK is initialised, this starts init with the full id string and places no bid
        // this round.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from the SDK's BidManager becomes the request token.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        // The same value, 15, is used for the bidding server id and the formatted platId. The
        // config's own platId goes into the adz tag instead.
        setBiddingServerId("15");
        return new BidModels.BidRequest().setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatUtil.formatId(15))
                .setAdzTag(PriceFormatUtil.formatId(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String lossReason, Map<String, Object> extra) {
        // The base class handles the result first. The win or loss notice with the bid's nurl and
        // lurl is then sent only when a bid result was stored.
        super.receiveBidResult(isWin, losePrice, lossReason, extra);
        if (resultBidder == null) {
            return;
        }
        // 处理win lose
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), losePrice, lossReason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVal = adPlatConfig.adIdVals;
        // Re-parses the config and rejects the request when the app id or unit id is empty.
        String[] adIdsVals = adIdVal.split(",");
        if (adIdsVals.length < 3) {
            return false;
        }
        String appid = adIdsVals[0];
        String appkey = adIdsVals[1];
        String unitId = adIdsVals[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Screen size is measured once here. The same values pick both the init
                        // size and the layout size in onLoadSuccessed, so the two always match.
                        int screenWidth = CommonUtil.getScreenWidth(UserAppHelper.curApp());
                        int screenHeight = CommonUtil.getScreenHeight(UserAppHelper.curApp());

                        mMBBannerView = new MBBannerView(ctx);
                        // Landscape, where width exceeds height, uses a fixed 320x50 banner of
                        // type 4. Portrait uses type 5 at full screen width and 56 dp high; for
                        // example, a 1080x2340 screen takes the portrait branch.
                        if (screenWidth > screenHeight) {
                            mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                        } else {
                            mMBBannerView.init(new BannerSize(5, CommonUtil.getScreenWidth(ctx), CommonUtil.dip2px(ctx, 56)), "", mUnitid);
                        }
                        // Hides the close button, and a refresh time of 0 turns off automatic
                        // reloads, so each banner comes only from a startRequestAd call.
                        mMBBannerView.setAllowShowCloseBtn(false);

                        // 设置广告刷新时间，0是不自动刷新广告。
                        mMBBannerView.setRefreshTime(0);
                        mMBBannerView.setBannerAdListener(new BannerAdListener() {
                            @Override
                            public void closeFullScreen(MBridgeIds mBridgeIds) {
                                log("banner closeFullScreen");
                            }

                            @Override
                            public void onClick(MBridgeIds mBridgeIds) {
                                log("banner Clicked");
                                notifyClickAd();
                            }

                            @Override
                            public void onCloseBanner(MBridgeIds mBridgeIds) {
                                log(" onCloseBanner");
                                notifyCloseAd();
                            }

                            @Override
                            public void onLeaveApp(MBridgeIds mBridgeIds) {
                                log("banner onLeaveApp");
                            }

                            @Override
                            public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                                log("onLoadFailed: " + s);
                                // The SDK's failure message is only logged; the base class gets an
                                // empty reason.
                                notifyRequestAdFail("");
                            }

                            @Override
                            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                                log("onLoadSuccessed");
                                // Success is reported before the view is attached. The layout
                                // params repeat the init size in dp, either 320x50 or full width
                                // by 56, centred in the parent, and every earlier child of
                                // rootView is removed first.
                                notifyRequestAdSuccess();
                                if (rootView != null) {
                                    rootView.removeAllViews();
                                    RelativeLayout.LayoutParams bannerParams;
                                    if (screenWidth > screenHeight) {
                                        bannerParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(UserAppHelper.curApp(), 320)
                                                , CommonUtil.dip2px(UserAppHelper.curApp(), 50));
                                    } else {
                                        bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                                                , CommonUtil.dip2px(UserApp.curApp(), 56));
                                    }
                                    bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                    if (mMBBannerView != null) {
                                        mMBBannerView.setLayoutParams(bannerParams);
                                        rootView.addView(mMBBannerView);
                                    }
                                }
                            }

                            @Override
                            public void onLogImpression(MBridgeIds mBridgeIds) {
                                log("onLogImpression");
                                notifyShowAd();
                            }

                            @Override
                            public void showFullScreen(MBridgeIds mBridgeIds) {
                                log("banner showFullScreen");
                            }
                        });
                        // Without a payload no load is issued, so this call produces neither a
                        // success nor a failure notice.
                        if (mMBBannerView != null && !TextUtils.isEmpty(mPayload)) {
                            mMBBannerView.loadFromBid(mPayload);
                        }
                    }
                });

        // Returns true once the setup is posted; the outcome comes through the banner listener.
        return true;
    }
}
