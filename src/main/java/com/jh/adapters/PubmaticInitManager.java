/*
 * Provides a lazily created singleton that initialises the PubMatic OpenWrap SDK. When a store URL
 * is set, it is passed in through OpenWrapConfig before OpenWrapSDK.WOp is called. Initialisation
 * is always reported as successful.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;
import com.pubmatic.sdk.common.OpenWrapSDK;

import app.ad.model.OpenWrapConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class PubmaticInitManager extends SdkInitManager {

    private PubmaticInitManager() {
        TAG = "PubmaticInitManager ";
    }

    static PubmaticInitManager instance = null;

    /**
     * Double-checked creation under the class lock, so that concurrent first calls build only one
     * instance.
     */
    public static PubmaticInitManager getInstance() {
        if (instance == null) {
            synchronized (PubmaticInitManager.class) {
                if (instance == null)
                    instance = new PubmaticInitManager();
            }
        }
        return instance;
    }

    /**
     * Returns false for null. Otherwise it returns true only when every character is a digit by
     * Character.isDigit.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void initPlatforSDK(Context context) {
        String storeUrl = AdsFacade.getInstance().storeUrl;
        if (!TextUtils.isEmpty(storeUrl)) {
            OpenWrapConfig openWrapConfig = new OpenWrapConfig();
            // A malformed URL is only logged. The config is still passed on without a URL.
            try {
                openWrapConfig.setUrl(new URL(storeUrl));
            } catch (MalformedURLException e) {
                AdTestUtil.LogDByDebug("PubmaticApp initAppPlatID e " + e.toString());
            }
            OpenWrapSDK.WOp(openWrapConfig);
        }
        // Reached on every path, so callers are told that init succeeded even when no store URL
        // was set.
        OnInitSuccess("");
    }

}
