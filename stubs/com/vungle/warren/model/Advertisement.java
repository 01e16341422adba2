package com.vungle.warren.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Vungle's ad model (the SDK is not here), read by AdQuality. The stand-in caches no
 * ad files, so there are no downloadable urls.
 */
public class Advertisement {
    private String campaign;
    private String adMarketId;
    private final Map<String, String> downloadableUrls = new HashMap<>();

    public String getCampaign() {
        return campaign;
    }

    public String getAdMarketId() {
        return adMarketId;
    }

    public Map<String, String> getDownloadableUrls() {
        return downloadableUrls;
    }
}
