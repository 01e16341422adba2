/*
 * Tells whether an asset of that name can be opened; any failure to open it gives false.
 */
package com.common.common.utils;

import android.content.Context;

import java.io.InputStream;

/**
 * Asset look-ups.
 */
public class AssetUtil {

    public static boolean isAssetExists(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
