package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.common.common.BaseActivityHelper;

/**
 * Amazon APS 初始化单例。
 * setMaxMediation records whether the bids go to MAX (true) or AdMob (false).
 */
public class AmazonSdkManager extends SdkInitManager {

    private static AmazonSdkManager instance;//单例

    /**
     * Set through setMaxMediation. initPlatforSDK only logs it.
     */
    private boolean maxMediation;

    //获取单例对象
    public static AmazonSdkManager getInstance() {
        if (instance == null) {
            synchronized (AmazonSdkManager.class) {
                if (instance == null) {
                    instance = new AmazonSdkManager();
                }
            }
        }
        return instance;
    }

    private AmazonSdkManager() {
        TAG = "AmazonSdkManager ";
    }

    public void setMaxMediation(boolean maxMediation) {
        this.maxMediation = maxMediation;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        log("initPlatforSDK appId: " + FIRSTID + " maxMediation: " + maxMediation);
        // FIRSTID is passed as the APS app id. The outcome reaches the base class through
        // OnInitSuccess or OnInitFaile.
        AdRegistration.initialize(ctx, FIRSTID, new AdRegistration.InitListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFailure(AdError error) {
                OnInitFaile(error.getMessage());
            }
        });
    }

    /**
     * Price of an APS price point, in thousandths of the currency unit (callers divide by 1000).
     * The price point → price table is the online param named by the price point; 0 when absent.
     */
    public static double getPrice(String pricePoint) {
        if (TextUtils.isEmpty(pricePoint)) {
            return 0;
        }
        // Example: the online value " 1500 " gives 1500.0, which is 1.5 after the caller divides
        // by 1000.
        String value = BaseActivityHelper.getOnlineConfigParams(pricePoint);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            // Unparsable text counts as no price rather than as an error.
            return 0;
        }
    }
}
