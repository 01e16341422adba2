/*
 * Binds ForceUpdateProvider to a new compliance ForceUpdateProviderImpl in
 * ServiceLocator.getInstance(); every call creates and registers another instance.
 */
package app.providers.registration;

import com.common.route.upgrade.ForceUpdateProvider;

import compliance.ForceUpdateProviderImpl;

/**
 * 强制更新相关 Provider 注册器
 * 包含：ForceUpdateProvider
 *
 */
public final class ForceUpdateProviderRegistrar {

    public void registerForceUpdateProvider() {
        // ForceUpdateProvider
        locator.ServiceLocator.getInstance().register(ForceUpdateProvider.class, new ForceUpdateProviderImpl());
    }
}
