package app.providers.registration;

import com.common.common.BaseActivityHelper;

import onlineconfig.OnlineConfigManager;

/**
 * Runs every registrar at the application's start (UserApp.onCreate): each start gets fresh
 * providers.
 * A provider given by register wins over a registerDefault one whatever the order.
 */
public final class ProviderRegistrars {
    /**
     * The lock is on the class, so concurrent calls cannot interleave. Each call builds new
     * registrars and registers every provider again, the online config among them.
     */
    public static synchronized void registerAll() {
        // Defaults go first; by the rule above, later register calls still win over them.
        new DefaultProviderRegistrar().registerDefaultProviders();
        new AgeProviderRegistrar().registerAgeProvider();
        new PrivacyProviderRegistrar().registerPrivacyProvider();
        new ForceUpdateProviderRegistrar().registerForceUpdateProvider();
        new GdprProviderRegistrar().registerGdprProvider();
        new PermissionProviderRegistrar().registerPermissionProvider();
        // The online config behind BaseActivityHelper.getOnlineConfigParams.
        locator.ServiceLocator.getInstance().register(BaseActivityHelper.OnlineConfig.class, OnlineConfigManager.getInstance());
        new SensitiveWordProviderRegistrar().registerSensitiveWordProvider();
        new PayProviderRegistrar().registerPayProvider();
        new FeedBackProviderRegistrar().registerFeedBackProvider();
        new ForeignUpgradeProviderRegistrar().registerForeignUpgradeProvider();
        new ShareProviderRegistrar().registerShareProvider();
        new AdsProviderRegistrar().registerAdsProviders();
        new PlatformInfoProviderRegistrar().registerPlatformInfoProvider();
    }
}
