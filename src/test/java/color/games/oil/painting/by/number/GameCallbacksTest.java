package color.games.oil.painting.by.number;

import android.provider.MediaStore;

import com.common.common.AppConfigStore;
import com.common.game.UserGameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Properties;

import testutil.TestUtil.RecordingGameAct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.waitFor;

@RunWith(RobolectricTestRunner.class)
public class GameCallbacksTest {

    /**
     * The SDK's game events (here the app going to the background, and a picked file) reach the
     * game screen through the Cocos dispatcher that callback.CallbackBase picks for a
     * COCOS_GAME_APP, on the engine's GL thread.
     */
    @Test
    public void sdkEventsReachTheGameThroughTheCocosDispatcher() throws Exception {
        RecordingGameAct act = Robolectric.buildActivity(RecordingGameAct.class).setup().get();
        UserGameHelper.onAppEnterBackground();
        // Delivery goes through the GL thread, so the call is awaited rather than checked at once.
        waitFor(() -> act.calls.contains("onAppEnterBackground"));
        UserGameHelper.serverFileSelectorCallBack("/sdcard/a.png");
        waitFor(() -> act.calls.contains("serverFileSelectorCallBack"));
    }

    /**
     * With the ScreenshotListener setting on, the game screen starts watching the media store for
     * screenshots; with it off (the app's setting) it does not.
     */
    @Test
    public void screenshotListenerSettingStartsTheScreenshotObserver() throws Exception {
        // Built with the app's setting, which leaves the observer off.
        Robolectric.buildActivity(GameAct.class).setup();
        int before = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size();
        assertEquals(0, before);

        // The settings are a private Properties object, changed in place through reflection.
        Method config = AppConfigStore.class.getDeclaredMethod("config");
        config.setAccessible(true);
        Properties props = (Properties) config.invoke(null);
        props.setProperty("ScreenshotListener", "true");
        try {
            Robolectric.buildActivity(GameAct.class).setup();
        } finally {
            // Removed in finally so later tests see the app's setting again.
            props.remove("ScreenshotListener");
        }
        // One observer, the second screen's, since the first screen added none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }
}
