package thirdparty;

import com.common.common.UserApp;
import com.common.route.account.AccountLoginProvider;

import locator.ServiceLocator;

/**
 * Starts the third-party account login service when the game screen is created. Without a
 * registered AccountLoginProvider it does nothing.
 */
public class ThirdPartyInitializer {
    public static void init() {
        AccountLoginProvider provider = ServiceLocator.getInstance().getService(AccountLoginProvider.class);
        if (provider != null) {
            // Initialised with the current application, not the game activity.
            provider.init(UserApp.curApp());
        }
    }
}
