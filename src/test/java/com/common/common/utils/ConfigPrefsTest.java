/*
 * Checks ConfigPrefs counting over simulated restarts by clearing its static singleton through
 * reflection, so the next getInstance builds it again from the stored preferences. Each test
 * starts from a cleared singleton.
 */
package com.common.common.utils;

import com.common.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Launch counts and launch-day numbers that statistics and new-user rules rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPrefsTest {

    /** A new process: the singleton is made again from what the preferences hold. */
    private static ConfigPrefs newProcess() throws Exception {
        Field f = ConfigPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return ConfigPrefs.getInstance();
    }

    @Before
    public void freshProcess() throws Exception {
        newProcess();
    }

    @Test
    public void launchesAreCountedOverProcesses() throws Exception {
        UserApp app = UserApp.curApp();
        ConfigPrefs first = ConfigPrefs.getInstance();
        first.init(app);
        assertEquals(1, first.getLaunchCount());
        assertTrue(first.isLifeFirst());
        assertTrue(first.isDayFirst());
        assertEquals(1, first.getNewUserState(app));

        // A second process on the same day: launch count 2, no longer first in life or in the day,
        // and new-user state 0.
        ConfigPrefs second = newProcess();
        second.init(app);
        assertEquals(2, second.getLaunchCount(app));
        assertFalse(second.isLifeFirst());
        assertFalse(second.isDayFirst());
        assertEquals(0, second.getNewUserState(app));
        assertEquals(2, second.getVersionLaunchCount());
    }

    @Test
    public void launchDayCountsCalendarDaysFromTheFirstPlay() {
        // The app is a Cocos game (AppConfig.properties): the game keeps the first play time.
        UserApp app = UserApp.curApp();
        assertEquals(1, ConfigPrefs.getInstance().getLaunchDay(app));
        // Two days and a minute back is usually two calendar days earlier, giving day 3, but three
        // days earlier when the test runs within a minute after midnight, giving day 4.
        int twoDaysAgo = (int) (System.currentTimeMillis() / 1000L - 2 * 86400L - 60);
        app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt("user_firstPlayTime", twoDaysAgo).commit();
        int day = ConfigPrefs.getInstance().getLaunchDay(app);
        assertTrue("day " + day, day == 3 || day == 4);
    }

    @Test
    public void plainDaysAdvanceByOneWhateverTheGapAndOnlyForwards() {
        ConfigPrefs prefs = ConfigPrefs.getInstance();
        // Day 1 seen first starts the count at 1; day 5 adds only one, a repeat of 5 or an earlier
        // 3 leaves it at 2, and day 6 moves it to 3.
        assertEquals(1, prefs.getActiveDays(1));
        assertEquals(2, prefs.getActiveDays(5));
        assertEquals(2, prefs.getActiveDays(5));
        assertEquals(2, prefs.getActiveDays(3));
        assertEquals(3, prefs.getActiveDays(6));
    }

    @Test
    public void trackingStaysOffWhenFirstSeenAfterDayOne() {
        // First seen at day 4, counting never starts and stays 0 for later days too.
        assertEquals(0, ConfigPrefs.getInstance().getActiveDays(4));
        assertEquals(0, ConfigPrefs.getInstance().getActiveDays(5));
    }

    @Test
    public void dayActiveFiguresGoOutOncePerDay() {
        ConfigPrefs prefs = ConfigPrefs.getInstance();
        assertTrue(prefs.isFirstLaunchOfDay(1));
        // A second ask for the same day is false, a new day is true again, and going back to day 1
        // does not count as new.
        assertFalse(prefs.isFirstLaunchOfDay(1));
        assertTrue(prefs.isFirstLaunchOfDay(2));
        assertFalse(prefs.isFirstLaunchOfDay(1));
    }
}
