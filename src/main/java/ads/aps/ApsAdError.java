/*
 * Wraps an existing AdError, copying its code and message into a new error that also records the
 * placement id and ad format.
 */
package ads.aps;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.device.ads.AdError;

public class ApsAdError extends AdError {
	private String placementId;
	private ApsAdFormat adFormat;

	ApsAdError(@NonNull AdError adError, @NonNull String placementId, @NonNull ApsAdFormat adFormat) {

		super(adError.getCode(), adError.getMessage());
		this.placementId = placementId;
		this.adFormat = adFormat;
	}

}
