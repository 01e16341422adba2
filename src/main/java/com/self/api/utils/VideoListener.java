package com.self.api.utils;

import com.common.common.UserApp;

/**
 * Local root folder of the API-ads files (saved zips and unpacked config documents).
 */
public class VideoListener {
    public static String getLocatDirPath() {
        return UserApp.curApp().getFilesDir().getAbsolutePath();
    }
}
