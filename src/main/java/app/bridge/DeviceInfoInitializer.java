/*
 * Starts the OneSignalProvider SDK only when a FirebaseProvider is registered and the online
 * config does not disable FCM.
 */
package app.bridge;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatUtil;
import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import locator.ServiceLocator;

public class DeviceInfoInitializer {

    public static void init() {
        // Parsed with 0 as the fallback that is passed in; only a parsed value of 1 sets
        // disable_fcm, so for example a value of 2 leaves it enabled.
        boolean disable_fcm = PriceFormatUtil.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams("disable_fcm"), 0) == 1;
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null && !disable_fcm) {
            OneSignalProvider oneSignalProvider = ServiceLocator.getInstance().getProvider(OneSignalProvider.class);
            if (oneSignalProvider != null) {
                oneSignalProvider.initSDK();
            }
        }
    }
}
