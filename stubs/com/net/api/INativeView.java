package com.net.api;

/**
 * Stand-in for NetMarvel's INativeView (the SDK is not here): told when a native ad is added,
 * with its creative image and app name.
 */
public interface INativeView {
    void onAddView(String imageUrl, String appName);
}
