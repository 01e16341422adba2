package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Mintegral's rewarded video handler (the SDK is not here). A load reports the ad
 * loaded; a show plays a placeholder video: shown, clicked as the user taps, complete
 * after the play time, then closed with the reward info when the user closes it.
 */
public class MBRewardVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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
