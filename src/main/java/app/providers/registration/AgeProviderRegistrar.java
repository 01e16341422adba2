/*
 * Registers a new compliance AgeProviderImpl as the AgeProvider in ServiceLocator.getInstance() on
 * each call.
 */
package app.providers.registration;

import com.common.route.age.AgeProvider;

import compliance.AgeProviderImpl;

/**
 * 年龄检测相关 Provider 注册器
 * 包含：AgeProvider
 *
 */
public final class AgeProviderRegistrar {

    public void registerAgeProvider() {
        // AgeProvider
        locator.ServiceLocator.getInstance().register(AgeProvider.class, new AgeProviderImpl());
    }
}
