/*
 * Builds an ad request by copying an existing DTBAdRequest under a slot id, then sizing it from an
 * ad format. The inner callback turns the SDK's success and failure results into this package's
 * response and error types and forwards them to listener. Results are silently dropped while
 * listener is null.
 */
package ads.aps;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import app.update2.UpdateCallback;
import eventlog.ApsEventLogger;

public class ApsAdRequest extends DTBAdRequest {

    private String placementId;
    private ApsAdFormat adFormat;
    private UpdateCallback listener;

    ApsAdRequest(DTBAdRequest request,
                 String slotuuid,
                 ApsAdFormat adFormat) {
        // placementId must be assigned before setApsAdFormat, because configureSizes reads it when
        // building the size object.
        super(request, slotuuid);
        placementId = slotuuid;
        setApsAdFormat(adFormat);
    }

    private DTBAdCallback callback = new DTBAdCallback() {

        @Override
        public void onFailure(@NonNull AdError error) {
            if (listener != null) {
                // Failures reach the listener through onResult, while successes go through
                // onStart.
                ApsAdError adError = new ApsAdError(error, placementId, adFormat);
                listener.onResult(adError);
            }
        }
        @Override
        public void onSuccess(@NonNull DTBAdResponse response) {
            if (listener != null) {
                ApsAdResponse apsAdResponse = new ApsAdResponse(response, adFormat);
                apsAdResponse.setPlacementId(placementId);
                listener.onStart(apsAdResponse);
            }
        }
    };

    private void configureSizes() {
        // Width and height are computed for every format, even the interstitial ones that ignore
        // them; for BANNER this gives 320 by 50.
        int x = ApsAdSizes.getWidth(adFormat);
        int y = ApsAdSizes.getHeight(adFormat);
        // Interstitial and rewarded formats get the interstitial size for the slot, the four
        // banner-like formats get an explicit width-by-height size, and any other format leaves
        // the sizes unchanged.
        switch (adFormat) {
            case REWARDED_VIDEO:
            case INTERSTITIAL:
                setSizes(new DTBAdSize.DTBInterstitialAdSize(placementId));
                break;
            case LEADERBOARD:
            case BANNER:
            case MREC:
            case BANNER_SMART:
                setSizes(new DTBAdSize(x, y, placementId));
                break;
            default:
                break;
        }
    }

    public void setApsAdFormat(ApsAdFormat format) {
        // Argument problems are reported through ApsInvoker first, and the assignment still runs
        // afterwards unless debug mode rethrows.
        ApsInvoker.invokeSafely(format);
        try {
            adFormat = format;
            configureSizes();
        } catch (RuntimeException e) {
            // Runtime errors from sizing are logged rather than thrown. For example, a null format
            // makes the enum switch in ApsAdSizes throw a NullPointerException, which ends up
            // here.
            ApsEventLogger.logException(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "API failure:ApsAdRequest - setApsAdFormat", e);
        }
    }

}
