/*
 * The main game screen forwards Android lifecycle callbacks, activity results, permission results
 * and touch and key input to the ad, payment, bluetooth, photo, screen and game-service helpers,
 * always in a fixed order around the superclass call. onCreate does one-time setup and reads the
 * bluetooth flag that later gates result routing and release. The picker and camera methods store
 * a callback and crop settings in fields, and onActivityResult or onRequestPermissionsResult reads
 * them later, so the last request made overwrites earlier ones. The class also manages a removable
 * welcome overlay and the exit flow, and shows an interstitial when the app goes to the
 * background.
 */
package com.common.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.AppConfigStore;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.ConfigHelper;
import com.common.common.utils.AppStartHelper;
import com.common.common.utils.PermissionResultDispatcher;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.LogUtils;
import com.common.common.utils.DevicePerformanceHelper;
import com.common.common.utils.ProcessStateMonitor;

import photo.PermissionCallback;
import photo.CallbackBase;
import photo.PermissionHelper;

import dialog.ExitDialog;
import dialog.ExitDialogListener;

import app.debug.LaunchFeatureInitializer;

import lifecycle.ActListener;

import screen.ScreenHelper;

import CUFX.ScreenshotManager;

import app.google.GameServiceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import thirdparty.ActivityResultHandler;
import app.bridge.BluetoothBridge;
import thirdparty.FeedAdsManager;
import thirdparty.ThirdPartyInitializer;
import app.bridge.UpdateChecker;

public class MainGameAct extends BaseAdaptAct implements ActListener {
    private static final String TAG = "COM-MainGameAct";
    /**
     * When true, dispatchKeyEvent swallows every back key event before onKeyDown or the superclass
     * sees it; set only through setForbiddenBackPress.
     */
    private boolean forbiddenBackPress;

    /**
     * Static, so it is shared by every instance; while true, onKeyDown consumes all keys other
     * than the two volume keys.
     */
    public static boolean isGameManageBackKey = true;

    private ImageView weclomeBgView;
    /**
     * Wall-clock millis taken in addWelcomeImageView; removeWeclomeBg subtracts it to report how
     * long the overlay was shown.
     */
    private long u3dStartDur;
    private KeyboardHeightHelper mKeyboardHelper;
    private PermissionCallback permissionBack;
    /**
     * Set in onStop when the app is in the background and cleared in the next onStart; here it
     * only decides which log line is written.
     */
    private boolean intoBackground = false;
    /**
     * Crop settings and pickBack are written by getImgPathFromActionPick or requsetCameraAlbum and
     * read back in onActivityResult, so they must be set before the picker or camera returns.
     */
    private boolean isNeedCrop;
    private int aspectX;
    private int aspectY;
    private boolean isBluetoothGames = false;
    private CallbackBase pickBack;
    /**
     * Guards onResume so feed ads are initialised once per activity instance, not on every resume.
     */
    private boolean initFeedAds = false;

    private boolean isAutoTestPointLoaded = false;
    public static void initGame() {
        UserApp.LogD("init Game");
    }

    public static void showCommentForResult(Activity activity) {
        // The in-app review path runs only when the local CommentType is 1 and the online value is
        // also 1; the online value is parsed with 1 as its fallback. For example local 1 with
        // online 0 falls through to showComment, and afterComment then runs only if showComment
        // returns true.
        int commentType = AppConfigStore.getInt("CommentType", 0);
        int commentTypeOnline = PriceFormatUtil.parseInt(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else if (BaseActivityHelper.showComment(activity)) {
            UserGameHelper.afterComment();
        }
    }

    public static void showFeedback(Context context) {
        BaseActivityHelper.showFeedback(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && forbiddenBackPress) {
            LogUtils.log(TAG, "游戏禁用返回按键");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to the payment manager first; its return value is ignored, so
        // normal dispatch always continues.
        PayManagerTemplate.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void onExitNewEvent(String result) {
        HashMap<String, Object> hashMap = new HashMap<>();

        // Each exit-flow step is tracked as an exit_dialog event with a fixed type and the step
        // name as the result.
        hashMap.put("type", "common");
        hashMap.put("result", result);
        PurchaseStatistics.trackEvent("exit_dialog", hashMap, 1);
    }

    @Override
    public void finishAct() {
        // Ad and payment managers are torn down before the superclass finishes the activity.
        AdsManagerHelper.getInstance().onDestory();
        PayManagerTemplate.getInstance().onDestroy();
        // The exit button and announcements call this to leave the game.
        super.finishAct();
    }

    /**
     * Empty by default; subclasses may override.
     */
    public void delayInitThirtySDK() {

    }

    public GLSurfaceView getGameGLSurfaceView() {
        return new GLSurfaceView(getAct());
    }

    /**
     * Empty by default; subclasses may override.
     */
    public void setMultipleTouchEnabled(boolean enabled) {

    }

    /**
     * Picks an image without cropping.
     */
    public void getImgPathFromActionPick(CallbackBase pickBack) {
        // A plain pick uses no cropping, and the ratio is reset to 1:1 so crop values left by an
        // earlier camera request are not reused when the result arrives.
        isNeedCrop = false;
        aspectX = 1;
        aspectY = 1;
        this.pickBack = pickBack;
        PermissionHelper.pickImage(getAct(), pickBack);
    }

    public String commonCallbackByMap(String methodName, HashMap<String, Object> jsonMap) {
        return "";
    }

    public String commonCallbackByList(String methodName, List<Map<String, String>> jsonMap) {
        return "";
    }

    public FrameLayout getUnityFrameLayout() {
        return new FrameLayout(getAct());
    }

    protected void initCommonView() {
        // Ads are initialised again only when the app reports a restored state; requesting ads and
        // starting payments happen on every call.
        if (UserApp.curApp().isRestored()) {
            AdsManagerHelper.getInstance().initAds(getAct());
        }
        AdsManagerHelper.getInstance().startRquestAds(getAct());
        PayManagerTemplate.getInstance().init(getAct());
    }

    protected boolean initMainAct() {

        // The main activity is registered with both the app helper and the app object so code
        // outside this class can reach it.
        BaseActivityHelper.initGameStatic(getAct());
        UserApp.curApp().onAppStart();
        UserApp.curApp().onAppResume();
        UserAppHelper.getInstance().setMainAct(getAct());

        // 将主Activity赋
        UserApp.curApp().setMainAct(getAct());

        // Always true here; the early return in onCreate only takes effect if an override returns
        // false.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);

        // Each handler sees every result whatever its request code, in this order: ads, payment,
        // bluetooth when enabled, photo pick or crop, the superclass, game services, then the
        // third-party handler.
        AdsManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
        if (isBluetoothGames) {
            BluetoothBridge.onActivityResult(requestCode, resultCode, data);
        }
        // Uses the crop flag, aspect ratio and callback stored by the last picker or camera
        // request.
        PermissionHelper.onActivityResultHandle(isNeedCrop, aspectX, aspectY, pickBack, getAct(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        GameServiceHelper.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AdsManagerHelper.getInstance().onConfigurationChanged(getAct(), configuration);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.log("MainGameAct", "DesignResolutionInfo:{package=" + UserAppHelper.curApp().getPackageName() + ",appType=" + UserAppHelper.getAppType() + "}");
        // The activity is registered and launch timing is recorded before super.onCreate runs.
        ActManager.getInstance().register(this);

        // 功能级别初始化 (Feature-level initialization)
        LaunchFeatureInitializer.enableFeature(LaunchFeatureInitializer.FEATURE_MAIN_GAME);
        LaunchFeatureInitializer.runStep(LaunchFeatureInitializer.STEP_MAIN_GAME);

        // A game_act event is sent only if a start_act time was recorded earlier; its duration and
        // the user's launch count go into the event.
        Long startActDuration = LaunchTimeRecorder.getInstance().getTime("start_act");
        if (startActDuration != null) {
            HashMap<String, Object> gameActDurationParams = new HashMap<>();
            gameActDurationParams.put("count", BaseActivityHelper.getUserLauncherCount());
            gameActDurationParams.put("_duration_ms", startActDuration);
            PurchaseStatistics.trackEvent("game_act", gameActDurationParams,0);
        }
        LaunchTimeRecorder.getInstance().recordTime("game_act", System.currentTimeMillis());

        if (LogUtils.isAutoTest()) {
            // This timestamp is read back once in the first onResume to log the display time for
            // automated tests.
            LaunchTimeRecorder.getInstance().recordTime("AUTOTEST_GAME_DISPLAY", System.currentTimeMillis());
        }

        super.onCreate(savedInstanceState);

        // Everything after this point needs the main activity already registered with the app
        // objects.
        if (!initMainAct()) {
            return;
        }
        // 游戏SDK初始化(Game SDK initialization)
        if (AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())) {
            GameActHelper.initGame(getAct());
        }

        // 首个安装版本号保存(Save the first installed app version)
        GameActHelper.checkAndSaveFirstInstallVersion(getAct());

        // 刘海屏等异形屏支持(Display cutout support)
        BaseActivityHelper.setDisplayCutoutMode(getAct(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

        Configuration cfg = getResources().getConfiguration();
        // Cutout devices in portrait leave full-screen mode so content is not drawn under the
        // notch.
        if (ConfigHelper.get(getAct()).hasCutout && cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            BaseActivityHelper.quitFullScreen(getAct());
        }

        //游戏保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化分享SDK
        GameActHelper.initShareSDK(this);

        // 三方SDK初始化
        ThirdPartyInitializer.init();

        //隐藏底部虚拟按键
        BaseActivityHelper.hideVirtualNavigation(getAct());

        //蓝牙游戏初始化
        isBluetoothGames = AppConfigStore.getBoolean("isBluetoothGames", false);
        // The flag is read once here; onActivityResult and onDestroy check the same field, so
        // bluetooth is released only if it was initialised.
        if (isBluetoothGames) {
            BluetoothBridge.init(getAct());
        }
        //导航栏半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        ScreenHelper.getInstance().init(getAct());
        ScreenshotManager.getInstance().init(getAct());

        // Only the shown-keyboard height is forwarded to GameActHelper; the hidden event is only
        // logged.
        mKeyboardHelper = new KeyboardHeightHelper(getAct());
        mKeyboardHelper.addListener();
        mKeyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        GameServiceHelper.init(getAct());

        UpdateChecker.checkUpdate(getAct());

        // The listener is registered on the application-context monitor and forwards foreground
        // and background changes to UserGameHelper.
        ProcessStateMonitor.getInstance(getAct().getApplicationContext()).addListener(new com.common.common.AppStateListener() {
            @Override
            public void onForeground() {
                UserGameHelper.onAppEnterForeground();
            }

            @Override
            public void onBackground() {
                UserGameHelper.onAppEnterBackground();
            }
        });

        GameActHelper.getPreviousVersion();

        AppStartHelper.init();
    }

    @Override
    public void onDestroy() {
        // Bluetooth is released before super.onDestroy, while the keyboard listener is removed
        // after it.
        if (isBluetoothGames) {
            BluetoothBridge.release();
        }

        super.onDestroy();

        if (mKeyboardHelper != null) {
            mKeyboardHelper.removeListener();
        }

        AdsManagerHelper.getInstance().onGameActDestroy();
        UserApp.LogD("退出App前保存数据和清除数据");
        // App-wide exit handling runs whenever this activity is destroyed.
        UserApp.curApp().doAppExit();
        UpdateChecker.onDestroy();
    }

    private KeyboardHeightHelper.KeyboardStatusListener onKeyBoardStatusChangeListener = new KeyboardHeightHelper.KeyboardStatusListener() {
        @Override
        public void onKeyboardHidden(int screenheight) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键隐藏了:" + screenheight);
        }

        @Override
        public void onKeyboardShown(int keyHeight) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键显示了:" + keyHeight);
            GameActHelper.setKeyBoardHeight(keyHeight);
        }
    };


    public void onHomeKeyEvent() {
        // The interstitial is requested only when the ad helper does not report the no-play state;
        // onLongHomeKeyEvent and onRecentAppsKeyEvent run the same check.
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UserApp.LogD("onKeyDown:" + event.getRepeatCount());
        // Volume keys change the music stream and show the system volume UI, and are consumed
        // before the back-key rule applies.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }

        // With the static flag true, every remaining key, back included, is consumed here and
        // never reaches the superclass.
        if (isGameManageBackKey) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void onLongHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    public void onPause() {
        // The game is marked inactive before the helpers pause and the superclass pauses.
        UserAppHelper.getInstance().setGameActivityActive(false);

        AdsManagerHelper.getInstance().onPause();

        PayManagerTemplate.getInstance().onPause();

        UpdateChecker.onPause();
        super.onPause();
    }

    public void onRecentAppsKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored permissionBack is passed on, so the callback from the latest camera or album
        // check receives the result.
        PermissionHelper.onRequestPermissionsResult(getAct(), requestCode, permissions, grantResults, permissionBack);
        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marked active after super.onResume, mirroring onPause.
        UserAppHelper.getInstance().setGameActivityActive(true);

        // Runs once per instance, logging the time recorded in onCreate as package/.GameAct:
        // +<value>ms.
        if (LogUtils.isAutoTest() && !isAutoTestPointLoaded) {
            isAutoTestPointLoaded = true;

            long gameActCreateMills = LaunchTimeRecorder.getInstance().getTime("AUTOTEST_GAME_DISPLAY");
            LogUtils.log("com-autotest-Displayed", String.format("%s/.GameAct: +%sms", UserApp.getAppPkgName(UserApp.curApp()), gameActCreateMills));
        }

        AdsManagerHelper.getInstance().onResume();

        PayManagerTemplate.getInstance().onResume();

        //隐藏底部虚拟按键
        BaseActivityHelper.hideVirtualNavigation(getAct());

        // The next-day start event is reported on resume unless the config key is set to false.
        if (AppConfigStore.getBoolean("onResumeReportDayStart", true)) {
            BaseActivityHelper.onEventNextDayStart(getAct());
        }
        if (!initFeedAds) {
            UserApp.LogD("Feed", "onResume 初始化豆腐块广告位、大图广告位");
            // The game box is set up only when big ads are not shown in real time.
            boolean needInitGameBox = !GameActHelper.realTimeShowBigAds();
            FeedAdsManager.getInstance().init(getAct(),needInitGameBox, false);
            initFeedAds = true;
        }
        GameServiceHelper.onResume();

        UpdateChecker.onResumed();

    }

    @Override
    public void onStart() {
        super.onStart();
        if (intoBackground) {
            UserApp.LogD("HomeKey", "应用切入前台");
            intoBackground = false;
        }
        // Re-enables interstitials each time the activity starts; onStop reads this flag to decide
        // whether the app itself caused the move to the background.
        UserApp.setAllowShowInter(true);
        PayManagerTemplate.getInstance().onStart();
    }

    @Override
    public void onStartRun() {
        super.onStartRun();

        DevicePerformanceHelper.getInstance().collectOnce();
    }

    @Override
    public void onStop() {
        super.onStop();
        PayManagerTemplate.getInstance().onStop();
        // Only a real move to the background triggers the interstitial path; the flag set in
        // onStart keeps it on unless other code clears it before onStop.
        if (UserApp.isBackground()) {
            UserApp.LogD("HomeKey", "应用切入后台");
            intoBackground = true;
            //判断是否应用自身原因，如果是，则不显示插屏
            if (!UserApp.isAllowShowInter()) {
                UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
            } else {
                UserApp.LogD("HomeKey", "即将显示插屏广告");
                onHomeKeyEvent();
            }
        }
    }

    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        AdsManagerHelper.getInstance().onTrimMemory(i);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!UserApp.curApp().isIsWindowFocusFirst()) {//表示第一次Activity准备好，第一次进入游戏
                UserApp.curApp().uploadLaunchCastTime();
            }
        }
        // The launch-time upload runs before the superclass call; navigation is re-hidden after it
        // on every focus gain.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //隐藏底部虚拟按键
            BaseActivityHelper.hideVirtualNavigation(getAct());
        }
    }

    /**
     * Receives system-dialog-close broadcasts and maps the reason extra to the home or long-home
     * handlers; the comparison ignores case, and an empty or missing reason does nothing.
     */
    private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String reasonExtra = "reason";

        String homeKeyReason = "homekey";
        String assistReason = "assist";
        String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Comparing on the action string assumes the intent carries an action.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String stringExtra = intent.getStringExtra(reasonExtra);
                if (!TextUtils.isEmpty(stringExtra)) {
                    UserApp.LogD("COM-MainGameAct", String.format("广播, action:%s, reason:%s", action, stringExtra));
                    if (stringExtra.compareToIgnoreCase(homeKeyReason) == 0) {
                        // home key处理点
                        onHomeKeyEvent();
                    } else if (stringExtra.compareToIgnoreCase(assistReason) == 0) {
                        // 长按home key处理点
                        onLongHomeKeyEvent();
                    } else {
                        // Recent Apps key: no action
                        stringExtra.compareToIgnoreCase(recentAppsReason);
                    }
                }
            }
        }
    };

    public void showExitGame() {
        // Does nothing once the activity is finishing, so repeated exit requests during shutdown
        // are ignored.
        if (isFinishing()) {
            return;
        }
        // The first exit path that applies wins: a payment SDK that supports exit, then an exit
        // interstitial when ShowExitInterstitialAd is true, then the built-in dialog.
        if (PayManagerTemplate.getInstance().supportExit()) {
            PayManagerTemplate.getInstance().exit(getAct());
        } else if (AppConfigStore.getBoolean("ShowExitInterstitialAd", false)){
            AdsManagerHelper.getInstance().exitInterstitial();
        } else {
            onExitNewEvent("exit_dialog_show");
            final ExitDialog exitDialog = new ExitDialog(getAct(), R.style.policy_dialog_style);
            exitDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracks the click and finishes through finishAct so ads and payments are
                    // released before the dialog is dismissed.
                    onExitNewEvent("click_exit");
                    finishAct();
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                }
            });
            // The game is paused while the dialog is showing and resumed when it closes; both
            // hooks are empty here, so the effect depends on overrides.
            exitDialog.setStateListener(new ExitDialogListener() {
                @Override
                public void onStart() {
                    stopGame();
                }

                @Override
                public void onStop() {
                    startGame();
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Hook called when the exit dialog stops; empty in this class.
     */
    public void startGame() {

    }

    /**
     * Hook called when the exit dialog starts; empty in this class.
     */
    public void stopGame() {

    }

    public void addWelcomeImageView() {

        // The field keeps its reference after removal, so any earlier overlay goes through removal
        // first, and the parent check there skips one that is already detached.
        if (weclomeBgView != null) {
            removeWeclomeBg();
        }
        u3dStartDur = System.currentTimeMillis();
        UserApp.LogD("COM-MainGameAct", "addWeclomeBg");
        boolean isPortrait = BaseActivityHelper.isPortrait(getAct());
        weclomeBgView = new ImageView(getAct());
        // Returning true consumes every touch, so views under the overlay receive none while it is
        // shown.
        weclomeBgView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Channel names that contain google or foreign select the centred drawables; the screen
        // orientation picks between the portrait and landscape version of each.
        boolean isForeignApp = UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign");
        if (!isForeignApp) {
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome : R.drawable.drawable_welcome2);
        } else {
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome_center2);
        }
        addContentView(weclomeBgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeWeclomeBg() {
        UserApp.LogD("COM-MainGameAct", "removeWeclomeBg");
        // Only removed once app loading is complete
        if (!BaseActivityHelper.getAppLoadingComplate()) {
            return;
        }
        if (weclomeBgView != null && weclomeBgView.getParent() != null && weclomeBgView.getParent() instanceof ViewGroup) {
            if (AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())) {
                // Reported for Unity apps only, as elapsed millis since addWelcomeImageView; for
                // example, added at 1000 and removed at 3500 gives 2500.
                GameActHelper.onEventDuration("DBTPerformance", "qidongtime", (int) (System.currentTimeMillis() - u3dStartDur));
            }
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(100);
            // Fill-after keeps the view at alpha 0 until it is detached.
            aa.setFillAfter(true);
            weclomeBgView.startAnimation(aa);
            // The view is detached 150 ms after a 100 ms fade, so the fade finishes before
            // removal; the parent is checked again because the faded view may already have been
            // removed during the delay.
            final ImageView fadingView = weclomeBgView;
            // The Handler is created on the calling thread's looper, so this method must be called
            // from a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fadingView.getParent() != null && fadingView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) fadingView.getParent()).removeView(fadingView);
                        UserApp.LogD("COM-MainGameAct", "removeWeclomeBg2");
                    }
                }
            }, 150);

        }
    }

    public void setWelcomeImageViewVisibility(int visibility) {
        // Visibility changes only when delayed interstitial play is on and an overlay exists;
        // otherwise the call does nothing.
        if (GameActHelper.delayPlayInterstital() && weclomeBgView != null) {
            weclomeBgView.setVisibility(visibility);
        }
    }

    public void checkCameraPermission(PermissionCallback permissionBack) {
        // Camera and album checks share this field, so only the callback from the latest check
        // gets the result later.
        this.permissionBack = permissionBack;

        // Request code 9911 identifies the camera request; the album check uses 9912.
        boolean flag = PermissionHelper.hasCameraPermission(getAct(), 9911);

        // On API 23 and above a missing permission triggers a request, and the result comes back
        // through onRequestPermissionsResult; otherwise the callback is told the current state at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !flag) {
            PermissionHelper.requestCameraPermission(getAct(), 9911);
        } else {
            if (permissionBack != null) {
                permissionBack.onResult(flag);
            }
        }

    }

    public void checkAlbumPermission(PermissionCallback permissionBack) {
        this.permissionBack = permissionBack;

        boolean flag = PermissionHelper.hasStoragePermission(getAct(), 9912);

        // Same flow as the camera check, using the storage permission and request code 9912.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !flag) {
            PermissionHelper.requestStoragePermission(getAct(), 9912);
        } else {
            if (permissionBack != null) {
                permissionBack.onResult(flag);
            }
        }

    }

    public void requsetCameraAlbum(String saveImgPath, boolean isNeedCrop, int aspectX, int aspectY, CallbackBase pickBack) {
        this.isNeedCrop = isNeedCrop;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.pickBack = pickBack;
        // The camera result comes back through onActivityResult, which uses the crop settings and
        // callback stored just above.
        PermissionHelper.takeCameraPhoto(getAct(), saveImgPath);
    }

    public void setForbiddenBackPress(boolean forbiddenBackPress) {
        // Read by dispatchKeyEvent on each back key event.
        this.forbiddenBackPress = forbiddenBackPress;
    }

}
