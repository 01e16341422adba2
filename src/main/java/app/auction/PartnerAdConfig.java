package app.auction;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.base.POBPartnerConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Partner config of an ad for a given ad format.
 */
public class PartnerAdConfig implements POBPartnerConfig {

    @NonNull
    private final AdFormat adFormat;

    /**
     * Extra information related to the config.
     */
    @NonNull
    private Map<String, Object> extras;

    /**
     * Construct PartnerAdConfig object.
     *
     * @param adFormat - Ad format
     */
    public PartnerAdConfig(@NonNull AdFormat adFormat) {
        this.adFormat = adFormat;
        // A synchronized map allows single calls from any thread, but iterating over it still
        // requires locking on the map.
        extras = Collections.synchronizedMap(new HashMap<>());
    }
}
