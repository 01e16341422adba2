package com.net.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for NetMarvel's NetNativeView (the SDK is not here): the container of a native ad.
 */
public class NetNativeView extends FrameLayout implements INativeView {
    public NetNativeView(Context context) {
        super(context);
    }

    @Override
    public void onAddView(String imageUrl, String appName) {
        setContentDescription(appName);
    }
}
