/*
 * Extracts a zip archive from a file or from app assets into a new directory under a given parent,
 * named after the archive without its extension. Both entry points validate the paths, derive the
 * output directory, then stream every entry through unpackStream, which returns the canonical
 * output path. Name and path checks throw UnZipException with their own message, while any failure
 * during streaming, including unpackStream's own UnZipException, is rethrown as a generic read or
 * write failure.
 */
package app.zip;

import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.common.common.zipfile.UnZipException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static String unzipFile(String zipFilePath, String dstPathParent) throws UnZipException {
        checkPaths(zipFilePath, dstPathParent);

        File dstFile = prepareOutputDir(zipFilePath, dstPathParent);

        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
            return unpackStream(zis, dstFile.getCanonicalPath() /*already canonical*/);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    static String unpackStream(ZipInputStream zis, String dstBasePath) throws UnZipException, IOException {
        for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
            File entryFile = new File(dstBasePath + File.separator, entry.getName());
            final String ZIP_CANONICAL_PATH = entryFile.getCanonicalPath();
            // Example: base /data/out/data and entry "a/b.txt" give /data/out/data/a/b.txt, which
            // starts with the base plus separator and is kept; "../x" resolves to /data/out/x and
            // aborts the whole run, leaving earlier entries on disk.
            if (!ZIP_CANONICAL_PATH.startsWith(dstBasePath + File.separator)) {
                LogUtils.logDebugIfEnabled("ZipUtils", "doOtherFileUnPack: file canonicalPath is outside of the target directory");
                throw new UnZipException("Entry is outside of the target directory");
            }

            // Parent folders are created one level at a time from the entry name, so "a/b/c.txt"
            // makes base/a and then base/a/b.
            String[] dirs = entry.getName().split(File.separator);
            String dirPath = dstBasePath;
            for (int i=0; i<dirs.length-1; i++) {
                dirPath = dirPath + File.separator + dirs[i];
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }

            File dstfile = entryFile;
            if (!entry.isDirectory()) {
                // a normal file
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dstfile))) {
                    // Copies in 4 KB chunks; read returns -1 at the end of the current entry, not
                    // at the end of the whole archive.
                    byte[] buffer = new byte[4 * 1024];
                    int read;
                    while ((read = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                }
            } else {
                // a dir
                boolean done = dstfile.mkdir();
                // mkdir returns false, for example, when the path already exists; the path is then
                // deleted and recreated, an error is thrown only when deletion works but
                // recreation fails, and a non-empty existing directory, which delete cannot
                // remove, is left as it is.
                if (!done) {
                    if (dstfile.delete()) {
                        done = dstfile.mkdir();
                        if (!done) {
                            LogUtils.logDebugIfEnabled("ZipUtils", "doUnPack: can't create/delete dir");
                            throw new UnZipException("doUnPack: can't create/delete dir");
                        }
                    }
                }
            }
            zis.closeEntry();
        }

        return dstBasePath;
    }

    static File prepareOutputDir(String zipFilePath, String dstPathParent) throws UnZipException {
        String zipFileName = "";
        File zipFile = new File(zipFilePath);
        zipFileName = zipFile.getName();
        zipFileName = stripExtension(zipFileName);

        // Example: "/data/in/data.zip" or "@assets/data.zip" with parent /data/out gives
        // /data/out/data; an existing directory is reused.
        String dstPath = dstPathParent + File.separator + zipFileName;
        File dstFile = new File(dstPath);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        return dstFile;
    }

    public static String unzipAssets(String assetsZipPath, String dstPathParent) throws UnZipException {
        checkPaths(assetsZipPath, dstPathParent);

        File dstFile = prepareOutputDir(assetsZipPath, dstPathParent);

        // replace removes every occurrence of the prefix, leaving a path relative to the assets
        // root, such as "data.zip".
        String assetPath = assetsZipPath.replace("@assets/", "");
        try (ZipInputStream zis = new ZipInputStream(UserApp.curApp().getResources().getAssets().open(assetPath))) {
            return unpackStream(zis, dstFile.getCanonicalPath() /*already canonical*/);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    static void checkPaths(String srcPath, String dstPathParent) throws UnZipException {
        if (TextUtils.isEmpty(srcPath)) {
            throw new UnZipException("Source path Empty");
        }
        if (TextUtils.isEmpty(dstPathParent) || !new File(dstPathParent).isDirectory()) {
            throw new UnZipException("Output path Empty or not directory");
        }
    }

    static String stripExtension(String fileName) throws UnZipException {
        int i = fileName.lastIndexOf(".");
        // "a.b.zip" gives "a.b"; "data" (no dot, i=-1), ".zip" (dot first, i=0) and "data." (dot
        // last) all throw.
        if (i <= 0 || i >= fileName.length()-1) {
            throw new UnZipException("FileName without extension");
        }
        return fileName.substring(0, i);
    }
}
