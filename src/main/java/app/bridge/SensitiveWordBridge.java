/*
 * Passes a text check of a given type and trace ID to a SensitiveWordProvider; without one nothing
 * happens and the callback is never invoked.
 */
package app.bridge;

import com.common.common.utils.VideoConfig;
import com.common.route.sensitiveword.SensitiveWordProvider;

import locator.ServiceLocator;

public class SensitiveWordBridge {

    public static void checkSensitiveInfo(int type, String info, String traceID, VideoConfig<String> callback){
        SensitiveWordProvider sensitiveWordProvider = ServiceLocator.getInstance().getProvider(SensitiveWordProvider.class);
        if (sensitiveWordProvider != null) {
            sensitiveWordProvider.checkThirdSensitiveInfo(type, info, traceID, callback);
        }
    }
}
