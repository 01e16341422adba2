package com.common.common.statistic;

/**
 * One row of table STATISTICS_BEAN (statistic.db): an event with its label, count and duration.
 * date is yyyymmdd (GMT+8), tstamp in seconds, status 1 until uploaded, upid the batch id that
 * an upload gives, ver the app version. Sent to the server as an element of RqStatisBean.data.
 */
public class StatisticsBean {
    /**
     * Fields are boxed, so null stands for a column that was never set, unlike the zero a
     * primitive would give.
     */
    private String uuid;
    private String event;
    private String label;
    private Integer times;
    private Long du;
    private String date;
    /**
     * Seconds here, but milliseconds in StatisticsBean2; code that handles both must not compare
     * them directly.
     */
    private Long tstamp;
    private Integer status;
    private String upid;
    private String ver;

    /**
     * Leaves every field null.
     */
    public StatisticsBean() {
    }

    /**
     * All ten arguments are positional, and several neighbours are Strings, so a swapped pair
     * still compiles. The order must follow the field order above.
     */
    public StatisticsBean(String uuid, String event, String label, Integer times, Long du, String date, Long tstamp, Integer status, String upid, String ver) {
        this.uuid = uuid;
        this.event = event;
        this.label = label;
        this.times = times;
        this.du = du;
        this.date = date;
        this.tstamp = tstamp;
        this.status = status;
        this.upid = upid;
        this.ver = ver;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Long getDu() {
        return du;
    }

    public void setDu(Long du) {
        this.du = du;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getTstamp() {
        return tstamp;
    }

    public void setTstamp(Long tstamp) {
        this.tstamp = tstamp;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
