package com.common.game;

import android.opengl.GLSurfaceView;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;

import java.util.HashMap;

/**
 * Tells the game of SDK events: each is a named call to the current game screen's
 * commonCallbackByMap. A Cocos game gets it on its GL thread, as the Cocos dispatcher does.
 */
public class UserGameHelper {
    private static final String TAG = "COM-UserGameHelper";

    public static void afterComment() {
        callGame("afterComment", new HashMap<String, Object>());
    }

    public static void onAppEnterForeground() {
        callGame("onAppEnterForeground", new HashMap<String, Object>());
    }

    public static void onAppEnterBackground() {
        callGame("onAppEnterBackground", new HashMap<String, Object>());
    }

    public static void serverFileSelectorCallBack(String path) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", path);
        callGame("serverFileSelectorCallBack", params);
    }

    public static void onScreenSizeChanged(int width, int height) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        callGame("changeGlViewSize", params);
    }

    /**
     * Dropped when no game screen is current.
     */
    static void callGame(final String method, final HashMap<String, Object> params) {
        BaseAct current = ActManager.getInstance().getCurrentAct();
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
        if (AppType.COCOS_GAME_APP.equals(UserApp.getAppType())) {
            GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(call);
                return;
            }
        }
        call.run();
    }
}
