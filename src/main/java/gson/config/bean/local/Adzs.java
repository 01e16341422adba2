/*
 * Read-only holder for one ad zone's settings: identifiers, timing values, limits, reserved
 * strings, a user-value group and three id lists. The class has only getters and never assigns its
 * fields, so anything unset reads as null, 0 or 0.0. UserValueGroup nests per-user limits in the
 * same style.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * 广告位配置（服务器广告配置 JSON）
 */
public class Adzs {
    private int zoneType;
    /**
     * Identifiers are kept as strings; nothing here parses or checks them.
     */
    private String zkey;
    private String adzId;
    private int jhType;
    private String jhId;
    private int adzVer;
    private int zoneSize;
    private int acceptType;
    /**
     * Timing values are doubles, so fractional amounts are kept as given.
     */
    private double rotaTimeout;
    private double reqTimeout;
    private double spaceTime;
    private double delayTime;
    private double dayDelayTime;
    private int priority;
    /**
     * A String here, while UserValueGroup holds its timesLimit as an int; the two are not
     * interchangeable.
     */
    private String timesLimit;
    private int setId;
    private int flowGroupId;
    /**
     * Same name and type as AdzTag's rotaId, so the two values compare directly as ints.
     */
    private int rotaId;
    /**
     * Four reserved strings, one each beside the adz, set, flowGroup and rota values, carried
     * without parsing.
     */
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private int customReqTiming;
    private int admobMediationAutoInit;
    private int closeBtn;
    private double banRefreshTime;
    private double banCloseTime;
    /**
     * Spelled bidTime0ut with a digit zero; its getter keeps the same spelling.
     */
    private double bidTime0ut;
    private double bidAdvanceTime;
    private double interOtherItst;
    private double countDown;
    private double reqInterTime;
    private int splaClickSkip;
    private double splaMaxShowTm;
    /**
     * Null when absent; callers must check before reading its limits.
     */
    private UserValueGroup userValueGroup;
    /**
     * Each list getter returns the held list itself, not a copy, and may return null.
     */
    private List<VirIds> virIds;
    private List<IdsInfo> idsInfo;
    private List<BidIdsInfo> bidIdsInfos;

    public int getZoneType() {
        return zoneType;
    }

    public String getZkey() {
        return zkey;
    }

    public String getAdzId() {
        return adzId;
    }

    public int getJhType() {
        return jhType;
    }

    public String getJhId() {
        return jhId;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public int getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public double getDayDelayTime() {
        return dayDelayTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public int getCustomReqTiming() {
        return customReqTiming;
    }

    public int getAdmobMediationAutoInit() {
        return admobMediationAutoInit;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getBidTime0ut() {
        return bidTime0ut;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public double getInterOtherItst() {
        return interOtherItst;
    }

    public double getCountDown() {
        return countDown;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }

    /**
     * 用户价值分组
     */
    public static class UserValueGroup {
        /**
         * Same pattern as the zone: timing values as doubles, counts as ints.
         */
        private double timeLimit;
        private int timesLimit;
        private double resetPeriod;
        /**
         * The levels are strings; nothing here converts them to numbers.
         */
        private List<String> ecpmLevels;

        public double getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public double getResetPeriod() {
            return resetPeriod;
        }

        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }

}
