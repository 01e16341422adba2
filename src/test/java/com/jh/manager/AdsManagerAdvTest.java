package com.jh.manager;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.jh.adapters.BaseBannerAdapter;
import com.jh.adapters.BaseInterstitialAdapter;
import com.jh.adapters.BaseVideoAdapter;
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

import android.view.View;
import android.view.ViewGroup;

import app.ad.config.AdPlatConfig;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.VideoConfig;
import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.VideoListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Zones of the in-house union (type 0) go through AdsManagerAdv's controllers: the adapter
 * registered for the zone's platform id is built by reflection, loads, and is shown on the game's
 * request; its events reach the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerAdvTest {

    /** A network adapter as the controllers find them: its own static ADPLAT_ID and the core constructor. */
    public static class FakeInterstitialAdapter extends BaseInterstitialAdapter {
        public static final int ADPLAT_ID = 977;
        static final List<String> calls = new ArrayList<>();
        static FakeInterstitialAdapter last;
        private boolean loaded;

        public FakeInterstitialAdapter(Context ctx, InterstitialConfig config, AdPlatConfig platConfig,
                                       AdListeners.InterstitialListener listener) {
            super(ctx, config, platConfig, listener);
            last = this;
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

    /** A rewarded video network adapter: loads at once, plays to the end and rewards. */
    public static class FakeVideoAdapter extends BaseVideoAdapter {
        public static final int ADPLAT_ID = 978;
        private boolean loaded;

        public FakeVideoAdapter(Context ctx, VideoConfig config, AdPlatConfig platConfig,
                                AdListeners.AdPlatListener listener) {
            super(ctx, config, platConfig, listener);
        }

        @Override
        public boolean startRequestAd() {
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
            loaded = false;
            notifyVideoStarted();
            notifyVideoCompleted();
            notifyVideoRewarded("coins");
            notifyCloseVideoAd();
        }

        @Override
        public void requestTimeOut() {
            finish();
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /** A banner network adapter: puts its view into the banner container and reports it shown. */
    public static class FakeBannerAdapter extends BaseBannerAdapter {
        public static final int ADPLAT_ID = 979;

        public FakeBannerAdapter(ViewGroup container, Context ctx, BannerConfig config, AdPlatConfig platConfig,
                                 AdListeners.AdListener2 listener) {
            super(container, ctx, config, platConfig, listener);
        }

        @Override
        public boolean startRequestAd() {
            ((android.app.Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = new View(ctx);
                    view.setTag("fake banner");
                    addAdView(view);
                    notifyRequestAdSuccess();
                    notifyShowAd();
                }
            });
            return true;
        }

        @Override
        public void requestTimeOut() {
            finish();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    private static AdzConfig zone(AdzConfig zone, int adzType, String zkey, int platId) {
        zone.adzType = adzType;
        zone.adzCode = zkey;
        zone.adzId = zkey.toLowerCase();
        zone.adzUnionType = 0;
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = "app,unit";
        plat.priority = 1;
        plat.percent = 100;
        zone.adPlatDistribConfigs.add(plat);
        AdsFacade.getInstance().adzConfigs.put(zkey, zone);
        return zone;
    }

    private static void register(String key, Class<?> adapter) {
        HashMap<String, BaseAdsManager> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", AdsManagerAdv.getInstance());
        AdsFacade.getInstance().initManagerClass(managers);
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put(key, Arrays.<Class<?>>asList(adapter));
        AdsFacade.getInstance().initAdapterClass(adapters);
    }

    @Test
    public void rewardedVideoPlaysAndRewards() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        register("video", FakeVideoAdapter.class);
        zone(new VideoConfig(), 4, "VIDEO", FakeVideoAdapter.ADPLAT_ID);

        final List<String> game = new ArrayList<>();
        AdsFacade facade = AdsFacade.getInstance();
        facade.initVideo(act, new VideoListener() {
            public void onVideoAdLoaded() { game.add("loaded"); }
            public void onVideoAdFailedToLoad(String error) { game.add("failed"); }
            public void onVideoStarted() { game.add("started"); }
            public void onVideoCompleted() { game.add("completed"); }
            public void onVideoRewarded(String itemName) { game.add("rewarded " + itemName); }
            public void onVideoAdClosed() { game.add("closed"); }
            public void onVideoAdClick() { game.add("clicked"); }
        });
        facade.loadVideo();
        idle(3000);
        assertTrue(game.toString(), facade.isVideoReady());

        facade.showVideo("0");
        idle(1000);
        assertEquals(Arrays.asList("loaded", "started", "completed", "rewarded coins", "closed"), game.subList(0, 5));
    }

    @Test
    public void bannerShowsTheAdaptersView() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        register("banner", FakeBannerAdapter.class);
        zone(new BannerConfig(), 0, "BANNER", FakeBannerAdapter.ADPLAT_ID);

        final List<String> game = new ArrayList<>();
        AdsFacade facade = AdsFacade.getInstance();
        facade.initBanner(act, new BannerListener() {
            public void onReceiveAdSuccess() { game.add("loaded"); }
            public void onReceiveAdFailed(String error) { game.add("failed " + error); }
            public void onShowAd() { game.add("shown"); }
            public void onClickAd() { game.add("clicked"); }
            public void onCloseAd() { game.add("closed"); }
        });
        facade.loadBanner();
        facade.showBanner(1, false);
        idle(3000);

        assertEquals(Arrays.asList("loaded", "shown"), game.subList(0, 2));
        assertTrue(act.getWindow().getDecorView().findViewWithTag("fake banner").isShown());
    }

    /** The game's calls through the ads provider: a shown and closed interstitial holds back the next one. */
    @Test
    public void providerShowsInterstitialAndKeepsItsSpaceTime() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        register("inters", FakeInterstitialAdapter.class);
        InterstitialConfig zone = (InterstitialConfig) zone(new InterstitialConfig(), 1, "INTERSTITAL",
                FakeInterstitialAdapter.ADPLAT_ID);
        zone.spaceTime = 60;
        com.ads.utils.NumCountManager.getInstance().PutData();
        // The app's settings switch interstitials off (ShowInterstitialAd=false); this game turns them on.
        com.common.common.AppConfigStore.getString("ShowInterstitialAd", "false");
        java.lang.reflect.Field f = com.common.common.AppConfigStore.class.getDeclaredField("config");
        f.setAccessible(true);
        java.util.Properties settings = (java.util.Properties) f.get(null);
        String old = settings.getProperty("ShowInterstitialAd");
        settings.setProperty("ShowInterstitialAd", "true");
        try {
            showAndClose(act);
        } finally {
            settings.setProperty("ShowInterstitialAd", old);
        }
    }

    private void showAndClose(Activity act) throws Exception {
        com.common.route.ads.AdsManagerProvider ads = locator.ServiceLocator.getInstance()
                .getProvider(com.common.route.ads.AdsManagerProvider.class);
        ads.startRquestAds(act);
        idle(3000);
        assertTrue(ads.interstitialIsReady("home", ""));
        assertTrue(ads.showInterstitialResult("", "home", ""));
        idle(500);
        assertTrue(ads.interstitialIsShow());

        FakeInterstitialAdapter.last.notifyCloseAd();
        idle(3000);
        assertFalse(ads.interstitialIsShow());
        // A new ad is loaded after the close, but the zone's 60 s space time is not over.
        assertTrue(ads.interstitialIsReady("home", ""));
        assertFalse(ads.showInterstitialResult("", "home", ""));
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
