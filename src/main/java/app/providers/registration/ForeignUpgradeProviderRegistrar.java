package app.providers.registration;

import com.common.route.upgrade.ForeignUpgradeProvider;

import app.upgrade.UpgradeProviderImpl;

/**
 * 海外版更新相关 Provider 注册器
 * 包含：ForeignUpgradeProvider
 *
 */
public final class ForeignUpgradeProviderRegistrar {

    /**
     * ForeignUpgradeProvider is served by a new app.upgrade.UpgradeProviderImpl on each call.
     */
    public void registerForeignUpgradeProvider() {
        // ForeignUpgradeProvider
        locator.ServiceLocator.getInstance().register(ForeignUpgradeProvider.class, new UpgradeProviderImpl());
    }
}
