package com.self.api.utils;

import com.common.common.UserApp;

/**
 * Stand-in for the own-API ad SDK's file helper (the game maker's SDK is not here): the local
 * root folder of the API-ads files (saved zips and unpacked config documents).
 */
public class VideoListener {
    public static String getLocatDirPath() {
        return UserApp.curApp().getFilesDir().getAbsolutePath();
    }
}
