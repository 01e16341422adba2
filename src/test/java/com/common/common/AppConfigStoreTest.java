package com.common.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigStoreTest {

    @Test
    public void settingsFileValueWinsAndAMissingOrUnreadableValueGivesTheCallersDefault() {
        assertEquals(6, AppConfigStore.getIntConfig("WelcomeActHelperMinTime", 0));
        assertTrue(AppConfigStore.getBooleanValue("AppLocationEEA", false));
        assertEquals(7, AppConfigStore.getInt("NoSuchSetting", 7));
        // PureBgColor is in the file with no value: no number, so the default.
        assertEquals(5, AppConfigStore.getIntValue("PureBgColor", 5));
    }
}
