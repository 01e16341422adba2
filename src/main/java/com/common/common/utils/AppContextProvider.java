package com.common.common.utils;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * The application context for code that has no context of its own.
 */
public class AppContextProvider {

    public static Context getContext() {
        // Returns the same object as UserAppHelper.curApp(); nothing is cached here.
        return UserAppHelper.curApp();
    }
}
