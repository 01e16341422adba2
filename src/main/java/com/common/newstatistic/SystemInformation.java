/*
 * One instance for the process, built with the application context of the first caller. The device
 * fields are read once in the constructor and kept in a map. The network kind is read again on
 * every getNetworkType call, which EventStatisticManager checks before each upload.
 */
package com.common.newstatistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息：厂商、品牌、系统版本、运营商、机型，以及当前网络类型。
 */
public class SystemInformation {
    /**
     * Guarded by the class lock of the synchronized getInstance.
     */
    private static SystemInformation instance;

    private final Context context;
    private final Map<String, Object> systemInfo = new HashMap<>();

    private SystemInformation(Context context) {
        this.context = context;
        // Build fields do not change while the process runs, so reading them once is enough.
        systemInfo.put("_mfr", Build.MANUFACTURER);
        systemInfo.put("_brand", Build.BRAND);
        systemInfo.put("_os_ver", Build.VERSION.RELEASE);
        systemInfo.put("_carrier", getCarrier(context));
        systemInfo.put("_dev_model", Build.MODEL);
    }

    public static synchronized SystemInformation getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInformation(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Keys _mfr, _brand, _os_ver, _carrier and _dev_model, read once.
     */
    public Map<String, Object> getSystemInfo() {
        // The map itself, not a copy; a change made by one caller is seen by every later caller.
        return systemInfo;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "NULL" with no connection or an unknown kind.
     */
    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No connectivity service, no active network, or a network not yet connected all give
            // "NULL".
            if (info == null || !info.isConnected()) {
                return "NULL";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Other connection kinds, such as ethernet, fall through to "NULL".
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobileGeneration(info.getSubtype());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NULL";
    }

    /**
     * Maps a TelephonyManager subtype to its generation; for example, HSPA gives "3G", IWLAN
     * counts as "4G", and unlisted subtypes give "NULL".
     */
    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "NULL";
        }
    }

    private static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty name when there is no telephony service or reading it fails.
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }
}
