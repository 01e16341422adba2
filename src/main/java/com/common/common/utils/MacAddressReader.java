/*
 * Walks the device's network interfaces to find the one named wlan0 and formats its hardware
 * address as colon-separated uppercase hex pairs; any exception during the walk is logged and
 * yields null.
 */
package com.common.common.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the Wi-Fi interface's hardware address.
 */
public class MacAddressReader {

    /**
     * "AA:BB:CC:DD:EE:FF" of wlan0, null when it can't be read.
     */
    public static String read(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Names match ignoring case, and when no interface matches, the loop ends and null
                // is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 with no address ends the search at once with null.
                if (mac == null || mac.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking gives 0 to 255, so byte -1 prints as FF, and 10 as 0A.
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.logErrorIfEnabled("COM-MacAddressReader", "read failed: " + e);
        }
        return null;
    }
}
