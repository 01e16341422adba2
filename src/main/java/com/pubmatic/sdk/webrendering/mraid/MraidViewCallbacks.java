package com.pubmatic.sdk.webrendering.mraid;

import android.view.View;

import com.pubmatic.sdk.common.viewability.POBObstructionUpdateListener;

/**
 * Callbacks from the MRAID view. Obstruction updates are inherited from
 * POBObstructionUpdateListener.
 */
interface MraidViewCallbacks extends POBObstructionUpdateListener {
    /**
     * Notify the back button press event
     *
     * @return True if the back button press was handled, or false for default.
     */
    boolean onBackPressed(boolean isClicked);

    /**
     * Adds a view which covers the MRAID View.
     */
    void addObstruction(View obstructionView);

    /**
     * Method to notify listeners that the view has loaded.
     */
    void onLoaded();

    /**
     * Method to notify listeners that the rendered html file has invoked READY function.
     */
    void onReady();

    /**
     * Method to notify listeners that the view has expanded onto full screen.
     */
    void onExpanded();

    /**
     * Method to notify listeners that the view has collapsed to it's original size.
     */
    void onClosed();

    /**
     * Method to notify listeners that the view has been resized.
     */
    void onResized();

    /**
     * Method to notify listeners that the url needs to be opened.
     */
    void onOpenUrl(String url);
}
