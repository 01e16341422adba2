/*
 * Answers network questions. Availability and connection come from the NetworkStateChecker
 * singleton. getNetworkType reads the active network's transports from ConnectivityManager, and
 * getNetworkName turns its empty result into NONE for reports.
 */
package com.common.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Static network checks; availability comes from NetworkStateChecker.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkStateChecker.getInstance().isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkStateChecker.getInstance().hasNetworkConnection(context);
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET" or "VPN"; "" when there is no connection.
     */
    public static String getNetworkType(Context context) {
        // Any exception, such as a null manager or a SecurityException when the network-state
        // permission is missing, falls through to the empty result.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork needs API 23. With no active network the capabilities come back
            // null, and the result is "".
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                // The checks run in this order and the first match wins, so a network with several
                // transports gets the earliest one listed.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "WIFI";
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return "MOBILE";
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return "ETHERNET";
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return "VPN";
                }
            }
        } catch (Exception ignored) {
        }
        // Also reached when the transport is none of the four checked, for example Bluetooth.
        return "";
    }

    /**
     * The network type for a report: getNetworkType, or "NONE" when there is no connection.
     */
    public static String getNetworkName(Context context) {
        String type = getNetworkType(context);
        // "" becomes "NONE"; any other type is returned unchanged.
        return "".equals(type) ? "NONE" : type;
    }
}
