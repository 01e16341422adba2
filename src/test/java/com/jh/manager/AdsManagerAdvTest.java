package com.jh.manager;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ads.utils.AdShowLimiter;
import com.common.common.helper.AdsManagerHelper;
import com.common.route.ads.AdsManagerProvider;
import com.jh.sdk.AdsFacade;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;
import standin.AdPlaceholder;
import standin.StandInServer;
import testutil.TestUtil.RecordingGameAct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.waitFor;

/**
 * The game's ads as the program joins them: the ads config comes from the stand-in server, the
 * game screen starts the ads, and the game's requests go through the registered ads provider
 * (AdsManagerImp → AdsManager → AdsFacade → AdsManagerAdv → controller) to the adapter that
 * AdsClassLoader picks for the zone's platform (108 AdMob, 760 AppLovin MAX), over the SDK
 * stand-ins. The game gets its callback events back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerAdvTest {

    private RecordingGameAct game;
    private AdsManagerProvider ads;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The launch's ads tasks on a fresh ads layer, the server's config, then the game screen. */
    @Before
    public void startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new start's show limits: an earlier test's closed video would hold interstitials back.
        Field limiter = AdShowLimiter.class.getDeclaredField("instance");
        limiter.setAccessible(true);
        limiter.set(null, null);
        AdsManagerHelper.getInstance().onDestory();
        AdsManagerHelper.getInstance().initAdsInAllProcess(app);
        AdsManagerHelper.getInstance().initAds(app);
        waitFor(() -> AdsFacade.getInstance().adzConfigs.containsKey("BANNER"));
        game = Robolectric.buildActivity(RecordingGameAct.class).setup().get();
        ads = ServiceLocator.getInstance().getProvider(AdsManagerProvider.class);
    }

    /** The ads config was asked of the server with encoded request data; AdMob's banner shows. */
    @Test
    public void bannerShowsAdMobsView() throws Exception {
        boolean asked = false;
        for (StandInServer.Received r : StandInServer.received()) {
            asked |= r.path.equals("/AdsCfgServ/app/getAdzCfg.do") && r.params.containsKey("ENCODE_DATA");
        }
        assertTrue("the ads config was requested", asked);
        ads.showBanner(1, false);
        waitFor(() -> {
            View banner = findByClass(game.getWindow().getDecorView(), com.google.android.gms.ads.AdView.class);
            return banner != null && banner.isShown();
        });
    }

    /**
     * MAX's interstitial, shown and closed by the user, holds the next one back for the space time
     * (the zone sets none, so the app's InterstititalIntervalTime, 30 s).
     */
    @Test
    public void interstitialShowsClosesAndKeepsItsSpaceTime() throws Exception {
        waitFor(() -> ads.interstitialIsReady("home", ""));
        assertTrue(ads.showInterstitialResult("", "home", ""));
        waitFor(() -> game.calls.contains("interstitialResultCallback 1"));
        assertTrue(ads.interstitialIsShow());

        closeAd();
        waitFor(() -> game.calls.contains("interstitialCloseCallback"));
        assertFalse(ads.interstitialIsShow());
        waitFor(() -> ads.interstitialIsReady("home", ""));
        assertFalse(ads.showInterstitialResult("", "home", ""));
        waitFor(() -> "interstitialResultCallback 0".equals(game.calls.get(game.calls.size() - 1)));
    }

    /** AdMob's rewarded video, watched to the end and closed, rewards the game. */
    @Test
    public void rewardedVideoRewardsTheGame() throws Exception {
        waitFor(() -> ads.isVideoReady());
        ads.showVideo(0, "0");
        waitFor(() -> game.calls.contains("videoShow"));
        ShadowLooper.idleMainLooper(AdPlaceholder.PLAY_MS, TimeUnit.MILLISECONDS);
        closeAd();
        waitFor(() -> game.calls.contains("afterVideo"));
    }

    /** The user closes the ad's placeholder dialog with Back. */
    private static void closeAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        ad.onBackPressed();
    }

    private static View findByClass(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
