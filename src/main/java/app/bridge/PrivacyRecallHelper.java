/*
 * Forwards privacy-recall requests to the PrivacyRecallProvider in ServiceLocator, resolved on
 * each call.
 */
package app.bridge;

import com.common.route.privacy.PrivacyRecallProvider;

import locator.ServiceLocator;

public class PrivacyRecallHelper {

    public static boolean showPrivacyRecallDialog() {
        PrivacyRecallProvider provider = ServiceLocator.getInstance().getService(PrivacyRecallProvider.class);
        if(provider != null){
            return provider.showPrivacyRecall();
        }
        // With no provider this returns false, so callers cannot tell a missing provider from a
        // false result.
        return false;
    }

    public static void openPrivacyRecall(){
        PrivacyRecallProvider provider = ServiceLocator.getInstance().getService(PrivacyRecallProvider.class);
        if(provider != null){
            provider.openPrivacyRecallAct();
        }
    }


}
