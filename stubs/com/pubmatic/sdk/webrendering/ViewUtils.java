package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for PubMatic's ViewUtils (the SDK is not here): makes a centred TextView with the given
 * text, size in pixels and colour.
 */
public class ViewUtils {
    public static TextView createTextView(Context context, String text, int textSizePx, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
