package com.common.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.adv.ortb.video.VideoAct;
import com.ads.utils.AdShowLimiter;
import com.common.common.helper.AdsManagerHelper;
import com.common.route.ads.AdsManagerProvider;
import com.jh.sdk.AdsFacade;

import color.games.oil.painting.by.number.GameAct;
import color.games.oil.painting.by.number.StartAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import locator.ServiceLocator;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.newInstance;
import static testutil.TestUtil.newOnlineTime;
import static testutil.TestUtil.newProcessState;
import static testutil.TestUtil.tap;
import static testutil.TestUtil.waitFor;

/**
 * A fresh install (no stored ads config) through the launch chain: the game screen opens before the
 * ads config has come from the stand-in server; its zones are set up when it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshStartAdsTest {
    private ActivityController<GameAct> game;
    private AdsManagerProvider ads;

    /** A new ads layer (as the application chain left it), show limits and process state. */
    @Before
    public void freshStart() throws Exception {
        // A new AdShowLimiter, so shows counted by earlier tests don't hold ads back.
        newInstance(AdShowLimiter.class);
        AdsManagerHelper.getInstance().onDestory();
        // Destroyed and set up again, the ads layer has no zones, as the application start leaves
        // it.
        AdsManagerHelper.getInstance().initAdsInAllProcess(RuntimeEnvironment.getApplication());
        newProcessState();
        newOnlineTime();
        // The network is not up yet: the welcome chain's ads config request fails.
        StandInServer.stop();
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        idle(1000);
        tap(start.get(), start.get().getString(com.common.pay.R.string.privacy_agree));
        idle(1000);
        tap(start.get(), start.get().getString(com.common.age.option.R.string.age_above));
        // The privacy and age answers let the chain start the game screen.
        waitFor(() -> shadowOf(start.get()).peekNextStartedActivity() != null);
        // The game screen must open with no ads config yet; this is the case under test.
        assertTrue("the config has not come", AdsFacade.getInstance().adzConfigs.isEmpty());
        // The game is built from the very intent the welcome page started.
        game = Robolectric.buildActivity(GameAct.class, shadowOf(start.get()).getNextStartedActivity()).setup();
        ads = ServiceLocator.getInstance().getProvider(AdsManagerProvider.class);
        // Then the network is up, and the config sync's next round brings the config.
        StandInServer.start();
        // Now that the server answers, the config is asked for again.
        AdsFacade.getInstance().getDAUNetConfig().startReqCfg();
        // The welcome page is closed so only the game screen is left.
        start.pause().stop().destroy();
    }

    /** The game closed (its online time saved) and the process state left as a new start has it. */
    @After
    public void closeGame() throws Exception {
        game.pause().stop().destroy();
        // Process state is reset so the next test starts as a new start.
        newProcessState();
        StandInServer.stop();
    }

    @Test
    public void theRewardedVideoZoneLoadsWhenTheConfigArrivesAfterTheGameScreen() throws Exception {
        // The rewarded video is ready only once the late config has set its zone up.
        waitFor(() -> ads.isVideoReady());
    }

    /**
     * The hot splash (zone SPLASH2, MAX app-open on the stand-in) shows over the game on its return
     * from Home, and alone: that return's home interstitial is not shown.
     */
    @Test
    public void theHotSplashShowsAloneWhenTheAppComesBackFromTheBackground() throws Exception {
        // The home interstitial is ready first, so showing the splash alone is a choice, not a
        // lack of ads.
        waitFor(() -> ads.interstitialIsReady("home", "0"));
        idle(5000);
        // The game goes to the background, as after pressing Home.
        game.pause().stop();
        // longer than the zone's space time (1 s) in real time
        idle(3000);
        game.start().resume();
        idle(1000);
        // Dialogs opened and since closed don't count.
        List<Dialog> shown = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertEquals("AppLovin MAX app open", String.valueOf(shadowOf((AlertDialog) shown.get(0)).getTitle()));
        // Every started activity is drained; none may be the video page, so no interstitial shows
        // behind the splash.
        for (Intent started; (started = shadowOf(game.get()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains(VideoAct.class.getName()));
        }
    }
}
