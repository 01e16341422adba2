package app.providers.registration;

/**
 * Runs every registrar once, at the application's start (UserApp.onCreate).
 * A provider given by register wins over a registerDefault one whatever the order.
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
        new SensitiveWordProviderRegistrar().registerSensitiveWordProvider();
    }
}
