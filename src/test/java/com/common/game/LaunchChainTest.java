package com.common.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.common.common.AppConfigStore;
import com.common.common.helper.AdsManagerHelper;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;

import color.games.oil.painting.by.number.GameAct;
import color.games.oil.painting.by.number.StartAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Properties;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.find;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.newOnlineTime;
import static testutil.TestUtil.tap;
import static testutil.TestUtil.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * A start with the server's ads config at hand (an earlier start cached it): the welcome chain
     * waits for the privacy and age answers, then the welcome page shows the splash ad (zone
     * SPLASH, MAX on the stand-in) and holds the chain until the user closes it.
     */
    @Test
    public void welcomeChainWaitsForPrivacyAgeAndSplashAdThenOpensTheGame() throws Exception {
        // A new ads layer and online time: an earlier test's layer has synced its config already,
        // and its agent counts from that test's clock (a negative online time holds every ad back).
        AdsManagerHelper.getInstance().onDestory();
        AdsManagerHelper.getInstance().initAdsInAllProcess(RuntimeEnvironment.getApplication());
        newOnlineTime();
        AdsManagerHelper.getInstance().initAds(RuntimeEnvironment.getApplication());
        // Waiting until the splash config is at hand stands for a config cached by an earlier
        // start.
        waitFor(() -> AdsFacade.getInstance().getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH, 0) != null);
        StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
        idle(1000);
        // The privacy page holds the chain: the game is not opened yet.
        assertNull(shadowOf(act).peekNextStartedActivity());

        tap(act, act.getString(com.common.pay.R.string.privacy_agree));
        idle(1000);
        // Then the age dialog holds it.
        assertNull(shadowOf(act).peekNextStartedActivity());

        tap(act, act.getString(com.common.age.option.R.string.age_above));
        // Time for the splash ad to load and show after the age answer.
        idle(2000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AlertDialog && ad.isShowing());
        assertNull(shadowOf(act).peekNextStartedActivity());

        ((AlertDialog) ad).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Closing the ad lets the chain go on.
        idle(1000);
        assertEquals(GameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** Declining the privacy page ends the welcome page; the chain goes no further. */
    @Test
    public void privacyDeclinedEndsTheApp() throws Exception {
        StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
        idle(1000);
        tap(act, act.getString(com.common.pay.R.string.privacy_decline));
        idle(1000);
        // Declining ends the welcome page at once. The age dialog is never built and no activity
        // is started.
        assertTrue(act.isFinishing());
        assertNull(find(act.getWindow().getDecorView(), act.getString(com.common.age.option.R.string.age_above)));
        assertNull(shadowOf(act).peekNextStartedActivity());
    }

    /** The info page's plain colour mode with no colour set keeps the plain background and goes on. */
    @Test
    public void pureModeWithoutAColourStillReachesThePrivacyPage() throws Exception {
        // A key is read first so the store's config is in place before the field is taken by
        // reflection.
        AppConfigStore.getString("PureMode", "");
        Field f = AppConfigStore.class.getDeclaredField("config");
        f.setAccessible(true);
        Properties config = (Properties) f.get(null);
        // The field is static and shared by the whole run, so a copy is kept to put back.
        Properties old = (Properties) config.clone();
        config.setProperty("useAppCommonInfoPage", "true");
        // Pure mode is on with no colour key set; this is the case under test.
        config.setProperty("PureMode", "true");
        try {
            StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
            idle(1000);
            Dialog privacy = ShadowDialog.getLatestDialog();
            // The privacy dialog still appears and shows its agree button.
            assertNotNull(find(privacy.getWindow().getDecorView(), act.getString(com.common.pay.R.string.privacy_agree)));
        } finally {
            // The config is restored in place: the same object stays in the field, holding exactly
            // the old keys.
            config.clear();
            config.putAll(old);
        }
    }
}
