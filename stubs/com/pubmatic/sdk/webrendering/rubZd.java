package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for PubMatic's web-rendering view helper (obfuscated name rubZd kept; the SDK is not
 * here). WOp makes the close button: an ImageView with the given id and drawable, at the top right.
 */
public class rubZd {
    public static ImageView WOp(Context context, int id, int drawableId) {
        ImageView button = new ImageView(context);
        button.setId(id);
        button.setImageResource(drawableId);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.END | Gravity.TOP;
        button.setLayoutParams(params);
        return button;
    }
}
