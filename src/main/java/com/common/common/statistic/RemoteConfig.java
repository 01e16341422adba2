package com.common.common.statistic;

import com.common.common.BaseActivityHelper;

/**
 * 在线参数（远程配置）的读取入口：INSTANCE 与 Companion 是同一个对象。
 * A value the online config does not hold is "".
 */
public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();
    public static final RemoteConfig Companion = INSTANCE;

    private RemoteConfig() {
    }

    public String getString(String key) {
        String value = BaseActivityHelper.getOnlineConfigParams(key);
        // null becomes "", so a missing key and an empty value look the same to callers.
        return value == null ? "" : value;
    }

    public String getConfigValue(String key) {
        return getString(key);
    }
}
