package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK's settings: keeps the ad unit ids to initialise with.
 */
public class AppLovinSdkSettings {
    final List<String> initializationAdUnitIds = new ArrayList<>();

    public AppLovinSdkSettings(Context context) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds.clear();
        if (adUnitIds != null) {
            initializationAdUnitIds.addAll(adUnitIds);
        }
    }
}
