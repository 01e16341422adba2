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

    /**
     * The welcome page's colored background goes with the info page, and is removed on entering
     * the game.
     */
    public static boolean isEnabled() {
        return isAppCommonInfoPageEnabled();
    }

    public static boolean shouldRemoveBg() {
        return isAppCommonInfoPageEnabled();
    }
}
