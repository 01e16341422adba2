package com.common.common;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAppTest {

    @Test
    public void appIsInTheBackgroundOnlyWhenNoActivityIsStarted() {
        ActivityController<Activity> act = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(UserApp.isBackground());
        act.pause().stop();
        assertTrue(UserApp.isBackground());
    }

    @Test
    public void installVersionIsTheFirstVersionSeen() {
        UserApp app = UserApp.curApp();
        String running = UserAppHelper.getVersionName(app);
        assertEquals(running, BaseActivityHelper.getInstallVersion(app));
        assertTrue(BaseActivityHelper.isInstallVersion(app));
        // An update: the stored install version stays, the running one differs.
        UserApp.setSharePrefParamValue(app, "DBT_INSTALL_VERSION", "1.0");
        assertEquals("1.0", BaseActivityHelper.getInstallVersion(app));
        assertFalse(BaseActivityHelper.isInstallVersion(app));
    }

    @Test
    public void loadingIsCompleteOnlyWhenEveryLauncherTaskReported() {
        UserAppHelper helper = new UserAppHelper();
        helper.registerLauncherTask("a", false);
        helper.registerLauncherTask("b", false);
        helper.notifyComplateLauncherTask("a", false);
        assertFalse(helper.isLauncherTasksComplate());
        helper.notifyComplateLauncherTask("b", false);
        assertTrue(helper.isLauncherTasksComplate());
    }
}
