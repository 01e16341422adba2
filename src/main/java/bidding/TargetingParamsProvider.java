package bidding;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Interface for objects that can provide targeting parameters based on a given {@link Bid}.
 *
 */
public interface TargetingParamsProvider {
    /**
     * Provides a map of targeting parameters for the given {@link Bid}.
     *
     * @param bid The {@link Bid} for which to generate targeting parameters.
     * @return A {@link Map} containing key-value pairs of targeting parameters.
     */
    Map<String, String> getTargetingParams(@NonNull Bid bid);
}
