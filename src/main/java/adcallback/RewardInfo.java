/*
 * Describes an earned reward as a non-null currency and an integer amount.
 */
package adcallback;

import androidx.annotation.NonNull;

public interface RewardInfo {
    @NonNull
    String getCurrency();

    int getAmount();
}
