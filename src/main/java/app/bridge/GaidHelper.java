/*
 * Forwards GAID setup and lookup to the GaidProvider in ServiceLocator, fetching it again on each
 * call.
 */
package app.bridge;

import com.common.route.gaid.GaidProvider;

import locator.ServiceLocator;

/**
 * GAID 静态调用辅助类
 * 通过 ServiceLocator 获取 GaidProvider 实例来调用 GAID 功能
 */
public class GaidHelper {
    
    /**
     * 初始化 GAID
     */

    public static void initGaid() {
        GaidProvider gaidProvider = ServiceLocator.getInstance().getService(GaidProvider.class);
        if (gaidProvider != null) {
            gaidProvider.initGaid();
        }
    }

    public static String getGaid() {
        GaidProvider gaidProvider = ServiceLocator.getInstance().getService(GaidProvider.class);
        if (gaidProvider != null) {
            return gaidProvider.getGAID();
        }
        // Unlike the string fallbacks in the other helpers, this returns null, so callers must
        // check for it.
        return null;
    }
}
