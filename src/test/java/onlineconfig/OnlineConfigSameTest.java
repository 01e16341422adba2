package onlineconfig;

import android.app.Application;

import com.android.volley.VolleySingleton;
import com.common.common.AppConfig;
import com.common.common.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static testutil.TestUtil.waitFor;

/**
 * A second start of the online config sends the hash of the params the app holds (cache_code);
 * the server has the same data, answers "same", and the app keeps its params.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigSameTest {

    @Test
    public void secondSyncIsAnsweredSame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        // The debug log shows which branch the sync took.
        AppConfig.debugMode = true;
        LogUtils.initDebugFlag(app);
        // A fresh start of the app: no manager from an earlier test.
        Field instance = OnlineConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static field so that init does not hand back an earlier test's manager.
        instance.set(null, null);
        OnlineConfigManager manager = OnlineConfigManager.init(app, VolleySingleton.getInstance(app).getRequestQueue());
        try {
            manager.start("", "", "");
            waitFor(manager::isSynced);
            // The hash of the params after the first sync; the second start sends it.
            String hash = manager.getRequestHash();

            manager.start("", "", "");
            // Matched by prefix; this log appears only with the debug flag set above.
            waitFor(() -> ShadowLog.getLogsForTag("COM-NewOnlineParams").stream()
                    .anyMatch(log -> log.msg.startsWith("请求缓存生效中")));
            // An unchanged hash shows the "same" answer replaced nothing.
            assertEquals(hash, manager.getRequestHash());
            assertEquals("1", OnlineConfigManager.getOnlineParam("standin_server"));
        } finally {
            // The debug flag and the server are static, so they are restored even on failure to
            // keep later tests unaffected.
            manager.scheduler.shutdownNow();
            AppConfig.debugMode = false;
            LogUtils.initDebugFlag(app);
            StandInServer.stop();
        }
    }
}
