package com.common.common.statistic;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.VolleySingleton;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.waitFor;

/**
 * The old event statistics (EventReporter): events are cached, written to statistic.db and sent
 * to the stand-in server in a batch; a batch that fails stays in the DB under its batch id and
 * is sent again under the same id; rows are deleted only once the server took them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReporterUploadTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void failedBatchIsKeptAndSentAgainThenRemoved() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        StandInServer.stop();

        EventReporter.init(app, VolleySingleton.getInstance(app).getRequestQueue(), Executors.newSingleThreadExecutor());
        EventReporter.onEvent("stat_test", "first");
        EventReporter.getInstance().reportAppOpen(app);

        // No server: the batch gets its id and stays.
        final String[] upid = new String[1];
        waitFor(() -> (upid[0] = queryUpid(app)) != null);
        assertTrue(countRows(app) >= 1);

        StandInServer.start();
        waitFor(() -> body(upid[0]) != null && countRows(app) == 0);

        // The batch went under the id it was given while the server was down.
        JSONObject body = body(upid[0]);
        // The manifest's UMENG_APPKEY.
        assertEquals("e5f0c1a2b3d4e5f6a7b8c9d0", body.getString("appId"));
        JSONArray data = body.getJSONArray("data");
        boolean sent = false;
        for (int i = 0; i < data.length(); i++) {
            sent |= "stat_test".equals(data.getJSONObject(i).getString("event"))
                    && "first".equals(data.getJSONObject(i).getString("label"));
        }
        assertTrue(sent);
    }

    /** A server that answers an error code with a 0 in it has not taken the batch: it stays. */
    @Test
    public void aBatchTheServerRefusesStaysInTheDb() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        StandInServer.stop();
        final AtomicInteger answered = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress(StandInServer.HOST, StandInServer.PORT), 0);
        refusing.createContext("/", exchange -> {
            byte[] reply = "-100".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            answered.incrementAndGet();
        });
        refusing.start();
        try {
            EventReporter.init(app, VolleySingleton.getInstance(app).getRequestQueue(), Executors.newSingleThreadExecutor());
            EventReporter.onEvent("stat_test", "refused");
            EventReporter.getInstance().reportAppOpen(app);
            // The batch has its id, so its upload is under way; the app's other requests get the
            // same answer, so the rows are checked after an answer that came later.
            final String[] upid = new String[1];
            waitFor(() -> (upid[0] = queryUpid(app)) != null);
            final int before = answered.get();
            waitFor(() -> answered.get() > before);
            idle(5000);
            assertEquals(upid[0], queryUpid(app));
        } finally {
            refusing.stop(0);
        }
    }

    /** The body of the upload (statVer 3.2) that carried the batch id, or null. */
    private static JSONObject body(String upid) throws Exception {
        for (StandInServer.Received upload : StandInServer.received()) {
            if (upload.path.equals("/EventStatServ/report.do") && "3.2".equals(upload.params.get("statVer"))) {
                JSONObject body = new JSONObject(new String(Base64.getUrlDecoder().decode(upload.params.get("ENCODE_DATA")), StandardCharsets.UTF_8));
                if (upid.equals(body.getString("uuid"))) {
                    return body;
                }
            }
        }
        return null;
    }

    private static SQLiteDatabase db(Application app) {
        return SQLiteDatabase.openDatabase(app.getDatabasePath("statistic.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static String queryUpid(Application app) {
        try (SQLiteDatabase db = db(app);
             Cursor c = db.rawQuery("select UPID from STATISTICS_BEAN where UPID is not NULL", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static int countRows(Application app) {
        try (SQLiteDatabase db = db(app);
             Cursor c = db.rawQuery("select count(*) from STATISTICS_BEAN", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
