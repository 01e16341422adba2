package com.applovin.adview;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.impl.sdk.ZoneAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import standin.AdPlaceholder;

import java.util.HashMap;

/**
 * Stand-in for the AppLovin SDK's legacy rewarded ad. Preload reports the zone's ad loaded (an
 * empty zone fails with -1); show plays the placeholder dialog: shown begins playback, closing it
 * ends playback fully watched with the reward verified, then hides the ad. One show per load.
 */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The SDK argument is ignored here.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId)) {
                    if (listener != null) {
                        listener.failedToReceiveAd(-1);
                    }
                    return;
                }
                ad = new ZoneAd(zoneId);
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }
        });
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener,
                     final AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        if (!AdPlaceholder.showDialog(context, "AppLovin rewarded", new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (displayListener != null) {
                    displayListener.adDisplayed(shown);
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackBegan(shown);
                }
            }

            @Override
            public void onClicked() {
                if (clickListener != null) {
                    clickListener.adClicked(shown);
                }
            }

            // Every close reports 100 percent watched, fully watched and a verified reward with an
            // empty response map; the SDK reports the share actually viewed and verifies the
            // reward with its servers.
            @Override
            public void onClosed() {
                if (playbackListener != null) {
                    playbackListener.videoPlaybackEnded(shown, 100d, true);
                }
                if (rewardListener != null) {
                    rewardListener.userRewardVerified(shown, new HashMap<String, String>());
                }
                if (displayListener != null) {
                    displayListener.adHidden(shown);
                }
            }
        })) {
            return;
        }
        ad = null;
    }
}
