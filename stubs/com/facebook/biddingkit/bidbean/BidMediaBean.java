package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Audience Network BiddingKit's creative of a won bid (not the public SDK: the
 * maker's build of it): what to draw (mediaType 1 is HTML in mediaContent, else an image),
 * where a tap goes and the trackers to call. Gson fills it from the bid response.
 */
public class BidMediaBean {
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    private List<String> clicktrackers = new ArrayList<>();
    private List<String> impressiontrackers = new ArrayList<>();

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }
}
