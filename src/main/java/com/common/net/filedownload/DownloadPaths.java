package com.common.net.filedownload;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where downloads go by default, and the id of a task.
 */
public class DownloadPaths {

    /**
     * The app's "download" folder in its external files, or in its internal files when there is no
     * external storage.
     */
    public static String getDefaultDir(Context context) {
        File dir = context.getExternalFilesDir("download");
        // The internal fallback folder is not created here.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    /**
     * The same url and target always give the same id.
     */
    public static int generateId(String url, String path, boolean pathAsDirectory) {
        // Example: url "u", path "p" and false give "u:p:false" on Android, where pathSeparator is
        // ":".
        String key = url + File.pathSeparator + path + File.pathSeparator + pathAsDirectory;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // The 128-bit digest folds to an int, so two different keys can share an id.
            return new java.math.BigInteger(1, digest).hashCode();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5; this branch would give ids unlike the MD5
            // ones.
            return key.hashCode();
        }
    }
}
