package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS DTBAdResponse (the SDK is not here): the bid's slot, price point and
 * bid info that a later fetchAd takes.
 */
public class DTBAdResponse {
    final String slotUuid;
    final String pricePoint;
    final String bidInfo;

    DTBAdResponse(String slotUuid, String pricePoint, String bidInfo) {
        this.slotUuid = slotUuid;
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }
}
