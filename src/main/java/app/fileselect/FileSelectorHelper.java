/*
 * Lets the user pick a file with the system content picker once storage read permission is
 * granted, then reports its path to UserGameHelper only if the path ends with one of the allowed
 * suffixes. The suffixes arrive as a comma-separated string, and AppConfigReader resolves the path
 * from the returned Uri.
 */
package app.fileselect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.permission.AdUtils;
import com.common.common.permission.PermissionListener;
import com.common.common.utils.AppConfigReader;
import com.common.common.utils.LogUtils;
import com.common.game.UserGameHelper;
import com.common.game.actresult.ActivityResultStarter;

public class FileSelectorHelper {

    public static void selectFile(String suffix) {
        Context activity = UserAppHelper.getInstance().getMainAct();
        // An empty suffix or a missing main activity means no picker is shown and no callback is
        // made.
        if(TextUtils.isEmpty(suffix) || activity == null) return;

        // The string is split only on commas, with no trimming, so "png,jpg" gives ["png","jpg"]
        // but "png, jpg" gives " jpg" with a leading space.
        final String[] suffixs = suffix.split(",");

        AdUtils.requestPermissions(new PermissionListener() {
            @Override
            public String[] getPermissions() {
                return new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public String[] getOptionalPermissions() {
                return null;
            }

            @Override
            public void onGranted(String[] permissions) {
                //选择文件
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is offered; filtering by suffix happens after the user selects a
                // file.
                getContentIntent.setType("*/*");
                ActivityResultStarter starter = new ActivityResultStarter((Context) activity);
                starter.startForResult(getContentIntent, intent -> {
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            String path = AppConfigReader.getPathFromUri((Context) activity, uri);
                            LogUtils.logDebugIfEnabled("FileSelector", path);
                            if (!TextUtils.isEmpty(path)) {
                                // The first suffix the path ends with reports it and ends the
                                // callback; for example "/x/a.jpg" with ["png","jpg"] fails on
                                // png, matches jpg and reports the path once.
                                for (String part : suffixs) {
                                    if (path.endsWith(part)) {
                                        UserGameHelper.serverFileSelectorCallBack(path);
                                        return;
                                    }
                                }
                                //文件格式不对
                                LogUtils.logDebugIfEnabled("FileSelector", "文件格式不正确");
                            }
                        }
                    }
                });
            }
        });
    }
}
