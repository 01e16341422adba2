package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import standin.AdPlaceholder;

/**
 * Stand-in for a loaded Bigo native ad (the SDK is not here): placeholder texts; registering the
 * views puts a placeholder image in the media view, reports the impression when the container is
 * on screen and a click when a clickable view is tapped.
 */
public class NativeAd extends Ad {
    public enum CreativeType {
        IMAGE
    }

    private final Context context;

    NativeAd(Context context) {
        this.context = context;
    }

    public CreativeType getCreativeType() {
        return CreativeType.IMAGE;
    }

    /**
     * Fixed texts here; Bigo's NativeAd returns those of the loaded creative.
     */
    public String getTitle() {
        return "Bigo ad";
    }

    public String getDescription() {
        return "Bigo native ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Bigo";
    }

    public String getWarning() {
        return "";
    }

    public boolean hasIcon() {
        return false;
    }

    /**
     * iconView and optionsView are ignored here; the real SDK fills them.
     */
    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView,
                                           View optionsView, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        };
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(AdPlaceholder.bannerView(context, "Bigo", click), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (clickableViews != null) {
            for (View v : clickableViews) {
                v.setOnClickListener(click);
            }
        }
        AdPlaceholder.onFirstAttach(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }
        });
    }
}
