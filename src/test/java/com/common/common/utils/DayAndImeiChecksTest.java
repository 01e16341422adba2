/*
 * Checks two CommonUtil helpers with fixed inputs. getIntervalDay counts calendar-day boundaries
 * in the default time zone rather than elapsed 24-hour spans, and checkIMEI accepts only a
 * 15-digit string whose last digit passes the Luhn check.
 */
package com.common.common.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The day and id checks that launch statistics rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DayAndImeiChecksTest {
    /**
     * Captured when the test instance is built. JUnit builds a new instance for each test, so this
     * is the zone in force before that test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Puts the JVM-wide default back, so later tests in the same run do not see the Shanghai
        // zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void intervalDayCountsCalendarDaysInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // (t + 8 h) % day is the time since local midnight in UTC+8, which has no daylight saving.
        // Subtracting it gives local midnight, and adding 23 h gives 23:00 on that local day.
        long lateEvening = 1700000000000L - (1700000000000L + 8 * 3600000L) % 86400000L + 23 * 3600000L;
        // 23:00 plus 2 h is 01:00 on the next day: only 2 hours apart, but 1 day.
        assertEquals(1, CommonUtil.getIntervalDay(lateEvening, lateEvening + 2 * 3600000L));
        // 03:00 and 23:00 on the same local day are 20 hours apart, yet count as 0 days.
        assertEquals(0, CommonUtil.getIntervalDay(lateEvening - 20 * 3600000L, lateEvening));
        assertEquals(3, CommonUtil.getIntervalDay(lateEvening, lateEvening + 3 * 86400000L));
    }

    @Test
    public void imeiNeedsFifteenDigitsWithLuhnCheck() {
        assertTrue(CommonUtil.checkIMEI("490154203237518"));
        assertFalse(CommonUtil.checkIMEI("490154203237519"));
        assertFalse(CommonUtil.checkIMEI("49015420323751"));
        assertFalse(CommonUtil.checkIMEI(null));
    }
}
