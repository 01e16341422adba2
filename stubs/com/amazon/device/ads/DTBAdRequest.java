package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Amazon APS DTBAdRequest (the SDK is not here): loadAd answers with a bid for the
 * first size set, or NO_FILL when none is set.
 */
public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest() {
    }

    public DTBAdRequest(DTBAdRequest request, String slotUuid) {
        if (request != null) {
            sizes.addAll(request.sizes);
        }
    }

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sizes.isEmpty()) {
                    callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no ad size set"));
                } else {
                    String slot = sizes.get(0).slotUUID;
                    callback.onSuccess(new DTBAdResponse(slot, "t1", "standin-bid:" + slot));
                }
            }
        });
    }
}
