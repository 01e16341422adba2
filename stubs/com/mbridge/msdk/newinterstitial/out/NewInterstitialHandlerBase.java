package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoHandlerBase;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * Part of the Mintegral stand-in (not an SDK class): the new interstitial handlers, which load and
 * show as RewardVideoHandlerBase does and report to a NewInterstitialListener.
 */
abstract class NewInterstitialHandlerBase extends RewardVideoHandlerBase {
    NewInterstitialHandlerBase(Context context, String placementId, String unitId, boolean video) {
        super(context, placementId, unitId, video);
    }

    public void setInterstitialVideoListener(final NewInterstitialListener listener) {
        setListener(listener == null ? null : new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds ids) {
                listener.onLoadCampaignSuccess(ids);
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                listener.onResourceLoadSuccess(ids);
            }

            @Override
            public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
                listener.onResourceLoadFail(ids, errorMsg);
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                listener.onAdShow(ids);
            }

            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                listener.onAdClose(ids, rewardInfo);
            }

            @Override
            public void onShowFail(MBridgeIds ids, String errorMsg) {
                listener.onShowFail(ids, errorMsg);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                listener.onAdClicked(ids);
            }

            @Override
            public void onVideoComplete(MBridgeIds ids) {
                listener.onVideoComplete(ids);
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {
                listener.onEndcardShow(ids);
            }
        });
    }
}
