package com.common.game;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import color.games.oil.painting.by.number.GameAct;
import color.games.oil.painting.by.number.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    @Test
    public void welcomeChainWaitsForThePrivacyAndAgeAnswersThenOpensTheGame() {
        StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The privacy page holds the chain: the game is not opened yet.
        assertNull(shadowOf(act).peekNextStartedActivity());

        tap(act, act.getString(com.common.pay.R.string.privacy_agree));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Then the age dialog holds it.
        assertNull(shadowOf(act).peekNextStartedActivity());

        tap(act, act.getString(com.common.age.option.R.string.age_above));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(GameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the control that shows the text, in a shown dialog or on the screen. */
    static void tap(StartAct act, String text) {
        View view = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), text);
            }
        }
        if (view == null) {
            view = find(act.getWindow().getDecorView(), text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
