package com.jh.manager;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.adv.ortb.video.VideoAct;
import com.ads.utils.AdShowLimiter;
import com.common.common.helper.AdsManagerHelper;
import com.common.route.ads.AdsManagerProvider;
import com.jh.adapters.MintegralInitManager;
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

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;
import standin.AdPlaceholder;
import standin.StandInServer;
import testutil.TestUtil.RecordingGameAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.find;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.tap;
import static testutil.TestUtil.waitFor;

/**
 * The game's ads as the program joins them: the ads config comes from the stand-in server, the
 * game screen starts the ads, and the game's requests go through the registered ads provider
 * (AdsManagerImp → AdsManager → AdsFacade → AdsManagerAdv → controller) to the adapter that
 * AdsClassLoader picks for the zone's platform (108 AdMob, 760 AppLovin MAX) or for the zone's
 * S2S bid that beats it (225 AlgoriX, 789 Mintegral), over the SDK stand-ins. The game gets its
 * callback events back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerAdvTest {

    private RecordingGameAct game;
    private AdsManagerProvider ads;
    /** What the server had received before this test's ads started. */
    private int seen;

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
        seen = StandInServer.received().size();
        AdsManagerHelper.getInstance().onDestory();
        AdsManagerHelper.getInstance().initAdsInAllProcess(app);
        AdsManagerHelper.getInstance().initAds(app);
        // The config has come and started its networks' SDKs (the video zone's bidder among them).
        waitFor(() -> AdsFacade.getInstance().adzConfigs.containsKey("BANNER")
                && MintegralInitManager.getInstance().isInit());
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
     * The interstitial zone's S2S bid (AlgoriX, a VAST video) beats MAX's waterfall: the game's show
     * opens the VAST video screen on the downloaded media. Closed by the user, it holds the next
     * interstitial back for the space time (the zone sets none, so the app's
     * InterstititalIntervalTime, 30 s). The zone's BKS bidder (Facebook) bids too, below AlgoriX.
     */
    @Test
    public void interstitialBidWinsShowsItsVastVideoAndKeepsItsSpaceTime() throws Exception {
        // MAX is ready first; the zone is ready again once the winning bid's media is down, and the
        // bid's adapter reports its load no sooner than half a second after its request.
        waitFor(() -> received("/creative/video.mp4") != null && ads.interstitialIsReady("home", ""));
        idle(500);
        assertTrue(ads.showInterstitialResult("", "home", ""));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), intent.getComponent().getClassName());
        assertTrue(new File(intent.getStringExtra("videoPath")).length() > 0);
        VideoAct video = Robolectric.buildActivity(VideoAct.class, intent).setup().get();
        // The host has no media player: the video starts as the player would report it.
        VideoView player = (VideoView) findByClass(video.getWindow().getDecorView(), VideoView.class);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        waitFor(() -> game.calls.contains("interstitialResultCallback 1"));
        assertTrue(ads.interstitialIsShow());

        tap(video, "\u2715");
        seen = StandInServer.received().size();
        waitFor(() -> game.calls.contains("interstitialCloseCallback"));
        assertTrue(video.isFinishing());
        assertFalse(ads.interstitialIsShow());
        waitFor(() -> ads.interstitialIsReady("home", ""));
        assertFalse(ads.showInterstitialResult("", "home", ""));
        waitFor(() -> "interstitialResultCallback 0".equals(game.calls.get(game.calls.size() - 1)));
        // The next round (Facebook's SDK is up by then) asks for the zone's BKS bid.
        waitFor(() -> received("/BiddingServer/bid/reqBks") != null);
    }

    /**
     * The rewarded video zone's S2S bid (Mintegral) beats AdMob's waterfall and its win notice
     * reaches the bidding server with the bid's price; the video, loaded from the bid's payload,
     * watched to the end and closed, rewards the game.
     */
    @Test
    public void rewardedVideoBidWinsWithItsNoticeAndRewardsTheGame() throws Exception {
        waitFor(() -> received("/BiddingServer/bid/win") != null && ads.isVideoReady());
        StandInServer.Received win = received("/BiddingServer/bid/win");
        assertEquals("789", win.params.get("platformId"));
        assertEquals(3.0, Double.parseDouble(win.params.get("price")), 0); // bids.json's price for 789
        ads.showVideo(0, "0");
        waitFor(() -> game.calls.contains("videoShow"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mintegral video ad"));
        ShadowLooper.idleMainLooper(AdPlaceholder.PLAY_MS, TimeUnit.MILLISECONDS);
        closeAd();
        waitFor(() -> game.calls.contains("afterVideo"));
    }

    /** The first request of the path that the server got since this test's ads started, or null. */
    private StandInServer.Received received(String path) {
        List<StandInServer.Received> all = StandInServer.received();
        for (StandInServer.Received r : all.subList(seen, all.size())) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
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
