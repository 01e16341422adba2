/*
 * Forwards calls to the BanhaoProvider held by ServiceLocator, looking it up again on every call
 * so nothing is cached. When no provider is registered, showBanhao does nothing.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import locator.ServiceLocator;

public class BanhaoHelper {

    public static String getBanhaoInGame(Activity activity) {
        BanhaoProvider banhaoProvider = ServiceLocator.getInstance().getService(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getBanhaoInGame(activity);
        }
        // An empty string, not null, is the fallback when no provider is registered, and
        // getAppFilingsString follows the same rule.
        return "";
    }

    public static String getAppFilingsString() {
        BanhaoProvider banhaoProvider = ServiceLocator.getInstance().getService(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getAppFilingsString();
        }
        return "";
    }

    public static void showBanhao(Context context) {
        BanhaoProvider banhaoProvider = ServiceLocator.getInstance().getService(BanhaoProvider.class);
        if (banhaoProvider != null) {
            banhaoProvider.showBanhao(context);
        }
    }
}
