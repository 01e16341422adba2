package color.games.oil.painting.by.number;

import com.common.common.act.v2.ActManager;
import com.common.game.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActTest {

    @Test
    public void launcherRunsInGameAppAndShowsTheWelcomePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
        assertSame(act, ActManager.getInstance().getWelcomeAct());
        assertFalse(act.isFinishing());
    }
}
