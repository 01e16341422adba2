package app.auction;

import android.content.Context;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.openwrap.core.POBRequest;

import timeout.MainThreadRunner;

/**
 * Utility class for common methods
 */
public class OpenWrapUtils {

    /**
     * checks if the input is valid before trying to load an ad
     *
     * @param context activity context
     * @param publisherId pubID
     * @param profileId profileId
     * @param adSize ad size object
     * @return flag if the input is valid
     */
    public static boolean isValidInput(@Nullable Context context,
                                       @Nullable String publisherId,
                                       @Nullable String profileId,
                                       @Nullable Object adSize) {
        boolean retValue = true;
        // A null context or size fails the check, and the publisher and profile IDs must also be
        // non-empty. The size is only null-checked.
        if (context == null || adSize == null || MainThreadRunner.isNullOrEmpty(publisherId) || MainThreadRunner.isNullOrEmpty(profileId)) {
            retValue = false;
        }
        return retValue;
    }

    /**
     * fetch the first slot listed in the request object
     *
     * @param adRequest ad request object
     * @return {@link com.pubmatic.sdk.openwrap.core.xZp_2}
     */
    @Nullable
    public static com.pubmatic.sdk.openwrap.core.xZp_2 getFirstSlot(@Nullable POBRequest adRequest) {
        if (adRequest != null) {
            com.pubmatic.sdk.openwrap.core.xZp_2[] slots = adRequest.Xam();
            // A null or empty slot array returns null, the same as a null request. Only the first
            // slot is returned, and any others are ignored.
            if (slots != null && slots.length != 0) {
                return slots[0];
            }
        }
        return null;
    }
}
