/*
 * App manager registered under platform id 872 through the overridden getter; its SDK
 * initialization hook does nothing.
 */
package com.jh.adapters;

import android.app.Application;

public class Platform872AppAdapter extends DauAdsAppManager{
    public static final int[] PLAT_IDS = new int[]{ 872 };


    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String sdkAppLovinKey) {

    }


}
