package com.jh.manager;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.adv.ortb.video.VideoAct;
import com.ads.utils.AdShowLimiter;
import com.ads.utils.FullScreenViewUtil;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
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
import static testutil.TestUtil.newInstance;
import static testutil.TestUtil.newOnlineTime;
import static testutil.TestUtil.received;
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
    /**
     * Looked up only after the ads have started and the game screen is set up.
     */
    private AdsManagerProvider ads;
    /** What the server had received before this test's ads started. */
    private int seen;

    /**
     * One server runs for the whole class, so its request log grows across tests. Each test reads
     * it from seen on.
     */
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
        // A new start's show limits (an earlier test's closed video would hold interstitials back),
        // the touch layer and AdMob's banner layer on this test's game screen and its online time.
        newInstance(AdShowLimiter.class);
        newInstance(FullScreenViewUtil.class);
        newInstance(AdmobAdsManager.class);
        newOnlineTime();
        // Requests before this index belong to earlier tests. received(seen, ...) looks only past
        // it.
        seen = StandInServer.received().size();
        // Ends the earlier test's ads before they start again on this test's application.
        AdsManagerHelper.getInstance().onDestory();
        AdsManagerHelper.getInstance().initAdsInAllProcess(app);
        AdsManagerHelper.getInstance().initAds(app);
        // The config has come and started its networks' SDKs (the video zone's bidder among them).
        waitFor(() -> AdsFacade.getInstance().adzConfigs.containsKey("BANNER")
                && MintegralInitManager.getInstance().isInit());
        // Built only after the config is in, so the screen starts its ads with the zones known.
        game = Robolectric.buildActivity(RecordingGameAct.class).setup().get();
        ads = ServiceLocator.getInstance().getProvider(AdsManagerProvider.class);
    }

    /** The ads config was asked of the server with encoded request data; AdMob's banner shows. */
    @Test
    public void bannerShowsAdMobsView() throws Exception {
        // Searched from 0, not seen: the server lives for the class, so the config request may
        // have come in an earlier test's start.
        StandInServer.Received config = received(0, "/AdsCfgServ/app/getAdzCfg.do");
        assertTrue("the ads config was requested", config != null && config.params.containsKey("ENCODE_DATA"));
        ads.showBanner(1, false);
        waitFor(() -> {
            View banner = findByClass(game.getWindow().getDecorView(), com.google.android.gms.ads.AdView.class);
            return banner != null && banner.isShown();
        });
    }

    /** The collapsible banner (zone BANNER2, AdMob) that the game hid shows an ad again. */
    @Test
    public void collapsibleBannerShowsAgainAfterTheGameHidesIt() throws Exception {
        ads.showBanner(100, false);
        waitFor(() -> adMobAdShown(game.getWindow().getDecorView()));
        ads.hideBanner();
        // the collapsible banner reloads 3 s after it was hidden
        idle(4000);
        ads.showBanner(100, false);
        waitFor(() -> adMobAdShown(game.getWindow().getDecorView()));
    }

    /**
     * The interstitial zone's S2S bid (AlgoriX, a VAST video) beats MAX's waterfall: the game's show
     * opens the VAST video screen on the downloaded media. Closed by the game, it holds the next
     * interstitial back for the space time (the zone sets none, so the app's
     * InterstititalIntervalTime, 30 s). The zone's BKS bidder (Facebook) bids too, below AlgoriX.
     */
    @Test
    public void interstitialBidWinsShowsItsVastVideoAndKeepsItsSpaceTime() throws Exception {
        // MAX is ready first; the zone is ready again once the winning bid's media is down, and the
        // bid's adapter reports its load no sooner than half a second after its request.
        waitFor(() -> received(seen, "/creative/video.mp4") != null && ads.interstitialIsReady("home", ""));
        idle(500);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The child count before the show; the touch layer must add exactly one.
        int views = content.getChildCount();
        assertTrue(ads.showInterstitialResult("", "home", ""));
        // Robolectric only records the started intent, so the video screen is built from it below.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), intent.getComponent().getClassName());
        // The media path must name a non-empty file, so the download finished before the show.
        assertTrue(new File(intent.getStringExtra("videoPath")).length() > 0);
        ActivityController<VideoAct> videoScreen = Robolectric.buildActivity(VideoAct.class, intent).setup();
        VideoAct video = videoScreen.get();
        // The host has no media player: the video starts as the player would report it.
        VideoView player = (VideoView) findByClass(video.getWindow().getDecorView(), VideoView.class);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        waitFor(() -> game.calls.contains("interstitialResultCallback 1"));
        assertTrue(ads.interstitialIsShow());
        // The adapter's touch layer lies over the game while the ad shows.
        assertEquals(views + 1, content.getChildCount());

        // The game closes it: its screen is finished from outside, and the close, counted once,
        // lifts the touch layer off the game.
        seen = StandInServer.received().size();
        ads.closeInterstitial();
        // closeInterstitial finishes the screen itself; the test then runs its lifecycle to
        // destroy, as the system would.
        assertTrue(video.isFinishing());
        videoScreen.pause().stop().destroy();
        waitFor(() -> content.getChildCount() == views);
        // Counting over the whole log would catch a second close from the screen's destroy.
        assertEquals(1, game.calls.stream().filter("interstitialCloseCallback"::equals).count());
        assertFalse(ads.interstitialIsShow());
        waitFor(() -> ads.interstitialIsReady("home", ""));
        // Ready, yet the show is refused: the 30 s space time from the close has not passed on the
        // looper clock.
        assertFalse(ads.showInterstitialResult("", "home", ""));
        // Checks the last call, not any call, because the earlier "interstitialResultCallback 1"
        // is still in the log.
        waitFor(() -> "interstitialResultCallback 0".equals(game.calls.get(game.calls.size() - 1)));
        // The next round (Facebook's SDK is up by then) asks for the zone's BKS bid.
        waitFor(() -> received(seen, "/BiddingServer/bid/reqBks") != null);
    }

    /**
     * The rewarded video zone's S2S bid (Mintegral) beats AdMob's waterfall and its win notice
     * reaches the bidding server with the bid's price; the video, loaded from the bid's payload,
     * watched to the end and closed, rewards the game.
     */
    @Test
    public void rewardedVideoBidWinsWithItsNoticeAndRewardsTheGame() throws Exception {
        waitFor(() -> received(seen, "/BiddingServer/bid/win") != null && ads.isVideoReady());
        StandInServer.Received win = received(seen, "/BiddingServer/bid/win");
        assertEquals("789", win.params.get("platformId"));
        // Parsed as a double so that "3" and "3.0" both pass.
        assertEquals(3.0, Double.parseDouble(win.params.get("price")), 0); // bids.json's price for 789
        ads.showVideo(0, "0");
        waitFor(() -> game.calls.contains("videoShow"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mintegral video ad"));
        // Plays the placeholder's full length on the looper clock, so the video counts as watched
        // before the close.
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

    /** An AdMob banner view is on screen with an ad in it. */
    private static boolean adMobAdShown(View view) {
        // An AdView with no children has no ad in it yet, so the view alone does not count.
        if (view instanceof com.google.android.gms.ads.AdView) {
            return view.isShown() && ((ViewGroup) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (adMobAdShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth first, view itself included; gives the first view of the type, or null.
     */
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
