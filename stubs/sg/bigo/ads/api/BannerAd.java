package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

/**
 * Stand-in for a loaded Bigo banner (the SDK is not here): its view is a placeholder banner that
 * reports the impression when it is on screen and a click when tapped.
 */
public class BannerAd extends Ad {
    private final View view;

    BannerAd(Context context) {
        view = AdPlaceholder.bannerView(context, "Bigo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        AdPlaceholder.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }
        });
    }

    public View adView() {
        return isExpired() ? null : view;
    }
}
