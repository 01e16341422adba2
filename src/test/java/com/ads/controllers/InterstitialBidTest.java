package com.ads.controllers;

import android.app.Activity;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.MintegralInitManager;
import com.jh.configmanager.AdConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ad.config.InterstitialConfig;
import listeners.InterstitialListener;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.waitFor;

/**
 * An interstitial zone that only bids (Mintegral S2S, 789): the controller's bid round asks the
 * bidding server, the adapter takes the bid's price and markup, the bid wins, the ad loads from
 * the markup, and the win notice (the bid's nurl) reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialBidTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void s2sBidWinsLoadsAndSendsItsWinNotice() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch's ads tasks have started the network's SDK before the zone bids.
        MintegralInitManager.getInstance().initSDK(act, "app1,key1,unit1", null);
        waitFor(() -> MintegralInitManager.getInstance().isInit());
        InterstitialConfig config = (InterstitialConfig) AdConfigManager.getInstance().jsonBeanToConfig(
                "{\"code\":\"0\",\"appId\":\"bidtest\",\"cfgVer\":\"1\",\"adzs\":[{\"zoneType\":1,\"zkey\":\"INTERSTITAL\","
                        + "\"adzId\":\"bid_inters\",\"bidTime0ut\":5,\"idsInfo\":[],\"bidIdsInfos\":[{\"platformId\":789,"
                        + "\"adzPlat\":789,\"idVals\":\"app1,key1,unit1\",\"rate\":\"1\",\"floorPrice\":\"0\"}]}]}")
                .get("INTERSTITAL");
        final boolean[] loaded = {false};
        InterstitialController controller = new InterstitialController(config, act, new InterstitialListener() {
            @Override public void onReceiveAdSuccess() { loaded[0] = true; }
            @Override public void onReceiveAdFailed(String error) { }
            @Override public void onShowAd() { }
            @Override public void onClickAd() { }
            @Override public void onCloseAd() { }
        });
        controller.load();

        StandInServer.Received win = null;
        for (int i = 0; i < 1000 && (win == null || !loaded[0]); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (StandInServer.Received r : StandInServer.received()) {
                win = r.path.equals("/BiddingServer/bid/win") ? r : win;
            }
        }
        AdsAdapterBase winner = controller.getBidWinAdapter();
        assertNotNull("the bid won", winner);
        assertEquals(789, winner.getAdPlatId());
        assertTrue(winner.getAdPrice() > 0);
        assertNotNull("the win notice reached the server", win);
        assertEquals("789", win.params.get("platformId"));
        assertEquals(winner.getAdPrice(), Double.parseDouble(win.params.get("price")), 0);
        assertTrue("the ad loaded from the bid's markup", loaded[0] && controller.isLoaded());
    }
}
