/*
 * Robolectric tests start GameAct against StandInServer and check what its start and its helpers
 * bring up: the announcement, the upgrade dialog from a fetched strategy, a forced update that
 * ignores the back key, permission requests, the logcat overlay and a share chooser. gameScreen()
 * is the common start: it prepares the server, clock, permissions and task list before the
 * activity is built. waitFor and idle let posted work finish before each assertion.
 */
package color.games.oil.painting.by.number;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import announcement.dialog.TextAnnouncementDialog;
import app.bridge.ForceUpdateHelper;
import app.bridge.ShareHelper2;
import app.dialog.BaseConfigDialog;
import app.popup.ForceUpdateDialog;
import app.update.AlertConfigStore;

import com.common.common.permission.AdUtils;
import com.common.common.permission.PermissionListener;
import com.common.common.permission.PermissionRegistry;
import com.common.common.permission.PermissionUtil;
import com.common.route.logcat.LogcatProvider;
import com.common.tasks.DoConfigTask;

import locator.ServiceLocator;
import onlineconfig.OnlineConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.waitFor;

/**
 * The game screen's joins: announcements and the upgrade dialog at its start, permission
 * requests, the logcat view and an image share.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenJoinsTest {

    /** The game screen over the stand-in server, its permissions allowed, on top of the task list. */
    private static GameAct gameScreen() throws Exception {
        standin.StandInServer.start();
        // Sets SystemClock's time to the JVM's wall clock, so time checks in the app see the real
        // current time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // With every registered permission granted, the start-up requests don't open permission
        // activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRegistry.getAllPermissions());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GameAct.class);
        // Code that reads the running tasks through ActivityManager then finds GameAct on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // setup() runs the activity through create, start and resume, so start-up dialogs get
        // queued.
        return Robolectric.buildActivity(GameAct.class).setup().get();
    }

    @Test
    public void announcementShowsAtTheGamesFirstScene() throws Exception {
        gameScreen();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextAnnouncementDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The welcome's strategy fetch, then the game screen shows the stand-in's update by itself. */
    @Test
    public void upgradeDialogShowsOnTheGameScreenWithTheStandInStrategy() throws Exception {
        standin.StandInServer.start();
        // Fetches the upgrade strategy first; the wait below ends only once AlertConfigStore has
        // saved a bean, so the game screen's start can find it.
        new DoConfigTask().run();
        waitFor(() -> AlertConfigStore.loadConfigBean(RuntimeEnvironment.getApplication()) != null);
        // The flag is static: a dialog left open by an earlier test in this JVM would block this one.
        BaseConfigDialog.isShowing = false;
        gameScreen();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("New version 3.102", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A forced update with its close button hidden (no UpgradeColse) stays over the game on the back key. */
    @Test
    @SuppressWarnings("unchecked")
    public void forcedUpdateWithoutACloseButtonStaysOnTheBackKey() throws Exception {
        GameAct act = gameScreen();
        // Goes through OnlineConfigManager before its private onlineParams map is read by
        // reflection below.
        OnlineConfigManager.getOnlineParam("UpgradeMinVersion");
        Field params = OnlineConfigManager.class.getDeclaredField("onlineParams");
        params.setAccessible(true);
        Map<String, String> online = (Map<String, String>) params.get(OnlineConfigManager.getInstance());
        // Integer.MAX_VALUE is above any real version code, so the minimum-version check always
        // asks for an update. No UpgradeColse is set, so the close button stays hidden.
        online.put("UpgradeMinVersion", String.valueOf(Integer.MAX_VALUE));
        List<Integer> closed = new ArrayList<>();
        try {
            ForceUpdateHelper.startForceUpdateCheck(act, closed::add);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            update.onBackPressed();
            // Runs queued main-thread work for 200 ms, so any close the back key posted would have
            // happened before the checks.
            idle(200);
            assertTrue(update.isShowing());
            assertEquals(Collections.emptyList(), closed);
            // Closes the dialog here so it isn't left over the game for later tests in this JVM.
            update.dismiss();
        } finally {
            // later game screens in this JVM start without the forced update
            online.remove("UpgradeMinVersion");
        }
    }

    /**
     * The game's start asks for each of the app's permissions in turn; later a camera request from
     * the game screen brings up the system request, and a grant and a denial each reach the caller
     * once.
     */
    @Test
    public void cameraRequestFromTheGameScreenAsksTheSystemAndAnswersOnce() {
        // Built without gameScreen(), so no permission is granted yet and each start-up request
        // appears as a started activity.
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        // Answers each queued request with allow until none is left; the assertion after it checks
        // that no registered permission is still ungranted.
        for (Intent request; (request = shadowOf(act).getNextStartedActivity()) != null; ) {
            StartRun.answerPermissions(act, request, true);
        }
        assertEquals(0, PermissionUtil.filterPermissions(act, PermissionRegistry.getAllPermissions()).length);

        // A denied camera permission makes the request go to the system rather than be answered at
        // once.
        shadowOf(act.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The first round grants and the second denies; the listener must get exactly one call per
        // round.
        for (boolean allow : new boolean[]{true, false}) {
            final List<String> answers = new ArrayList<>();
            AdUtils.requestPermissions(new PermissionListener() {
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.CAMERA};
                }

                public String[] getOptionalPermissions() {
                    return null;
                }

                public void onGranted(String[] permissions) {
                    answers.add(Arrays.toString(permissions));
                }
            });
            Intent request = shadowOf(act).getNextStartedActivity();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
            StartRun.answerPermissions(act, request, allow);
            // A grant passes the camera permission to onGranted, and a denial passes an empty
            // array.
            assertEquals(Collections.singletonList(allow ? "[" + Manifest.permission.CAMERA + "]" : "[]"), answers);
            // Denies the camera again, so the next round's request reaches the system even after
            // the grant.
            shadowOf(act.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
    }

    @Test
    public void logcatViewOpensAndCloses() throws Exception {
        GameAct act = gameScreen();
        ViewGroup content = act.findViewById(android.R.id.content);
        // The logcat button is expected as the next child of the content view, at this index.
        int views = content.getChildCount();
        LogcatProvider logcat = ServiceLocator.getInstance().getProvider(LogcatProvider.class);
        logcat.showLogcatView();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the logcat button opens the log view.
        content.getChildAt(views).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        content.getChildAt(views).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.findViewById(R.id.recyclerView) instanceof RecyclerView);

        logcat.hideLogcatView();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding must remove everything showLogcatView added, leaving the child count as it was
        // before.
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void imageShareHandsOnAContentUri() throws Exception {
        GameAct act = gameScreen();
        File image = new File(act.getFilesDir(), "share.png");
        // An empty file is enough: the test checks only the URI handed on, not the image.
        image.createNewFile();
        ShareHelper2.shareApp(0, "title", "play", "http://127.0.0.1/s", new String[]{image.getPath()});
        Intent chooser = shadowOf(act).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and the image URI sits in that inner
        // intent's EXTRA_STREAM.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI uses the package name plus ".fileprovider" as its authority and maps
        // the files directory to internal_files.
        assertEquals("content://" + act.getPackageName() + ".fileprovider/internal_files/share.png", uri.toString());
    }
}
