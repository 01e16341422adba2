/*
 * Forwards third-party login and the ad-removal and ad-restore notices to the PayProvider that
 * ServiceLocator holds, looked up again on each call. With no provider every call is dropped. In
 * that case thirdUserLogin never calls its listener, so a caller waiting on the listener gets no
 * answer.
 */
package com.common.common.helper;

import com.common.route.pay.PayProvider;
import com.common.route.pay.ThirdLogin.ThirdLoginListener;

import locator.ServiceLocator;

/**
 * Every call goes to the PayProvider from ServiceLocator. Without a provider, calls do nothing.
 */
public class PayManagerHelper {
    private static final PayManagerHelper instance = new PayManagerHelper();

    public static PayManagerHelper getInstance() {
        return instance;
    }

    /**
     * May be null, and each method below checks for that before forwarding.
     */
    private PayProvider provider() {
        return ServiceLocator.getInstance().getProvider(PayProvider.class);
    }

    public void thirdUserLogin(ThirdLoginListener listener) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.thirdUserLogin(listener);
        }
    }

    /**
     * Ads and video ads each have their own remove and restore calls, forwarded one to one.
     */
    public void onRemoveAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRemoveAdsStatic();
        }
    }

    public void onRemoveVideoAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRemoveVideoAdsStatic();
        }
    }

    public void onRestoreAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRestoreAdsStatic();
        }
    }

    public void onRestoreVideoAdsStatic() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRestoreVideoAdsStatic();
        }
    }
}
