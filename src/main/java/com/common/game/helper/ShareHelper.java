/*
 * Hands title, text, link and picture paths to the system share helper; the five-argument form
 * fills shareType with 0.
 */
package com.common.game.helper;

import com.common.share.SystemShareHelper;

/**
 * 游戏分享入口：经系统分享面板分享（平台由用户在面板中选择）。
 */
public class ShareHelper {

    public static void shareApp(int type, String title, String text, String url, String[] picList) {
        shareApp(type, title, text, url, picList, 0);
    }

    /**
     * type 和 shareType 不影响系统分享：平台由用户在系统面板中选。
     */
    public static void shareApp(int type, String title, String text, String url, String[] picList, int shareType) {
        SystemShareHelper.getInstance().share(title, text, url, picList);
    }
}
