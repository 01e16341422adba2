/*
 * Unpacks a bundled ads config zip from the app's assets once, then serves per-type config text
 * read from the unpacked folder. initZipAdsApiConfig runs the one-time unpack through ZipFileUtils
 * and records the outcome as a count string in shared preferences. readApiConfigFile consults that
 * record and returns null until a successful unpack has been recorded. The stored root directory
 * is refreshed on each read.
 */
package app.assets;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.utils.PriceFormatUtil;
import com.jh.sdk.AdsFacade;
import com.self.api.utils.LogUtil;
import com.self.api.utils.VideoListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsConfigLoader {
    private static final String TAG = "ComAssetsFile";
    private static final String KEY_ROOT_PATH = "key_root_path";
    private static final String KEY_ASSETS_ZIP = "key_assets_zip";
    
    public static String API_CONFIG_ZIP_NAME = "AdsApiConfig";
    
    private static String FEED = "feed";
    private static String BANNER = "banner";
    private static String INSERT = "insert";
    private static String SPLASH = "splash";
    
    public static String _EN = "_en";
    public static String _ZH = "_zh";
    
    public static String _ZIP = ".zip";
    /**
     * Counts successful unpacks in this process; its string value becomes the preference that
     * gates reads.
     */
    private static int loadZipCount = 0;
    
    private static String getRootPath() {
        return UserApp.curApp().getSharePrefParamValue(KEY_ROOT_PATH, null);
    }
    
    public static void initZipAdsApiConfig(Context context) {
        // 查看zip配置文件是Zip存在
        String loadNum = UserApp.curApp().getSharePrefParamValue(KEY_ASSETS_ZIP, null);
        LogUtil.LogD(TAG, "initLocalZip loadNum : " + loadNum);
        // Any stored value, even "0" from a failed unpack, means an attempt was already made, so
        // the asset is not unpacked again.
        if (!TextUtils.isEmpty(loadNum)) {
            return;
        }
        
        loadAdsApiConfigZip(context);
        
        LogUtil.LogD(TAG, "initLocalImg loadZipCount : " + loadZipCount);
        setZipFileExists(String.valueOf(loadZipCount));
    }
    
    private static void loadAdsApiConfigZip(Context context) {
        InputStream is = null;
        String zipName = API_CONFIG_ZIP_NAME + _ZIP;
        try {
            is = context.getAssets().open(zipName);
        } catch (IOException e) {
            LogUtil.LogD(TAG, "loadAdsApiConfigZip error 1 : " + e.getMessage());
        }
        // A missing asset has already been logged above; nothing is unpacked and the count stays
        // unchanged.
        if (is == null) {
            return;
        }
        if (ZipFileUtils.unPackApiConfigZipFile(API_CONFIG_ZIP_NAME, false, is)) {
            loadZipCount++;
        }
    }
    
    public static String readApiConfigFile(Context context, String type) throws IOException {
        String rootPath = VideoListener.getLocatDirPath();
        
        // Keeps the stored root preference in step with the current local directory whenever the
        // two differ.
        if (!TextUtils.equals(rootPath, getRootPath())) {
            setRootPath(rootPath);
        }
        // 查看loadZip是否可用
        String loadNum = UserApp.curApp().getSharePrefParamValue(KEY_ASSETS_ZIP, null);
        
        // A missing or zero count means no unpack succeeded, so the caller gets null; a value that
        // fails to parse also counts as zero through the default 0.
        if (TextUtils.isEmpty(loadNum) ||
            (PriceFormatUtil.toIntOrDefault(loadNum, 0) == 0)) {
            return null;
        } else {
            // 从本地目录获取配置
            String filePath = ZipFileUtils.getDocumentPath(API_CONFIG_ZIP_NAME, false) + File.separator + AdsFacade.getInstance().appId + "_" + type;
            LogUtil.LogD(TAG, "readApiConfigFile filePath: " + filePath);
            File fileConfig = new File(filePath);
            boolean isExists = fileConfig.exists();
            LogUtil.LogD(TAG, "readApiConfigFile file.exists(): " + isExists);
            if (!isExists) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileConfig), "UTF-8"));
            
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            // Lines are concatenated without their terminators, so the returned text contains no
            // line breaks.
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
            }
            LogUtil.LogD(TAG, "readFileContent strBuffer: " + strBuffer);
            
            return strBuffer.toString();
        }
    }
    
    private static void setRootPath(String path) {
        UserApp.curApp().setSharePrefParamValue(KEY_ROOT_PATH, path);
    }
    
    public static void setZipFileExists(String loadNum) {
        UserApp.curApp().setSharePrefParamValue(KEY_ASSETS_ZIP, loadNum);
    }
}
