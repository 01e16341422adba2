package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * Stand-in for Mintegral's interstitial video handler (the SDK is not here): the rewarded video
 * handler's placeholder video, reported to an InterstitialVideoListener.
 */
public class MBInterstitialVideoHandler {
    private final MBRewardVideoHandler handler;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        handler = new MBRewardVideoHandler(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(final InterstitialVideoListener listener) {
        handler.setRewardVideoListener(listener == null ? null : new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds ids) {
                listener.onLoadSuccess(ids);
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                listener.onVideoLoadSuccess(ids);
            }

            @Override
            public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
                listener.onVideoLoadFail(ids, errorMsg);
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
                listener.onVideoAdClicked(ids);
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

    public boolean isReady() {
        return handler.isReady();
    }

    public void load() {
        handler.load();
    }

    public void show() {
        handler.show();
    }
}
