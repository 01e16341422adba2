package com.common.game;

import android.opengl.GLSurfaceView;

import app.callback.SdkCallbackBase;
import callback.CallbackBase;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;

import java.util.HashMap;

/**
 * Tells the game of SDK events through the game callbacks' dispatcher (app/callback), which
 * calls the current game screen's commonCallbackByMap. callGame does the same for an event that
 * no dispatcher has (setKeyBoardHeight). A Cocos game gets it on its GL thread.
 */
public class UserGameHelper {
    private static final String TAG = "COM-UserGameHelper";

    public static void afterComment() {
        SdkCallbackBase dispatcher = dispatcher("afterComment");
        if (dispatcher != null) dispatcher.onAfterComment();
    }

    public static void onAppEnterForeground() {
        SdkCallbackBase dispatcher = dispatcher("onAppEnterForeground");
        if (dispatcher != null) dispatcher.onAppEnterForeground();
    }

    public static void onAppEnterBackground() {
        SdkCallbackBase dispatcher = dispatcher("onAppEnterBackground");
        if (dispatcher != null) dispatcher.onAppEnterBackground();
    }

    public static void serverFileSelectorCallBack(String path) {
        SdkCallbackBase dispatcher = dispatcher("serverFileSelectorCallBack");
        if (dispatcher != null) dispatcher.onFileSelected(path);
    }

    public static void onScreenSizeChanged(int width, int height) {
        // When dropped, this is logged under the game-side name changeGlViewSize.
        SdkCallbackBase dispatcher = dispatcher("changeGlViewSize");
        if (dispatcher != null) dispatcher.onScreenSizeChanged(width, height);
    }

    /**
     * Dropped when no game screen is current.
     */
    static void callGame(final String method, final HashMap<String, Object> params) {
        BaseAct current = ActManager.getInstance().getCurrentAct();
        // The screen is checked now; a queued call still goes to this act even if another screen
        // becomes current first.
        if (!(current instanceof MainGameAct)) {
            UserApp.LogD(TAG, method + ": no game screen");
            return;
        }
        final MainGameAct act = (MainGameAct) current;
        UserApp.LogD(TAG, method + " " + params);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                act.commonCallbackByMap(method, params);
            }
        };
        // A Cocos game gets the call on its GL thread; other app types, or a missing GL view, run
        // it on the caller's thread.
        if (AppType.COCOS_GAME_APP.equals(UserApp.getAppType())) {
            GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(call);
                return;
            }
        }
        call.run();
    }

    /**
     * The game callbacks' dispatcher that callback.CallbackBase picks for this app type; null
     * (the event dropped) when no game screen is current, since the dispatchers call into it.
     */
    static SdkCallbackBase dispatcher(String event) {
        if (!(ActManager.getInstance().getCurrentAct() instanceof MainGameAct)) {
            UserApp.LogD(TAG, event + ": no game screen");
            return null;
        }
        // The cast throws unless CallbackBase hands back an SdkCallbackBase.
        return (SdkCallbackBase) CallbackBase.getInstance();
    }
}
