package com.jh.sdk;

import android.app.Activity;
import android.app.Application;

import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.VideoConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ads config comes from the stand-in server through the registered ads provider
 * (AdsManagerHelper → AdsManagerImp → AdsManager → AdsFacade) and is parsed into zone configs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigFetchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void serverConfigBecomesZoneConfigs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);

        // A fresh ads layer, whatever an earlier test in this JVM left.
        AdsManagerHelper.getInstance().onDestory();
        AdsManagerHelper.getInstance().initAdsInAllProcess(app);
        AdsManagerHelper.getInstance().initAds(act);

        long end = System.currentTimeMillis() + 15000;
        while (!AdsFacade.getInstance().adzConfigs.containsKey("INTERSTITAL") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        boolean asked = false;
        for (StandInServer.Received r : StandInServer.received()) {
            asked |= r.path.equals("/AdsCfgServ/app/getAdzCfg.do") && r.params.containsKey("ENCODE_DATA");
        }
        assertTrue("the ads config was requested", asked);

        assertEquals("standin", AdsFacade.getInstance().appId);
        AdzConfig inters = AdsFacade.getInstance().adzConfigs.get("INTERSTITAL");
        assertTrue(inters instanceof InterstitialConfig);
        assertEquals(0, inters.adzUnionType);
        assertEquals(0, ((InterstitialConfig) inters).playinters);
        assertEquals(760, inters.adPlatDistribConfigs.get(0).platId);
        assertTrue(AdsFacade.getInstance().adzConfigs.get("VIDEO") instanceof VideoConfig);
        assertEquals(30.0, ((BannerConfig) AdsFacade.getInstance().adzConfigs.get("BANNER")).banRefreshTime, 0);
        // The zone getters of the facade find them by type.
        assertEquals(inters, AdsFacade.getInstance().getIntersConfig(1, 0));
    }
}
