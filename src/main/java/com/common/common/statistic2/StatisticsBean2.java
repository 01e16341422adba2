package com.common.common.statistic2;

import com.common.common.statistic.StatisticsBean;

/**
 * One row of table STATISTICS_BEAN (statistic2.db): a sequence event. Same columns as
 * StatisticsBean; tstamp is in milliseconds here. Sent as an element of RqStatisBean2.data.
 */
public class StatisticsBean2 extends StatisticsBean {

    /**
     * Adds no fields. Only the database file and the tstamp unit differ, so both types share every
     * getter and setter.
     */
    public StatisticsBean2() {
    }

    public StatisticsBean2(String uuid, String event, String label, Integer times, Long du, String date, Long tstamp, Integer status, String upid, String ver) {
        super(uuid, event, label, times, du, date, tstamp, status, upid, ver);
    }
}
