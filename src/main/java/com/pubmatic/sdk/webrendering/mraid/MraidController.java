/*
 * Declares the actions that MRAID commands call on the ad view from their execute methods. Every
 * method except close and hide also takes the isClicked flag that execute receives.
 */
package com.pubmatic.sdk.webrendering.mraid;

import org.json.JSONObject;

interface MraidController {
    boolean isAllowed(boolean isClicked);
    void setProperties(JSONObject jsonObject, boolean isClicked);
    void setResizeProperties(int width, int height, int offsetX, int offsetY, boolean allowOffscreen, boolean isClicked);
    void close();
    void open(String url, boolean isClicked);
    void hide();
    void playVideo(String url, boolean isClicked);
    void createCalendarEvent(String eventJSON, boolean isClicked);
    void setOrientationProperties(boolean allowOrientationChange, String forceOrientation, boolean isClicked);
    void storePicture(String imageUrl, boolean isClicked);
    void expand(String url, boolean isClicked);
}
