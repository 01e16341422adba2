/*
 * Checks two UserApp rules: the install version is the first version name seen and stays so after
 * an update, and loading counts as complete only once every registered launcher task has reported.
 */
package com.common.common;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAppTest {

    @Test
    public void installVersionStaysTheFirstVersionAfterAnUpdate() {
        UserApp app = UserApp.curApp();
        String first = UserAppHelper.getVersionName(app);
        assertEquals(first, BaseActivityHelper.getInstallVersion(app));
        assertTrue(BaseActivityHelper.isInstallVersion(app));

        // Changing the shadow package manager's stored PackageInfo makes later version-name reads
        // see the new name, as an app update would.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = first + ".1";
        assertEquals(first, BaseActivityHelper.getInstallVersion(app));
        assertFalse(BaseActivityHelper.isInstallVersion(app));
    }

    @Test
    public void loadingIsCompleteOnlyWhenEveryLauncherTaskReported() {
        UserAppHelper helper = new UserAppHelper();
        helper.registerLauncherTask("a", false);
        helper.registerLauncherTask("b", false);
        // With b still unreported, one of two tasks done is not complete.
        helper.notifyComplateLauncherTask("a", false);
        assertFalse(helper.isLauncherTasksComplate());
        helper.notifyComplateLauncherTask("b", false);
        assertTrue(helper.isLauncherTasksComplate());
    }
}
