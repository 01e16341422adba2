package com.common.tasks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import color.games.oil.painting.by.number.StartAct;

import com.common.common.managers.PrivacyDelegate;
import com.common.route.privacy.PrivacyProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy dialog's answer in the welcome launch chain (PrivacyTask): declined (0) ends the
 * welcome page and the chain goes no further; accepted lets it go on to the age dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTaskTest {

    /** Starts the launcher with a privacy module whose dialog is answered with the given result. */
    private StartAct launchAnswering(int result) {
        ActivityController<StartAct> controller = Robolectric.buildActivity(StartAct.class);
        PrivacyProvider answering = (PrivacyProvider) Proxy.newProxyInstance(PrivacyProvider.class.getClassLoader(),
                new Class<?>[]{PrivacyProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showPrivacy")) {
                        ((PrivacyDelegate) args[1]).onComplete(result, "test");
                    } else if (method.getName().equals("enterConfirmPage")) {
                        ((PrivacyDelegate) args[1]).onComplete(1, "test");
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ServiceLocator.getInstance().register(PrivacyProvider.class, answering);
        StartAct act = controller.setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return act;
    }

    @After
    public void removeProvider() throws Exception {
        Field providers = ServiceLocator.class.getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(ServiceLocator.getInstance())).remove(PrivacyProvider.class);
    }

    @Test
    public void declinedStopsTheChainAndEndsTheApp() {
        StartAct act = launchAnswering(0);
        assertTrue(act.isFinishing());
        assertNull(ageAnswer(act));
        assertNull(shadowOf(act).peekNextStartedActivity());
    }

    @Test
    public void acceptedLetsTheChainGoOnToTheAgeDialog() {
        StartAct act = launchAnswering(1);
        assertFalse(act.isFinishing());
        assertNotNull(ageAnswer(act));
    }

    private static View ageAnswer(Activity act) {
        return find(act.getWindow().getDecorView(), act.getString(com.common.age.option.R.string.age_above));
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
