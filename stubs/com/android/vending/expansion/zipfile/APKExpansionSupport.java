package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Play APK-expansion zip library's APKExpansionSupport (the library is not
 * served): finds the app's expansion files in its OBB folder, main.VERSION.PACKAGE.obb and
 * patch.VERSION.PACKAGE.obb, and opens them as one ZipResourceFile.
 */
public class APKExpansionSupport {

    /**
     * Entries of the patch file stand over those of the main file. Null when neither file exists.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        // getObbDir is tried first; the library builds the external-storage Android/obb path
        // directly.
        File obbDir = ctx.getObbDir();
        if (obbDir == null) {
            obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        }
        ZipResourceFile zip = null;
        if (mainVersion > 0) {
            File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
            if (main.isFile()) {
                zip = new ZipResourceFile(main);
            }
        }
        if (patchVersion > 0) {
            File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
            if (patch.isFile()) {
                if (zip == null) {
                    zip = new ZipResourceFile(patch);
                } else {
                    zip.addPatchFile(patch);
                }
            }
        }
        return zip;
    }
}
