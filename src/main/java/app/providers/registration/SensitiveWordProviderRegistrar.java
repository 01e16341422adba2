/*
 * Binds SensitiveWordProvider to a new SensitiveWordProviderImpl with register;
 * DefaultProviderRegistrar also binds this interface, to a no-op, with registerDefault.
 */
package app.providers.registration;

import app.provider.SensitiveWordProviderImpl;

import com.common.route.sensitiveword.SensitiveWordProvider;

/**
 * 敏感词过滤相关 Provider 注册器
 * 包含：SensitiveWordProvider
 *
 */
public final class SensitiveWordProviderRegistrar {

    public void registerSensitiveWordProvider() {
        // SensitiveWordProvider
        locator.ServiceLocator.getInstance().register(SensitiveWordProvider.class, new SensitiveWordProviderImpl());
    }
}
