package color.games.oil.painting.by.number;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import testutil.TestUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part. It launches the launcher activity through the
 * manifest's application, lets the main looper run, follows each activity that is started, prints
 * what happened and writes a screenshot of each screen to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The application is created when first asked for, after the host's clock is set below.
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartRun {
    /**
     * The run stops after 5 screens even if each screen keeps starting another.
     */
    private static final int MAX_SCREENS = 5;
    /**
     * Button texts are tried in this order, and the first one found in a root is tapped.
     */
    private static final String ANSWERS = "Accept and play|I am 16 or older|Agree|Accept|Cancel|OK";
    /**
     * Counters keep each print to entries that are new since the last one.
     */
    private int tasksPrinted = 0;
    private int answered = 0;
    private int serverPrinted = 0;

    @Test
    public void start() throws Exception {
        standin.StandInServer.start();
        // The host's clock at real time, as on a device (the day checks read it).
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The device's region and language, e.g. -Dstart.qualifiers=de-rDE for a device in the EEA.
        if (System.getProperty("start.qualifiers") != null) {
            // This must come before the first getApplication() below. The application is created
            // lazily, so it then starts with these qualifiers.
            RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        }
        // This first call creates the application.
        System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // These are the routes logged while the application was being created.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ServiceLocator")) {
            System.out.println("[start] route " + item.msg);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), StartAct.class.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(StartAct.class, intent).setup();
        // controller is null once a screen started no activity, which ends the run early.
        for (int screen = 1; screen <= MAX_SCREENS && controller != null; screen++) {
            Activity act = controller.get();
            // The system's task list, with this screen on top.
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = act.getComponentName();
            shadowOf((android.app.ActivityManager) act.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                    .setTasks(java.util.Collections.singletonList(task));
            // Lets the launch flow run for up to 20 s of the main looper's time, answering the
            // dialogs on the way as the user would.
            for (int i = 0; i < 200 && nextStarted(act) == null && !act.isFinishing(); i++) {
                // 200 steps of 100 ms each give 20 s.
                TestUtil.idle(100);
                // Every 10th step (i = 9, 19, …) works out to one tap attempt per second of looper
                // time.
                if (i % 10 == 9) {
                    answer(act);
                }
            }
            printTasks();
            System.out.println("[start] screen " + screen + ": " + act.getClass().getName()
                    + (act.isFinishing() ? " (finishing)" : ""));
            screenshot(act.getWindow().getDecorView(), "screen" + screen + "-" + act.getClass().getSimpleName());
            Intent next = shadowOf(act).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(act).peekNextStartedActivity();
            }
            // Without a next activity that names a component, the loop ends after this screen.
            controller = null;
            printServer();
            if (next != null && next.getComponent() != null) {
                System.out.println("[start] started: " + next.getComponent().getClassName());
                // asSubclass throws if the named class is not an Activity.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(cls, next).setup();
            }
        }
    }

    /**
     * The activity that the screen started; the system's permission request is answered as the
     * user allows it.
     */
    private static Intent nextStarted(Activity act) {
        // Peeked, not taken, so any other started intent stays queued for start() to take.
        Intent next = shadowOf(act).peekNextStartedActivity();
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            // Takes the permission request off the queue so it is not treated as the next screen.
            shadowOf(act).getNextStartedActivity();
            System.out.println("[start] allowed: " + String.join(", ", answerPermissions(act, next, true)));
            return null;
        }
        return next;
    }

    /** The system's answer to a permission request, for all that it asks: allowed or denied. */
    static String[] answerPermissions(Activity act, Intent request, boolean allow) {
        // request must be a permission request. Without this extra, asked is null and the next
        // line throws.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // New int arrays hold 0, which is PERMISSION_GRANTED, so an allow leaves them as they are.
        int[] results = new int[asked.length];
        if (allow) {
            // Granted before the result is delivered, so a callback that checks the permission
            // sees it granted.
            shadowOf(act.getApplication()).grantPermissions(asked);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        // The result code is RESULT_OK for a denial too. Only the results array shows the denial.
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return asked;
    }

    /**
     * Taps the first shown control whose text is one of the answers (system property
     * start.answers, separated by '|'), first in dialogs, then on the screen.
     */
    private void answer(Activity act) throws Exception {
        // split takes a regex, so the '|' has to be escaped.
        String[] answers = System.getProperty("start.answers", ANSWERS).split("\\|");
        java.util.List<View> roots = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Each shown dialog goes ahead of the ones added before it, so the last one in
                // getShownDialogs is searched first. The screen comes last.
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(act.getWindow().getDecorView());
        for (View root : roots) {
            for (String text : answers) {
                View view = TestUtil.find(root, text);
                if (view != null) {
                    printTasks();
                    screenshot(root, "answer" + (++answered));
                    System.out.println("[start] tapped: " + text);
                    // A tap lands on the text or on the control that holds it.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.performClick();
                    // At most one tap per call. The flow gets a second to react before the next
                    // tap.
                    return;
                }
            }
        }
    }

    /** Prints the requests that the stand-in server got since the last call. */
    private void printServer() {
        java.util.List<standin.StandInServer.Received> received = standin.StandInServer.received();
        for (; serverPrinted < received.size(); serverPrinted++) {
            standin.StandInServer.Received r = received.get(serverPrinted);
            System.out.println("[start] server got: " + r.method + " " + r.path);
        }
        System.out.println("[start] online param standin_server = "
                + com.common.common.BaseActivityHelper.getOnlineConfigParams("standin_server"));
    }

    /** Prints the launch tasks that the dispatcher ran, skipped or waited on since the last call. */
    private void printTasks() {
        java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("TaskerDispatcher");
        for (; tasksPrinted < items.size(); tasksPrinted++) {
            System.out.println("[start]   " + items.get(tasksPrinted).msg);
        }
    }

    private static void screenshot(View root, String name) throws Exception {
        // createBitmap throws on a zero width or height, as with a view that was never laid out,
        // so each side is at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // The directory is relative to the working directory the test runs in.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + file.getPath());
    }
}
