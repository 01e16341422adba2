package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.AdPlaceholder;

/**
 * Stand-in for Mintegral's interstitial video handler (the SDK is not here). A load reports the ad loaded;
 * a show puts up a placeholder video that completes after its play time: shown, clicked as the user taps, closed when the user
 * closes it.
 */
public class MBInterstitialVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        final String source = unitId;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(source)) {
                    listener.onVideoLoadFail(ids, "no ad to load");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onShowFail(ids, "no ad is ready");
            }
            return;
        }
        ready = false;
        final boolean[] complete = {false};
        boolean shown = AdPlaceholder.showFullScreen(context, "Mintegral", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow(ids);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onVideoAdClicked(ids);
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
