/*
 * Manages on-disk copies of config zips: a stream is saved as a zip under a root-relative zip
 * folder, then extracted into a matching document folder, with a separate pair of folders chosen
 * when isBackup is true. Every path is built from VideoListener.getLocatDirPath(), adding a
 * separator only when the root lacks a trailing one. CopyFilePath restores a folder by wiping it
 * and copying another tree over it. The remaining helpers write bytes or streams to files and load
 * a bitmap from a path.
 */
package app.assets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.zip.ZipUtils;

import com.common.common.zipfile.UnZipException;
import com.self.api.utils.LogUtil;
import com.self.api.utils.VideoListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZipFileUtils {
    private static String TAG = "ComZipUtil";
    
    private static String API_SAVA_ZIP = "api_save_zip";
    private static String API_BACKUP_ZIP = "api_backup_zip";
    private static String API_SAVA_DOCUMENT = "api_save_document";
    private static String API_BACKUP_DOCUMENT = "api_backup_document";
    
    /**
     * Deletes the destination first so that files absent from backupPath do not survive, then
     * copies the backup tree into it; the result is copyFolder's.
     */
    public static boolean CopyFilePath(String backupPath, String path) {
        File needBackFile = null;
        LogUtil.LogD("CopyFilePath", " backupPath : " + backupPath);
        LogUtil.LogD("CopyFilePath", " path : " + path);
        needBackFile = new File(path);
        deleteFile(needBackFile);
        return copyFolder(backupPath, path);
    }
    
    /**
     * 复制整个文件夹内容
     *
     * @param oldPath 准备拷贝的目录
     * @param newPath 指定绝对路径的新目录
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        
        try {
            File newFolder = new File(newPath);
            // mkdirs also creates missing parents; if the folder can't be made, the copy stops
            // before reading the source.
            if (!newFolder.exists() && !newFolder.mkdirs()) { // 如果文件夹不存在 则建立新文件夹
                LogUtil.LogD("--Method--", "copyFolder: cannot create directory.");
                return false;
            }
            File oldFoldler = new File(oldPath);
            // If oldPath is not a readable directory, list() returns null and the loop throws
            // NullPointerException, which the catch below turns into false.
            String[] fileList = oldFoldler.list();
            File copyFile;
            for (String s : fileList) {
                // Avoids a doubled separator when oldPath already ends with one.
                if (oldPath.endsWith(File.separator)) {
                    copyFile = new File(oldPath + s);
                } else {
                    copyFile = new File(oldPath + File.separator + s);
                }
                if (copyFile.isDirectory()) {
                    // Subfolders are copied recursively, and any failure aborts the whole copy,
                    // leaving whatever was copied so far in place.
                    if (!copyFolder(oldPath + "/" + s, newPath + "/" + s)) {
                        return false;
                    }
                } else {
                    if (!copyFile.exists()) {
                        LogUtil.LogD("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!copyFile.isFile()) {
                        LogUtil.LogD("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!copyFile.canRead()) {
                        LogUtil.LogD("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }
                    FileInputStream fileInputStream = new FileInputStream(copyFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + copyFile.getName());
                    // Copies in 1 KB chunks, writing only the byteRead bytes filled on each pass.
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed read or write midway through a file, yields false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // Children are removed before the directory itself, because File.delete fails on a
        // non-empty directory.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            
            if (files == null || files.length < 1) {
                return;
            }
            
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            
            file.delete();
        } else {
            if (file.exists())
                file.delete();
        }
    }
    
    /**
     * Root "/data/x" and saveName "AdsApiConfig" give "/data/x/api_save_document/AdsApiConfig", or
     * api_backup_document in place of api_save_document when isBackup is true.
     */
    public static String getDocumentPath(String saveName, boolean isBackup) {
        String path = VideoListener.getLocatDirPath();
        String tag = API_SAVA_DOCUMENT;
        if (isBackup) {
            tag = API_BACKUP_DOCUMENT;
        }
        return path.endsWith(File.separator) ? path + tag + File.separator + saveName
            : path + File.separator + tag + File.separator + saveName;
    }
    
    /**
     * Returns null when the file is missing, and BitmapFactory.decodeFile also returns null for
     * data it cannot decode.
     */
    public static Bitmap getImageFromFilePath(String filePath) {
        File file = new File(filePath);
        boolean bbb = file.exists();
        Bitmap bm = null;
        if (!bbb) {
            LogUtil.LogD("getImageFromFilePath", "exists fail : ");
        } else {
            bm = BitmapFactory.decodeFile(filePath);
        }
        return bm;
    }
    
    /**
     * Returns null for an empty root, which callers treat as failure. Otherwise the path ends with
     * a separator so a file name can be appended directly, e.g. "/data/x/api_backup_zip/" for a
     * backup.
     */
    public static String getZipPatch(boolean isBackup) {
        String zipPath = VideoListener.getLocatDirPath();
        if (TextUtils.isEmpty(zipPath)) {
            return null;
        } else {
            String tag = API_SAVA_ZIP;
            if (isBackup) {
                tag = API_BACKUP_ZIP;
            }
            return zipPath.endsWith(File.separator) ? zipPath + tag + File.separator
                : zipPath + File.separator + tag + File.separator;
        }
    }
    
    /**
     * 解压zip文件
     *
     * @param fileName 解压到本地的文件名
     * @param inputStream zip文件流
     */
    public static boolean unPackApiConfigZipFile(String fileName, boolean isBackup, InputStream inputStream) {
        // Saves the stream as <zipPath><fileName>.zip, then extracts it into the whole document
        // folder rather than a fileName subfolder. Returns true only when both steps finish; IO
        // and unzip failures are logged and return false.
        try {
            String zipPatch = getZipPatch(isBackup);
            if (TextUtils.isEmpty(zipPatch)) {
                return false;
            }
            LogUtil.LogD(TAG, "zipPath : " + zipPatch);
            // 创建zip目录存储本地的zip文件
            File zipFilePath = new File(zipPatch);
            if (!zipFilePath.exists()) {
                zipFilePath.mkdirs();
            }
            // 将InputStream写成本地的zip文件
            File zipFile = new File(zipPatch + fileName + AssetsConfigLoader._ZIP);
            // createNewFile only returns false if the file already exists; the FileOutputStream in
            // writeStreamToFile truncates it, so an earlier copy is replaced.
            zipFile.createNewFile();
            LogUtil.LogD(TAG, "zipFile : " + zipFile.getAbsolutePath());
            writeStreamToFile(inputStream, zipFile);
            // 创建document文件夹存储解压出来的配置文件
            String documentPath = getDocumentPath(isBackup);
            File apiConfigDocument = new File(documentPath);
            if (!apiConfigDocument.exists()) {
                apiConfigDocument.mkdirs();
            }
            LogUtil.LogD(TAG, "documentPath : " + apiConfigDocument.getAbsolutePath());
            // 解压
            ZipUtils.unzipFile(zipPatch + fileName + AssetsConfigLoader._ZIP, documentPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.LogE(TAG, "zipPath e: " + e.getMessage());
        } catch (UnZipException e) {
            LogUtil.LogE(TAG, "zipPath UnZipException e: " + e.getMessage());
        }
        return false;
    }
    
    /**
     * 解压zip文件
     *
     * @param fileName 解压到本地的文件名
     * @param inputStream zip文件流
     */
    public static boolean unPackZipFile(String fileName, boolean isBackup, InputStream inputStream) {
        // Follows the same steps as unPackApiConfigZipFile with less logging: save the stream as a
        // zip under getZipPatch, then extract it into the document folder.
        try {
            String zipPatch = getZipPatch(isBackup);
            if (TextUtils.isEmpty(zipPatch)) {
                return false;
            }
            // 创建zip目录存储本地的zip文件
            File zipFilePath = new File(zipPatch);
            if (!zipFilePath.exists()) {
                zipFilePath.mkdirs();
            }
            // 将InputStream写成本地的zip文件
            File zipFile = new File(zipPatch + fileName + AssetsConfigLoader._ZIP);
            zipFile.createNewFile();
            writeStreamToFile(inputStream, zipFile);
            // 创建document文件夹存储解压出来的配置文件
            String documentPath = getDocumentPath(isBackup);
            File apiConfigDocument = new File(documentPath);
            if (!apiConfigDocument.exists()) {
                apiConfigDocument.mkdirs();
            }
            // 解压
            ZipUtils.unzipFile(zipPatch + fileName + AssetsConfigLoader._ZIP, documentPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.LogE(TAG, "zipPath e: " + e.getMessage());
        } catch (UnZipException e) {
            LogUtil.LogE(TAG, "UnZipException e: " + e.getMessage());
        }
        return false;
    }
    
    /**
     * byte数组转文件
     *
     * @param bytes 字节数组
     * @param filePath 文件夹绝对路径
     * @param fileName 文件名
     * @throws IOException IO异常
     */
    public static void writeBytes(byte[] bytes, String filePath, String fileName) throws IOException {
        // mkdir creates only the last path segment, so the parent of filePath must already exist.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        // filePath and fileName are joined without a separator, so filePath must end with one.
        file = new File(filePath + fileName);
        file.createNewFile();
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
        
            bos.write(bytes);
        } finally {
            // Closing the buffered stream flushes its buffer into fos before fos is closed.
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
    
    /**
     * 将inputStream写成file文件
     */
    public static void writeStreamToFile(InputStream inputStream, File zipFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            bis = new BufferedInputStream(inputStream);
            fos = new FileOutputStream(zipFile);
            bos = new BufferedOutputStream(fos);
            
            // Copies in 5 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[5 * 1024];
            int count = -1;
            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            bos.flush();
        } finally {
            // Closing bis also closes the caller's inputStream, so the caller must not reuse it
            // afterwards.
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
    
    /**
     * Unlike the overload taking saveName, this returns the document folder itself with no
     * trailing separator, e.g. "/data/x/api_save_document". It is the folder zips are extracted
     * into.
     */
    public static String getDocumentPath(boolean isBackup) {
        String apiPath = VideoListener.getLocatDirPath();
        String tag = API_SAVA_DOCUMENT;
        if (isBackup) {
            tag = API_BACKUP_DOCUMENT;
        }
        return apiPath.endsWith(File.separator) ? apiPath + tag : apiPath + File.separator + tag;
    }
    
}
