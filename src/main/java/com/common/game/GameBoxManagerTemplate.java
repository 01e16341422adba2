/*
 * Finds a class by name through reflection and calls its static getInstance. If the class or
 * method is missing or the call fails, it falls back to this base type, whose initSDK and
 * launcherMiniGame only log.
 */
package com.common.game;

import android.app.Application;

import androidx.annotation.Keep;

import com.common.common.UserApp;

import java.lang.reflect.Method;

@Keep
public class GameBoxManagerTemplate {
    protected static final String TAG = "COM-" + "GameBoxManager";

    public static GameBoxManagerTemplate getInstance(){
        try {
            Class<?> clz = Class.forName("com.common.third.manager.GameBoxManager");
            Method method = clz.getMethod("getInstance");
            // If the returned object isn't a GameBoxManagerTemplate, the cast throws, the catch
            // handles it, and a new fallback instance is returned on each such call.
            return (GameBoxManagerTemplate) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return new GameBoxManagerTemplate();
        }
    }

    public void initSDK(Application application){
        UserApp.LogD(TAG, "initSDK");
    }

    public void launcherMiniGame(String gameId, MiniGameCallback miniGameCallback){
        UserApp.LogD(TAG, "launcherMiniGame:"+gameId);
    }
}
