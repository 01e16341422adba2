package app.providers.registration;

import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.UpgradeProvider;

import app.upgrade.UpgradeProviderImpl;

/**
 * 海外版更新相关 Provider 注册器
 * 包含：ForeignUpgradeProvider、UpgradeProvider
 *
 */
public final class ForeignUpgradeProviderRegistrar {

    /**
     * ForeignUpgradeProvider and UpgradeProvider are served by one new app.upgrade.UpgradeProviderImpl
     * on each call.
     */
    public void registerForeignUpgradeProvider() {
        // ForeignUpgradeProvider
        UpgradeProviderImpl upgrade = new UpgradeProviderImpl();
        locator.ServiceLocator.getInstance().register(ForeignUpgradeProvider.class, upgrade);
        // UpgradeProvider (the welcome's fetch, the game's upgrade dialog)
        locator.ServiceLocator.getInstance().register(UpgradeProvider.class, upgrade);
    }
}
