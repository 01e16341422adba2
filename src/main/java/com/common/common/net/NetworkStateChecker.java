/*
 * Reports whether the device has an active network and whether that network is validated,
 * switching between the API 23+ NetworkCapabilities path and the older NetworkInfo path.
 * isNetworkValidated keeps its last answer and reuses it for calls within one second.
 * getNetworkStatus maps that answer to 1 or 0.
 */
package com.common.common.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络状态检查类
 */
public class NetworkStateChecker {
    private static volatile NetworkStateChecker instance;
    /**
     * Used only to guard creation in getInstance, with the same double-checked pattern as
     * DomainConfigManager.
     */
    private static Object lock = new Object();

    // 缓存结果，避免频繁检查
    private boolean cachedResult = true;
    /**
     * Zero makes the first isNetworkValidated call always run a real check.
     */
    private long lastCheckTime = 0;

    /**
     * 获取单例实例
     */
    public static NetworkStateChecker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetworkStateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 检查网络连接状态
     */
    @TargetApi(23)
    public boolean hasNetworkConnection(Context context) {
        // Any exception, such as a null ConnectivityManager, yields false.
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The four transports accepted are Wi-Fi, cellular, VPN and Ethernet; a network with
            // none of them, or no active network at all (null capabilities), falls through to
            // false.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null &&
                        activeNetwork.isConnected() &&
                        activeNetwork.getState() == android.net.NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            // 出现异常时返回false
        }
        return false;
    }

    /**
     * 检查网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        return hasNetworkConnection(context);
    }

    /**
     * 检查网络是否已验证
     */
    @TargetApi(23)
    public boolean isNetworkValidated(Context context) {
        // 1000ms内连续调用返回缓存值
        long now = System.currentTimeMillis();
        // Within 1000 ms of the previous check the stored answer is returned. For example, calls
        // at 0 ms and 700 ms share one result, and a call at 1200 ms checks again.
        if (now - lastCheckTime < 1000) {
            return cachedResult;
        }
        // Updated before the check, so even a check that throws starts a new one-second window.
        lastCheckTime = now;

        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 获取活跃的网络对象
                Network network = cm.getActiveNetwork();

                // 获取指定网络的能力
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                // Null capabilities means no active network and falls through to storing false.
                if (capabilities != null) {
                    // 检查是否验证了 Internet
                    return cachedResult = capabilities.toString().contains("VALIDATED");

                }
            }else{
                // Below API 23 a connected network counts as validated.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null &&
                        activeNetwork.isConnected() &&
                        activeNetwork.getState() == android.net.NetworkInfo.State.CONNECTED) {
                    return cachedResult = true;
                }
            }
        } catch (Exception e) {
            // 出现异常时返回false
        }
        // Every path without an earlier return, including exceptions, caches false.
        return cachedResult = false;
    }

    /**
     * 网络状态（统计上报用）：1 网络已验证可用，0 其他。
     */
    public int getNetworkStatus(Context context) {
        return isNetworkValidated(context) ? 1 : 0;
    }
}
