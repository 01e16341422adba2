/*
 * Mutable record of one mediation SDK initialization: start and end times and a status string, set
 * and read through plain accessors with no checks on order or units.
 */
package com.ads.utils;

/**
 * 测试模式下记录一个聚合 SDK 的初始化：开始、结束时间和状态
 */
public class AdsMediationBean {
    private long startTime;
    private long endTime;
    private String status;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
