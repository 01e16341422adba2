package com.common.common.utils;

import com.common.common.UserAppHelper;

/**
 * 本地化处理工具类
 */
public class LocaleHelper {

    
    /**
     * 获取本地化字符串对应的ID
     * @param key 字符串键值
     * @return 本地化字符串对应的ID
     */
    @Deprecated
    public static int getLocalizedString(String key) {
        // Resolves against the current application context.
        return LocaleUtils.getInstance().getStringId(UserAppHelper.curApp(), key);
    }
}
