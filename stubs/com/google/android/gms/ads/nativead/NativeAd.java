package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad: a placeholder with a headline, body, call to
 * action, icon and one still image. Its impression and clicks are reported to the loader's
 * {@link AdListener} through the {@link NativeAdView} it is set on.
 */
public class NativeAd {
    private final AdListener adListener;
    private final Image icon = new Image(new ColorDrawable(Color.GRAY));
    private final Image image = new Image(new ColorDrawable(Color.LTGRAY));
    private final MediaContent mediaContent = new MediaContent(image.getDrawable());
    private boolean destroyed;
    private boolean impressed;

    /** Made by the stand-in's AdLoader. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        // Fixed assets here; the real SDK takes them from the ad response.
        return "Test Ad";
    }

    public String getBody() {
        return "Placeholder native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
        // Only stops later reports here; the real call also frees the ad's resources.
        destroyed = true;
    }

    void recordImpression() {
        if (destroyed || impressed) {
            return;
        }
        impressed = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    /** There is no landing page, so the user is back at once. */
    void recordClick() {
        if (destroyed || adListener == null) {
            return;
        }
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdClosed();
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
