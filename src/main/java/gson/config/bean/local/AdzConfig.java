/*
 * Read-only holder for the root of the ad config: app-level strings and flags plus the tag and
 * zone lists. Nothing in the class assigns the fields, so unset ones read as null or 0.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * 服务器广告配置 JSON 的根对象（不是广告位配置，广告位配置见 app.ad.config）
 */
public class AdzConfig {
    private String code;
    private String appId;
    private String cfgVer;
    private String adsUpMoreDtl;
    private String storeUrl;
    private String category;
    private String country;
    private int checkMedia;
    private List<AdzTag> adzTag;
    private List<Adzs> adzs;

    public String getCode() {
        return code;
    }

    public String getAppId() {
        return appId;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    /**
     * Returns the held list itself, not a copy, so changing it changes this object's data.
     */
    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
