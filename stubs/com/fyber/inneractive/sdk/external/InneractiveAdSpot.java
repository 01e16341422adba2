package com.fyber.inneractive.sdk.external;

import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Fyber's ad spot (the SDK is not here). Once the SDK is initialised a request for a
 * spot id succeeds and selects the unit controller added to the spot; the controller then shows
 * the placeholder.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveMediationName mediationName;
    private InneractiveUnitController unitController;
    private InneractiveUnitController selected;
    private RequestListener listener;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void setMediationName(InneractiveMediationName name) {
        this.mediationName = name;
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        this.unitController = controller;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void requestAd(final InneractiveAdRequest request) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (!InneractiveAdManager.wasInitialized()) {
                    listener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
                    return;
                }
                if (unitController == null || request == null || TextUtils.isEmpty(request.getSpotId())) {
                    listener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.INVALID_INPUT);
                    return;
                }
                selected = unitController;
                listener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
            }
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selected;
    }

    public boolean isReady() {
        return selected != null && !destroyed;
    }

    /** Stand-in internal: a full-screen ad is used up once shown. */
    void consume() {
        selected = null;
    }

    public void destroy() {
        destroyed = true;
        selected = null;
        listener = null;
    }
}
