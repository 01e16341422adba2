package com.common.common;

import android.content.Context;

/**
 * The SDK's native environment: a native library that the app loads at start and then calls
 * through jniCall (UserAppEnvNative).
 */
public class UserAppEnv {
    /**
     * Created with the class; there is only this one.
     */
    private static final UserAppEnv appEnv = new UserAppEnv();
    private static boolean loaded = false;

    private UserAppEnv() {
    }

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    /**
     * Loads the native library once.
     */
    public static synchronized void initStaticLibrary(Context ctx) {
        // loaded is set only after load returns, so a load that throws is tried again on the next
        // call.
        if (!loaded) {
            UserAppEnvNative.load(ctx);
            loaded = true;
        }
    }

    /**
     * One call into the library: type "1" checks it after loading, "3" encodes request data for
     * the maker's servers (the ENCODE_DATA parameter).
     */
    public String jniCall(String type, String data) {
        return UserAppEnvNative.jniCall(type, data);
    }
}
