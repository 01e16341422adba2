package app.providers.registration;

import android.app.Activity;
import android.view.ViewGroup;

import app.bridge.AgeDialogShower;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The age provider put in by its registrar is the one AgeDialogShower (which looked it up through
 * router.ServiceLocator) reaches: the age dialog shows and waits for the user. With no provider
 * the facade would answer at once with (true, false).
 */
@RunWith(RobolectricTestRunner.class)
public class AgeRouteTest {

    /**
     * The locator outlives the test: leave a provider with no dialog pending for the next test.
     */
    @After
    public void freshProvider() {
        new AgeProviderRegistrar().registerAgeProvider();
    }

    @Test
    public void facadeReachesRegisteredAgeProvider() {
        new AgeProviderRegistrar().registerAgeProvider();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        final Boolean[] answer = new Boolean[1];

        AgeDialogShower.show(activity, "2", (showAge, isCanRetryShow) -> answer[0] = showAge);

        assertNull("answered without asking the user", answer[0]);
        assertEquals(before + 1, content.getChildCount());
    }
}
