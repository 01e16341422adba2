/*
 * Wraps two string lookups so that any exception prints a stack trace and gives an empty string
 * instead of propagating.
 */
package com.common.common.utils;

import android.content.Context;

import com.common.common.statistic.StatisticInitializer;

import com.common.common.utils.AesDecryptUtil;

public class SafeStringHelper {

    public static String getSafeString(String key) {
        String string_nian = "";
        try {
            string_nian = AesDecryptUtil.decrypt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string_nian;
    }

    /**
     * The context is ignored; this overload gives the same result as the single-argument one.
     */
    public static String getSafeString(Context context, String key) {
        return getSafeString(key);
    }

    public static String getStatisticSafeString(String key) {
        String safeString = "";
        try {
            safeString = StatisticInitializer.getSafeString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return safeString;
    }
}
