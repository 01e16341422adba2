package ad.net;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Reads a String field of the app's BuildConfig; its value is a comma-separated list (kept as
 * stored). Gives three empty parts when the field is absent.
 */
public final class CryptoUtil {
    public static String[] readBuildConfigField(String name) {
        try {
            Context context = UserAppHelper.curApp();
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Object value = buildConfig.getField(name).get(null);
            if (value instanceof String) {
                // A limit of -1 keeps trailing empty parts, so "a,," yields three parts.
                String[] parts = ((String) value).split(",", -1);
                // Fewer than three parts falls through to the default, the same as a missing or
                // non-String field.
                if (parts.length >= 3) {
                    return parts;
                }
            }
        } catch (Throwable e) {
            NetAdSdkImpl.getInstance().getClass();
        }
        return new String[]{"", "", ""};
    }
}
