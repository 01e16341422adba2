/*
 * One ad platform's distribution entry of the server ad config, one object per JSON entry. The
 * class has no constructor, setters or field initializers, so each field is either set when the
 * JSON is read reflectively or left at Java's default of 0, 0.0 or null. The getters only hand
 * back the fields, and the nested virtual IDs arrive as VirIds objects.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * 广告平台分发配置（服务器广告配置 JSON）
 */
public class IdsInfo {
    private int platformId;
    private int adzPlat;
    private String idVals;
    private int priority;
    private double percent;
    private int groupId;
    private double reqInter;
    private double banShowTime;
    private double vSplaShowTm;
    /**
     * timesLimit and clsBtnSize below are kept as raw text, and this class does no parsing of
     * them.
     */
    private String timesLimit;
    private int clickAreaLegal;
    private int doublePop;
    private int clsBtnPosition;
    private String clsBtnSize;
    private int ensure;
    private double maxReqFailTimes;
    private double retryTimes;
    private List<VirIds> virIds;
    private double price;
    private double rate;
    private String currency;
    private int rotaTimeout;
    private int showTimeOut;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public int getPriority() {
        return priority;
    }

    public double getPercent() {
        return percent;
    }

    public int getGroupId() {
        return groupId;
    }

    public double getReqInter() {
        return reqInter;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    public double getvSplaShowTm() {
        return vSplaShowTm;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getClickAreaLegal() {
        return clickAreaLegal;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public String getClsBtnSize() {
        return clsBtnSize;
    }

    public int getEnsure() {
        return ensure;
    }

    public double getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public double getRetryTimes() {
        return retryTimes;
    }

    public List<VirIds> getVirIds() {
        // Returns the parsed list itself, so a caller's changes to it are seen by every other
        // holder of this object. It is null when the JSON had no virIds.
        return virIds;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public int getRotaTimeout() {
        return rotaTimeout;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }
}
