package com.jh.manager;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.jh.adapters.BaseInterstitialAdapter;
import com.jh.sdk.AdsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import listeners.InterstitialListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An interstitial zone of the in-house union (type 0) goes through AdsManagerAdv's
 * InterstitialController: the adapter registered for the zone's platform id is built by
 * reflection, loads, and is shown on the game's request.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvInterstitialTest {

    /** A network adapter as the controllers find them: its own static ADPLAT_ID and the core constructor. */
    public static class FakeInterstitialAdapter extends BaseInterstitialAdapter {
        public static final int ADPLAT_ID = 977;
        static final List<String> calls = new ArrayList<>();
        private boolean loaded;

        public FakeInterstitialAdapter(Context ctx, InterstitialConfig config, AdPlatConfig platConfig,
                                       AdListeners.InterstitialListener listener) {
            super(ctx, config, platConfig, listener);
        }

        @Override
        public boolean startRequestAd() {
            calls.add("request " + adPlatConfig.adIdVals);
            loaded = true;
            notifyRequestAdSuccess();
            return true;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void startShowAd() {
            calls.add("show");
            loaded = false;
            notifyShowAd();
        }

        @Override
        public void requestTimeOut() {
            finish();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void registeredAdapterLoadsAndShows() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        FakeInterstitialAdapter.calls.clear();

        AdsFacade facade = AdsFacade.getInstance();
        HashMap<String, BaseAdsManager> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", AdsManagerAdv.getInstance());
        facade.initManagerClass(managers);
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put("inters", Arrays.<Class<?>>asList(FakeInterstitialAdapter.class));
        facade.initAdapterClass(adapters);

        InterstitialConfig zone = new InterstitialConfig();
        zone.adzType = 1;
        zone.adzCode = "INTERSTITAL";
        zone.adzId = "test_inters";
        zone.adzUnionType = 0;
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = FakeInterstitialAdapter.ADPLAT_ID;
        plat.adIdVals = "app,unit";
        plat.priority = 1;
        plat.percent = 100;
        zone.adPlatDistribConfigs.add(plat);
        facade.adzConfigs.put(zone.adzCode, zone);

        final List<String> game = new ArrayList<>();
        facade.initInterstitial(act, new InterstitialListener() {
            public void onReceiveAdSuccess() { game.add("loaded"); }
            public void onReceiveAdFailed(String error) { game.add("failed " + error); }
            public void onShowAd() { game.add("shown"); }
            public void onClickAd() { game.add("clicked"); }
            public void onCloseAd() { game.add("closed"); }
        });
        facade.loadInterstitial();
        idle(3000);

        assertEquals(Arrays.asList("request app,unit"), FakeInterstitialAdapter.calls);
        assertTrue(game.contains("loaded"));
        assertTrue(facade.isInterstitialReady("home", "0"));

        facade.showInterstitial("home");
        idle(1000);
        assertTrue(FakeInterstitialAdapter.calls.contains("show"));
        assertEquals(Arrays.asList("loaded", "shown"), game.subList(0, 2));
    }
}
