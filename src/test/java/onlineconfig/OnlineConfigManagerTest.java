package onlineconfig;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online config sync against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest {
    private Context app;
    private RequestQueue queue;
    private OnlineConfigManager manager;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server; the failure test stops it at once so every request
        // fails.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        queue = VolleySingleton.getInstance(app).getRequestQueue();
        manager = OnlineConfigManager.init(app, queue);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** One run of the sync task on a worker thread; its answer comes through the main looper. */
    private void runOnce(OnlineConfigManager.SyncTask task) throws InterruptedException {
        Thread worker = new Thread(task);
        worker.start();
        // Idling the main looper between 10 ms joins lets answers posted there run, and the loop
        // ends once the worker thread has died.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }

    private static long firstDelayMs(ScheduledExecutorService scheduler) {
        // The queue's head is its earliest task, so its remaining delay is the next sync's wait;
        // an empty queue would throw here.
        return ((java.util.concurrent.Delayed) ((ScheduledThreadPoolExecutor) scheduler).getQueue().peek()).getDelay(TimeUnit.MILLISECONDS);
    }

    @Test
    public void syncParsesTheParamsAndCachesThem() throws Exception {
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
        runOnce(manager.new SyncTask(service, app, queue, new HashMap<String, Object>()));

        assertTrue(manager.isSynced());
        assertEquals("1", OnlineConfigManager.getOnlineParam("standin_server"));
        assertEquals("0", OnlineConfigManager.getOnlineParam("GameCert"));
        String cached = app.getSharedPreferences("onlineSp2", Context.MODE_PRIVATE).getString("onlineJson2", "");
        assertTrue(cached, cached.contains("\"standin_server\":\"1\""));
        assertFalse(manager.getRequestHash().isEmpty());
        assertTrue(manager.getCurrentServerTime() > 0);
        // After a success the next sync is in 30 minutes.
        assertTrue(service.isShutdown());
        // Thirty minutes is 1,800,000 ms, and 29 leaves room for the time spent since the run was
        // scheduled.
        assertTrue(firstDelayMs(manager.scheduler) > TimeUnit.MINUTES.toMillis(29));
        // Stops the scheduled sync so it cannot fire during a later test.
        manager.scheduler.shutdownNow();
    }

    @Test
    public void tenFailuresInARowWaitThirtyMinutes() throws Exception {
        StandInServer.stop();
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
        OnlineConfigManager.SyncTask task = manager.new SyncTask(service, app, queue, new HashMap<String, Object>());
        // The same task object runs each time, so nine failures in a row are counted on it before
        // the check.
        for (int i = 1; i <= 9; i++) {
            runOnce(task);
        }
        assertFalse(service.isShutdown());

        runOnce(task);
        assertTrue(service.isShutdown());
        // The tenth failure puts a different scheduler on the manager.
        assertNotSame(service, manager.scheduler);
        assertTrue(firstDelayMs(manager.scheduler) > TimeUnit.MINUTES.toMillis(29));
        manager.scheduler.shutdownNow();
    }
}
