package color.games.oil.painting.by.number;

import com.common.common.act.v2.ActManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GameActTest {

    /**
     * The game screen runs the SDK's game-screen base: it registers itself with ActManager, which
     * the SDK's bridges and tasks use to reach it, and shows the engine's GL view.
     */
    @Test
    public void gameScreenRegistersAsTheCurrentActivityAndListener() {
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        assertSame(act, ActManager.getInstance().getCurrentAct());
        assertSame(act, ActManager.getInstance().getListener());
        assertNotNull(act.getGameGLSurfaceView());
        assertNotNull(act.getGameGLSurfaceView().getParent());
    }
}
