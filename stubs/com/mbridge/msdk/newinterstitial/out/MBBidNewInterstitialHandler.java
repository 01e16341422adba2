package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.AdPlaceholder;

/**
 * Stand-in for Mintegral's bidding new interstitial handler (the SDK is not here). A load reports the ad loaded from a bid token (it fails on an empty token);
 * a show puts up a placeholder: shown, clicked as the user taps, closed when the user
 * closes it.
 */
public class MBBidNewInterstitialHandler {
    private final Context context;
    private final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isBidReady() {
        return ready;
    }

    public void loadFromBid(String token) {
        final String source = token;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(source)) {
                    listener.onResourceLoadFail(ids, "no ad to load");
                    return;
                }
                ready = true;
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public void showFromBid() {
        if (!ready) {
            if (listener != null) {
                listener.onShowFail(ids, "no ad is ready");
            }
            return;
        }
        ready = false;
        final boolean[] complete = {false};
        boolean shown = AdPlaceholder.showFullScreen(context, "Mintegral", false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow(ids);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(ids);
                }
            }

            @Override
            public void onCompleted() {
                complete[0] = true;
                if (listener != null) {
                    listener.onVideoComplete(ids);
                    listener.onEndcardShow(ids);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClose(ids, new RewardInfo(complete[0]));
                }
            }
        });
        if (!shown && listener != null) {
            listener.onShowFail(ids, "no activity to show in");
        }
    }
}
