package com.common.net;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.net.request.StringNetRequest;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetLib as the application's NetLibInitTask sets it up (OkHttp, the common headers): a 404
 * comes back to the caller as an error once the request's retries are used up.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLibErrorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void notFoundReachesTheCallerAfterTheRetries() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        NetLib.getInstance().addRequest(new StringNetRequest(StandInServer.baseUrl() + "/no/such/path",
                result::set, result::set) {
            @Override
            protected int getDefaultRetryCount() {
                return 2;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue("got " + result.get(), result.get() instanceof VolleyError);
        int sent = 0;
        for (StandInServer.Received r : StandInServer.received()) {
            if (r.path.equals("/no/such/path")) {
                sent++;
                assertFalse(r.headers.get("app_id").isEmpty());
            }
        }
        assertEquals(3, sent);
    }
}
