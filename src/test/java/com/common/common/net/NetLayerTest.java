package com.common.common.net;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.net.NetConfig;
import com.common.net.NetLib;
import com.common.net.common.NetEngineType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.net.request.StringNetRequest;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.received;
import static testutil.TestUtil.waitFor;

/**
 * The network layer against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A NetLib request through each engine, the OkHttp one signed (csrf-token, encrypted URL). */
    @Test
    public void netLibRequestReachesServerAndComesBack() throws Exception {
        for (NetEngineType engine : NetEngineType.values()) {
            NetLib.getInstance().init(RuntimeEnvironment.getApplication(),
                    new NetConfig.Builder().setEngineType(engine).build());
            // Only the OkHttp engine signs, and the server's encrypted flag must match this for
            // each engine.
            final boolean signed = engine == NetEngineType.OKHTTP;
            final AtomicReference<Object> result = new AtomicReference<>();
            String url = StandInServer.baseUrl() + "/dbt/getMyArea.do?format=json&engine=" + engine;
            // Requests already recorded are skipped, so the lookup below finds only this engine's
            // request and not one from an earlier loop pass.
            int seen = StandInServer.received().size();
            // Success and error both land in result, so the wait ends either way and the assertion
            // tells them apart by type.
            NetLib.getInstance().addRequest(new StringNetRequest(url, result::set, result::set) {
                @Override
                protected boolean isSignRequired() {
                    return signed;
                }
            });
            waitFor(() -> result.get() != null);

            assertTrue(engine + " got " + result.get(), result.get() instanceof String);
            StandInServer.Received received = received(seen, "/dbt/getMyArea.do");
            assertEquals(engine.name(), received.params.get("engine"));
            assertEquals(signed, received.encrypted);
        }
    }

    /** The disaster-recovery hosts are fetched from the "dr" domain and kept for the next start. */
    @Test
    public void disasterRecoveryConfigIsFetchedAndKept() throws Exception {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Blanking the key first lets the wait below notice the freshly fetched value.
        prefs.setString(RuntimeEnvironment.getApplication(), "APP_DISEASE_CONFIG_HOST", "");
        int seen = StandInServer.received().size();
        DomainConfigManager.getInstance().fetchOnlineConfig();
        waitFor(() -> !prefs.getString(RuntimeEnvironment.getApplication(), "APP_DISEASE_CONFIG_HOST", "").isEmpty());

        StandInServer.Received received = received(seen, "/dr/drcfg");
        assertNotNull(received);
        assertTrue(received.encrypted);
        assertTrue(received.params.containsKey("id"));
        assertEquals("{\"sdk\":\"\",\"game\":\"\"}",
                prefs.getString(RuntimeEnvironment.getApplication(), "APP_DISEASE_CONFIG_HOST", ""));
    }
}
