package platform;

import android.app.Application;

import com.common.route.account.AccountLoginProvider;

import locator.ServiceLocator;

/**
 * Account login through the registered account provider; nothing without one.
 */
public class LoginHelper {

    public static void init(Application app) {
        AccountLoginProvider provider = ServiceLocator.getInstance().getService(AccountLoginProvider.class);
        // Without a registered provider, init does nothing.
        if (provider != null) {
            provider.init(app);
        }
    }
}
