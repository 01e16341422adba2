package com.common.common.utils;

import com.common.common.AppConfigStore;

/**
 * 公共信息页开关。
 */
public class WelcomeBgPolicy {

    /**
     * Disabled unless the config explicitly sets the flag.
     */
    public static boolean isAppCommonInfoPageEnabled() {
        return AppConfigStore.getBoolean("useAppCommonInfoPage", false);
    }
}
