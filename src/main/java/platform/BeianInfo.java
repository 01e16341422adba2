package platform;

import android.content.Context;

import com.common.common.AppConfigStore;

/**
 * The app's filing (备案) information shown on the welcome page.
 */
public class BeianInfo {

    /**
     * Extra filing lines from the local settings (BeianExtraText), or "".
     */
    public static String getExtraText(Context context) {
        // "" when the setting is absent.
        return AppConfigStore.getString("BeianExtraText", "");
    }
}
