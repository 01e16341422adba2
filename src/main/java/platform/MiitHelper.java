package platform;

import android.content.Context;

import com.common.route.miit.MiitProvider;

import locator.ServiceLocator;

/**
 * Device identifiers (OAID) through the registered MIIT provider; nothing without one.
 */
public class MiitHelper {

    public static void init(Context context) {
        MiitProvider provider = ServiceLocator.getInstance().getService(MiitProvider.class);
        if (provider != null) {
            // Starts fetching the identifiers. getId may give null until the provider has one.
            provider.initIds(context);
        }
    }

    /**
     * The OAID, null when no provider is registered or it has none yet.
     */
    public static String getId() {
        // Looked up on each call, so a provider registered after init is still used.
        MiitProvider provider = ServiceLocator.getInstance().getService(MiitProvider.class);
        return provider == null ? null : provider.getOAID();
    }
}
