package app.providers.registration;

/**
 * Runs every registrar once, at the application's start (UserApp.onCreate).
 * A provider given by register wins over a registerDefault one whatever the order.
 * Not run yet, as their providers do not build yet: Ads, FeedBack, ForeignUpgrade, Gdpr, Pay,
 * Permission, PlatformInfo, Share.
 */
public final class ProviderRegistrars {
    private static boolean registered = false;

    public static synchronized void registerAll() {
        if (registered) {
            return;
        }
        registered = true;
        new DefaultProviderRegistrar().registerDefaultProviders();
        new AgeProviderRegistrar().registerAgeProvider();
        new PrivacyProviderRegistrar().registerPrivacyProvider();
        new ForceUpdateProviderRegistrar().registerForceUpdateProvider();
        new SensitiveWordProviderRegistrar().registerSensitiveWordProvider();
    }
}
