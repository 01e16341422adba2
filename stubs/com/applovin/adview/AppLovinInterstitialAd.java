package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import standin.AdPlaceholder;

/**
 * Stand-in for the AppLovin SDK's legacy interstitial: the dialog shows the placeholder dialog on
 * the context it was created with and reports displayed, clicked and hidden as the user acts.
 */
public class AppLovinInterstitialAd {

    /**
     * The SDK argument is ignored, and showing renders a placeholder instead of the given ad's
     * content.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, final Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdClickListener clickListener;
            private AppLovinAdDisplayListener displayListener;

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
                clickListener = listener;
            }

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void showAndRender(final AppLovinAd ad) {
                AdPlaceholder.showDialog(context, "AppLovin", new AdPlaceholder.Events() {
                    @Override
                    public void onShown() {
                        if (displayListener != null) {
                            displayListener.adDisplayed(ad);
                        }
                    }

                    @Override
                    public void onClicked() {
                        if (clickListener != null) {
                            clickListener.adClicked(ad);
                        }
                    }

                    @Override
                    public void onClosed() {
                        if (displayListener != null) {
                            displayListener.adHidden(ad);
                        }
                    }
                });
            }
        };
    }
}
