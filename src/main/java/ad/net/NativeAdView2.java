/*
 * Vertical white LinearLayout that rebuilds a native ad from offer data on each bindAd call: an
 * image, an optional app name and a button.
 */
package ad.net;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Native ad view: creative image, app name and the call-to-action button.
 */
public final class NativeAdView2 extends LinearLayout {

    public NativeAdView2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    public final void bindAd(NativeAdData data, AppInfo info, View.OnClickListener clickListener) {
        // Clears earlier children, so binding again replaces the ad instead of stacking a second
        // copy.
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The image view is added even when there is no creative URL, so the button keeps its
        // place below an empty slot.
        if (data != null && !TextUtils.isEmpty(data.viewTag)) {
            new ImageLoader(getContext(), data.viewTag, true).bindTo(image);
        }
        if (info != null && !TextUtils.isEmpty(info.viewLabel)) {
            TextView title = new TextView(getContext());
            title.setText(info.viewLabel);
            title.setTextColor(Color.BLACK);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        Button action = new Button(getContext());
        // Falls back to OPEN when data is null or has no button text.
        action.setText(data != null && !TextUtils.isEmpty(data.buttonText) ? data.buttonText : "OPEN");
        action.setOnClickListener(clickListener);
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The same listener goes on the button and on the whole view, so a tap anywhere counts as
        // a click.
        setOnClickListener(clickListener);
    }
}
