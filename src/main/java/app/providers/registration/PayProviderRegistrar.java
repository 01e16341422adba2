/*
 * Binds PayProvider to a new PayProviderBridge from the pay bridge package through
 * ServiceLocator.getInstance().
 */
package app.providers.registration;

import com.common.route.pay.PayProvider;

import pay.bridge.PayProviderBridge;

/**
 * 支付相关 Provider 注册器
 * 包含：PayProvider
 *
 */
public final class PayProviderRegistrar {

    public void registerPayProvider() {
        // PayProvider
        locator.ServiceLocator.getInstance().register(PayProvider.class, new PayProviderBridge());
    }
}
