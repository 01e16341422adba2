package com.common.common;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's native library behind UserAppEnv.jniCall (a .so that is not here).
 * It loads nothing. Type "1" (the check after loading) answers "1"; type "3" (encode request
 * data) answers the data as URL-safe Base64 without line breaks, which the stand-in servers
 * read back; any other type answers "".
 */
public class UserAppEnvNative {

    static void load(Context ctx) {
    }

    static String jniCall(String type, String data) {
        if ("1".equals(type)) {
            return "1";
        }
        if ("3".equals(type)) {
            if (data == null) {
                return "";
            }
            return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return "";
    }
}
