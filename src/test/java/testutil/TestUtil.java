package testutil;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import color.games.oil.painting.by.number.GameAct;

import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.ProcessStateMonitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * What the tests share: a game screen that records the SDK's calls into the game, waiting while
 * the main looper runs, and finding and tapping a control by its text.
 */
public final class TestUtil {

    /** The game screen, recording each call into the game (with its "result", if it has one). */
    public static class RecordingGameAct extends GameAct {
        /**
         * A copy-on-write list, so a test can stream it while calls are still added without a
         * ConcurrentModificationException.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public String commonCallbackByMap(String methodName, HashMap<String, Object> data) {
            Object result = data == null ? null : data.get("result");
            // For example "interstitialResultCallback 1". Without data or a result, only the
            // method name is kept.
            calls.add(result == null ? methodName : methodName + " " + result);
            return "";
        }
    }

    /** Runs the main looper, while worker threads answer, until done holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // 15 s of wall time, not looper time; each pass advances the looper 100 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
        }
    }

    /** Runs the main looper for ms of its clock, letting worker threads' answers come back. */
    public static void idle(long ms) throws InterruptedException {
        // Runs in 50 ms steps, rounded up: idle(120) advances 150 ms, and idle(4000) runs 80 steps
        // with about 1.6 s of real sleep.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Real sleep, so worker threads have time to post their answers to the looper.
            Thread.sleep(20);
        }
    }

    /** Taps the control that shows the text, in a shown dialog or else on the screen. */
    public static void tap(Activity act, String text) {
        View view = null;
        // Dialogs come first: the first showing dialog with the text wins over the screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), text);
            }
        }
        if (view == null) {
            view = find(act.getWindow().getDecorView(), text);
        }
        // A tap lands on the text or on the control that holds it.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible view under view that shows the text, or null. */
    public static View find(View view, String text) {
        // A view that is not visible hides its whole subtree, visible children included.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match; contentEquals compares styled text as well as a String.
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

    /** The first request of the path that the stand-in server got from the index on, or null. */
    public static StandInServer.Received received(int from, String path) {
        List<StandInServer.Received> all = StandInServer.received();
        // from must lie within 0 to the current size, or subList throws.
        for (StandInServer.Received r : all.subList(from, all.size())) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /** No activity started and not in the background, as a new process starts (earlier tests leave theirs). */
    public static void newProcessState() throws Exception {
        ProcessStateMonitor monitor = ProcessStateMonitor.getInstance(RuntimeEnvironment.getApplication());
        Field started = ProcessStateMonitor.class.getDeclaredField("started");
        started.setAccessible(true);
        ((Set<?>) started.get(monitor)).clear();
        Field background = ProcessStateMonitor.class.getDeclaredField("background");
        background.setAccessible(true);
        background.set(monitor, false);
    }

    /** A new process's instance of a singleton: its static instance field is cleared. */
    public static void newInstance(Class<?> singleton) throws Exception {
        // The class must declare a static field named instance, or this throws.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The online time agent of a new process. Robolectric gives each test a new application and
     * clock, while the agent, one a process, still counts from an earlier test's clock (a negative
     * online time holds every ad back).
     */
    public static void newOnlineTime() throws Exception {
        // Cleared before init, so init sets up a new agent on this test's application.
        newInstance(OnlineTimeAgent.class);
        OnlineTimeAgent.init(RuntimeEnvironment.getApplication());
    }
}
