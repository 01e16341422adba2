/*
 * Application class for game builds: it installs the content provider hook before the base context
 * attaches, then sets the inherited game flag after normal creation.
 */
package com.common.game;

import app.device.ContentProviderHook;

import android.content.Context;

import com.common.common.UserApp;

import java.util.ArrayList;
import java.util.List;

public class GameApp extends UserApp {
    protected List<Class<?>> registeredClasses = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        ContentProviderHook.getInstance().hookProviders();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isGameApp = true;
    }
}
