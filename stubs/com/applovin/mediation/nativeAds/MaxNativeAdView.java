package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for AppLovin MAX's native ad view: holds the binder's layout; rendering writes the
 * placeholder's texts into the bound text views.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View main = binder.mainView;
        if (main != null) {
            if (main.getParent() instanceof ViewGroup) {
                ((ViewGroup) main.getParent()).removeView(main);
            }
            addView(main, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Writes fixed texts and leaves the icon, media and options views untouched, whereas MAX fills
     * all of them from the loaded ad's assets.
     */
    void render(final Runnable onClick) {
        setText(binder.titleTextViewId, "AppLovin MAX test ad");
        setText(binder.bodyTextViewId, "Test ad");
        setText(binder.callToActionButtonId, "Open");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        View callToAction = binder.callToActionButtonId != 0 ? findViewById(binder.callToActionButtonId) : null;
        if (callToAction != null) {
            callToAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
    }

    private void setText(int id, String text) {
        View view = id != 0 ? findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
