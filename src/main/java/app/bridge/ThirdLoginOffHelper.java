/*
 * Forwards account log-off requests and log-off success notices to the ThirdLoginOffProvider from
 * ServiceLocator, looked up on each call. With no provider, both calls do nothing.
 */
package app.bridge;

import com.common.route.account.ThirdLoginOffProvider;

import locator.ServiceLocator;

public class ThirdLoginOffHelper {

    public static void notifyLogOffSuccess() {
        ThirdLoginOffProvider provider = ServiceLocator.getInstance().getService(ThirdLoginOffProvider.class);
        if(provider != null){
            provider.doLogOffSuccess();
        }
    }


    public static void requestLogOff() {
        ThirdLoginOffProvider provider = ServiceLocator.getInstance().getService(ThirdLoginOffProvider.class);
        if(provider != null){
            provider.doLogOff();
        }
    }
}
