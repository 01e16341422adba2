/*
 * Stateless connectivity and telephony probes. A failure does not throw; it returns the no-network
 * code or an empty string.
 */
package ad.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection type and carrier for the offer request.
 */
public final class NetworkUtils {

    // 0 无网络, 1 wifi, 2 移动网络
    public static int getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Ethernet, like any other connected type that is not Wi-Fi, returns 2.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    // 运营商代码 (MCC+MNC)
    public static String getCarrierCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's MCC and MNC as one digit string of five or six
            // digits, or an empty string when no SIM is present.
            return tm == null ? "" : tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }
}
