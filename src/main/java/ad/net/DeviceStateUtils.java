/*
 * Reports rooted when an su binary exists at any of three fixed system paths; if none exists it
 * returns false.
 */
package ad.net;

import java.io.File;

/**
 * Device state checks for the offer request.
 */
public final class DeviceStateUtils {
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
