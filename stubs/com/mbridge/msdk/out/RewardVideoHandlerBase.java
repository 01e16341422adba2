package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Part of the Mintegral stand-in (not an SDK class): what its rewarded video and new interstitial
 * handlers share (the latter through NewInterstitialHandlerBase). A load reports the ad loaded (an
 * empty unit id or bid token fails); a show puts up a placeholder (a video completes after its
 * play time): shown, clicked as the user taps, closed with the reward info when the user closes it.
 */
public abstract class RewardVideoHandlerBase {
    private final Context context;
    private final MBridgeIds ids;
    private final boolean video;
    private RewardVideoListener listener;
    private boolean ready;

    protected RewardVideoHandlerBase(Context context, String placementId, String unitId, boolean video) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.video = video;
    }

    protected void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    protected boolean ready() {
        return ready;
    }

    protected void load(final String source) {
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

    protected void showAd() {
        if (!ready) {
            if (listener != null) {
                listener.onShowFail(ids, "no ad is ready");
            }
            return;
        }
        ready = false;
        final boolean[] complete = {false};
        boolean shown = AdPlaceholder.showFullScreen(context, "Mintegral", video, new AdPlaceholder.Events() {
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
