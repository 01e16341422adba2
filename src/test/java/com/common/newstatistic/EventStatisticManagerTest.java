package com.common.newstatistic;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.common.statistic.ServiceUnavailableException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.waitFor;

/**
 * The new event statistics queue: an event stays queued while uploads fail and leaves it once
 * the server took it; a full batch (NDConfig's count limit, 20) is sent without waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class EventStatisticManagerTest {

    @Test
    public void eventsStayUntilTheServerTakesThemAndAFullBatchGoesAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's default network is 2G (EDGE), which NDConfig's network mask refuses.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The uploader runs off the test thread, so the list must take concurrent adds.
        final List<JSONArray> sent = new CopyOnWriteArrayList<>();
        // The server starts out down, so the first upload throws.
        final AtomicBoolean down = new AtomicBoolean(true);
        EventStatisticManager manager = EventStatisticManager.getInstance();
        // These common params are merged into every event; _date shows that below.
        final JSONObject params = new JSONObject().put("_date", "20240101");
        manager.init(app, () -> params, (domain, param, batch, ssl) -> {
            // Every attempt is recorded, failed ones too, so the same event can be seen going
            // twice.
            sent.add(new JSONObject(param).getJSONArray("data"));
            if (down.get()) {
                // This exception is the failure that leaves the event queued.
                throw new ServiceUnavailableException("down");
            }
            return "{code:0}";
        });

        manager.trackEventBatch("level_end", new JSONObject().put("level", 3));
        // flush sends at once instead of waiting for the batch to fill.
        manager.flush();
        waitFor(() -> sent.size() == 1);
        down.set(false);
        manager.flush();
        // The second attempt resends the event the first one lost.
        waitFor(() -> sent.size() == 2);
        // The last of the batch: events queued by earlier tests of the same run go before it.
        JSONObject event = sent.get(1).getJSONObject(sent.get(1).length() - 1);
        assertEquals("level_end", event.getString("_event"));
        assertEquals(3, event.getInt("level"));
        assertEquals("20240101", event.getString("_date"));
        // With the queue empty, a flush sends nothing; after 300 ms there are still 2 uploads.
        manager.flush();
        Thread.sleep(300);
        assertEquals("nothing is left to send", 2, sent.size());

        // Twenty events fill a batch, which must go out without any flush, holding exactly 20.
        for (int i = 0; i < 20; i++) {
            manager.trackEventBatch("e" + i, new JSONObject());
        }
        waitFor(() -> sent.size() == 3);
        assertEquals(20, sent.get(2).length());
    }
}
