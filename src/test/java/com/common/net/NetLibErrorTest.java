package com.common.net;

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
import static testutil.TestUtil.received;
import static testutil.TestUtil.waitFor;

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
        waitFor(() -> result.get() != null);

        assertTrue("got " + result.get(), result.get() instanceof VolleyError);
        assertFalse(received(0, "/no/such/path").headers.get("app_id").isEmpty());
        assertEquals(3, StandInServer.received().stream().filter(r -> r.path.equals("/no/such/path")).count());
    }
}
