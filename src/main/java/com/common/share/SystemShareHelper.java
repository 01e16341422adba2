/*
 * Builds and launches the system share chooser. share fills a missing url and text from
 * ShareConfigImpl, appends the url to the text, and turns existing local picture paths into
 * content URIs through UserAppHelper. It then picks ACTION_SEND_MULTIPLE for two or more images
 * and ACTION_SEND otherwise, and starts the chooser from the top activity or the application.
 */
package com.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;

import share.ShareConfigImpl;

/**
 * 系统分享：用 Android 的分享 Intent（ACTION_SEND / ACTION_SEND_MULTIPLE）分享文案、链接和本地图片。
 */
public class SystemShareHelper {
    private static final String TAG = "COM-SystemShareHelper";
    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile SystemShareHelper instance;

    private SystemShareHelper() {
    }

    public static SystemShareHelper getInstance() {
        if (instance == null) {
            synchronized (SystemShareHelper.class) {
                if (instance == null) {
                    instance = new SystemShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 分享前的初始化：拉取服务端的分享配置（链接和文案）。
     */
    public void init() {
        ShareConfigImpl.getInstance().initConfig();
    }

    /**
     * 打开系统分享面板。url 为空时用配置的分享链接，text 为空时用配置的游戏文案；
     * picList 中存在的本地文件作为图片附上。
     */
    public void share(String title, String text, String url, String[] picList) {
        if (TextUtils.isEmpty(url)) {
            url = ShareConfigImpl.getInstance().getShareUrl("");
        }
        if (TextUtils.isEmpty(text)) {
            text = ShareConfigImpl.getInstance().getGameDesc("");
        }
        String content = text == null ? "" : text;
        // The url is added only when the text does not already contain it: text "Play now" with
        // url "u" gives "Play now u", empty text gives just "u", and text that already holds "u"
        // is left as is.
        if (!TextUtils.isEmpty(url) && !content.contains(url)) {
            content = TextUtils.isEmpty(content) ? url : content + " " + url;
        }
        // The top activity is preferred as the context; without one the application context is
        // used, which is why FLAG_ACTIVITY_NEW_TASK is added further down.
        Activity act = UserAppHelper.getTopAct();
        Context ctx = act != null ? act : UserAppHelper.curApp();
        ArrayList<Uri> images = new ArrayList<>();
        if (picList != null) {
            for (String pic : picList) {
                // Paths that are empty, missing or directories are skipped without notice, so the
                // image count can be lower than picList.length.
                if (!TextUtils.isEmpty(pic) && new File(pic).isFile()) {
                    images.add(UserAppHelper.getFileUri(ctx, new File(pic)));
                }
            }
        }
        Intent intent;
        // Two or more images need ACTION_SEND_MULTIPLE with an ArrayList extra, one image uses
        // ACTION_SEND with a single stream, and no image falls back to plain text.
        if (images.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            if (images.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // Lets the receiving app read the image content URIs it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // title may be empty or null here; it is passed to the chooser as given.
        Intent chooser = Intent.createChooser(intent, title);
        if (act == null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogUtils.logDebugIfEnabled(TAG, "share text:" + content + ", images:" + images.size());
        // A failed launch, such as no app able to handle the intent, is only logged, and the
        // caller gets no signal.
        try {
            ctx.startActivity(chooser);
        } catch (Exception e) {
            LogUtils.logDebugIfEnabled(TAG, "share failed:" + e);
        }
    }
}
