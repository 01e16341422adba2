package com.common.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import color.games.oil.painting.by.number.GameAct;
import color.games.oil.painting.by.number.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    @Test
    public void welcomeChainWaitsForTheAgeAnswerThenOpensTheGame() {
        StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The age dialog holds the chain: the game is not opened yet.
        assertNull(shadowOf(act).peekNextStartedActivity());

        String above = act.getString(com.common.age.option.R.string.age_above);
        View answer = find(act.getWindow().getDecorView(), above);
        assertNotNull(answer);
        while (!answer.isClickable()) {
            answer = (View) answer.getParent();
        }
        answer.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(GameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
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
