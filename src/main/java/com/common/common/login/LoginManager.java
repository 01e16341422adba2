/*
 * Starts a third-party user login through PayManagerHelper and handles its failure in one of two
 * ways. When check is true, the current activity is covered by a touch-eating overlay, and a
 * failure shows a non-cancelable dialog that offers to retry or to quit the app. When check is
 * false, the failure is passed to the caller's callback. A lazily built singleton holds the
 * overlay and the dialog, so repeated calls reuse them instead of adding new ones.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.common.common.UserAppHelper;
import com.common.common.AppConfigStore;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.ToastHelper;

public class LoginManager {

    /**
     * Created on first use by getInstance.
     */
    private static LoginManager instance = null;

    private UserInfo userInfo = null;

    private void log(String message) {
        LogUtils.w("COM-Login", message);
    }

    // 屏蔽登录框后的空白界面
    private View overlayView;
    // 登录状态提示框
    private AlertDialog loginDialog;

    private LoginManager() {
    }

    /**
     * Reads the configured login type, or 30 when the key is unset. When the app version type
     * contains "HIDDEN_LOGIN_BTN", any value above 2 is forced to 0. For example, a config of 30
     * becomes 0, while 2 stays 2.
     */
    public static int getLoginType(Context context) {
        String appType = UserAppHelper.getAppVerType();
        int loginType = AppConfigStore.getInt("AppLoginType", 30);
        if (appType.contains("HIDDEN_LOGIN_BTN") && loginType > 2) {
            loginType = 0;
        }
        return loginType;
    }

    /**
     * Uses double-checked locking, so the lock is only taken while the instance is still null.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * Same as login with no callback, so when check is false a failure is silently dropped.
     */
    public void reLogin(boolean check) {
        login(check, null);
    }

    public void login(boolean check, LoginCallbacks.Callback callback) {
        log("reLoginThirdSDK");
        Activity act = ActManager.getInstance().getCurrent().getAct();
        // The overlay is added at most once per manager, and only when checking and the activity
        // is alive. Later calls reuse the same overlay.
        if (overlayView == null && check && act != null && !act.isFinishing()) {
            overlayView = new View(act);
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // 返回true表示消耗掉点击事件，不传递给底层控件
                }
            });
            act.addContentView(overlayView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Dismisses a dialog left by an earlier failure so that a retry does not stack dialogs.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }


        PayManagerHelper.getInstance().thirdUserLogin(new LoginCallbacks.Callback() {
            @Override
            public void onError(int code, String message) {
                log("onLoginFailed");
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                // check decides the failure path: a blocking dialog, or forwarding to the
                // callback.
                if (check) {
                    if (act != null && !act.isFinishing()) {
                        // String resources are looked up by name in the app's own package at
                        // runtime, so login_title, login_hint, login_again, exit_app and
                        // login_failed_hint must all exist there.
                        int cancel_id = act.getResources().getIdentifier("login_title",
                                "string", act.getPackageName());
                        String title = act.getString(cancel_id);
                        int login_hint_id = act.getResources().getIdentifier("login_hint",
                                "string", act.getPackageName());
                        String hint = act.getString(login_hint_id);
                        int login_id = act.getResources().getIdentifier("login_again",
                                "string", act.getPackageName());
                        String login_button = act.getString(login_id);
                        int exit_id = act.getResources().getIdentifier("exit_app",
                                "string", act.getPackageName());
                        String exit_button = act.getString(exit_id);
                        int exit_hint_id = act.getResources().getIdentifier("login_failed_hint",
                                "string", act.getPackageName());
                        String exit_hint = act.getString(exit_hint_id);

                        AlertDialog.Builder builder = null;
                        // Uses the Material light alert theme on API 21 and above, and the default
                        // dialog theme below that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(act, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(act);
                        }
                        builder.setTitle(title)
                                .setMessage(hint)
                                .setPositiveButton(login_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retrying re-enters login with check on, so another
                                        // failure shows this dialog again.
                                        reLogin(true);
                                    }
                                })
                                .setNegativeButton(exit_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastHelper.getInstance().show(act, exit_hint);
                                        // A zero delay still defers the shutdown until after this
                                        // click handler returns on the current looper.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                act.finish();
                                                // Ends the process outright after finishing the
                                                // activity, rather than only closing the screen.
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        }, 0);
                                    }
                                });
                        // Back presses and outside touches cannot dismiss the dialog, so the user
                        // must choose retry or exit.
                        builder.setCancelable(false);
                        loginDialog = builder.create();
                        loginDialog.show();

                    }
                } else {
                    // A null callback means the failure is ignored.
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            }
        });
    }

}
