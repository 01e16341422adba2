package ads.aps;

import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.device.ads.DTBAdResponse;

/**
 * An APS bid response with the ad format and placement it was asked for.
 */
public class ApsAdResponse {
    private final DTBAdResponse response;
    private final ApsAdFormat adFormat;
    private String placementId;

    ApsAdResponse(DTBAdResponse response, ApsAdFormat adFormat) {
        this.response = response;
        this.adFormat = adFormat;
    }

    /**
     * Set after construction, so placementId stays null until this runs.
     */
    void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
