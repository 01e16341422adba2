package color.games.oil.painting.by.number;

import android.provider.MediaStore;

import app.callback.SdkCallbackBase;
import callback.CallbackBase;

import com.common.common.AppConfigStore;
import com.common.game.UserGameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCallbacksTest {

    /** The game screen, recording what the SDK calls back into the game. */
    public static class RecordingGameAct extends GameAct {
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public String commonCallbackByMap(String methodName, HashMap<String, Object> jsonMap) {
            calls.add(methodName);
            return "";
        }
    }

    private static boolean waitFor(List<String> calls, String name) throws InterruptedException {
        for (int i = 0; i < 300 && !calls.contains(name); i++) {
            Thread.sleep(10);
        }
        return calls.contains(name);
    }

    /**
     * The SDK's game events (here the app going to the background, and a picked file) reach the
     * game screen through the Cocos dispatcher that callback.CallbackBase picks for a
     * COCOS_GAME_APP, on the engine's GL thread.
     */
    @Test
    public void sdkEventsReachTheGameThroughTheCocosDispatcher() throws Exception {
        RecordingGameAct act = Robolectric.buildActivity(RecordingGameAct.class).setup().get();
        UserGameHelper.onAppEnterBackground();
        assertTrue(act.calls.toString(), waitFor(act.calls, "onAppEnterBackground"));
        UserGameHelper.serverFileSelectorCallBack("/sdcard/a.png");
        assertTrue(act.calls.toString(), waitFor(act.calls, "serverFileSelectorCallBack"));
        // The bridge's name of a game event reaches the Cocos dispatcher's name of it.
        ((SdkCallbackBase) CallbackBase.getInstance()).onUnzipResult(0, "/data/x");
        assertTrue(act.calls.toString(), waitFor(act.calls, "unZipPathToPathCallback"));
    }

    /**
     * With the ScreenshotListener setting on, the game screen starts watching the media store for
     * screenshots; with it off (the app's setting) it does not.
     */
    @Test
    public void screenshotListenerSettingStartsTheScreenshotObserver() throws Exception {
        Robolectric.buildActivity(GameAct.class).setup();
        int before = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size();
        assertEquals(0, before);

        Method config = AppConfigStore.class.getDeclaredMethod("config");
        config.setAccessible(true);
        Properties props = (Properties) config.invoke(null);
        props.setProperty("ScreenshotListener", "true");
        try {
            Robolectric.buildActivity(GameAct.class).setup();
        } finally {
            props.remove("ScreenshotListener");
        }
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }
}
