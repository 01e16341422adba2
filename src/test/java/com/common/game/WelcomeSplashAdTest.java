package com.common.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.common.common.helper.AdsManagerHelper;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;

import color.games.oil.painting.by.number.GameAct;
import color.games.oil.painting.by.number.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A start with the server's ads config at hand (an earlier start cached it): the welcome page shows
 * the splash ad (zone SPLASH, MAX on the stand-in) and holds the chain until the user closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSplashAdTest {

    @Test
    public void welcomePageShowsTheSplashAdThenOpensTheGameWhenItIsClosed() throws Exception {
        StandInServer.start();
        try {
            AdsManagerHelper.getInstance().initAds(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 300 && AdsFacade.getInstance().getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH, 0) == null; i++) {
                idle(100);
            }
            StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
            idle(1000);
            LaunchChainTest.tap(act, act.getString(com.common.pay.R.string.privacy_agree));
            idle(1000);
            LaunchChainTest.tap(act, act.getString(com.common.age.option.R.string.age_above));
            idle(2000);

            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad instanceof AlertDialog && ad.isShowing());
            assertNull(shadowOf(act).peekNextStartedActivity());

            ((AlertDialog) ad).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(1000);
            assertEquals(GameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StandInServer.stop();
        }
    }

    /** Lets the main looper run while the server's answers come back on worker threads. */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
