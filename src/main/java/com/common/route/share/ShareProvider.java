/*
 * Declares app sharing to an int-coded platform with a title, text, referee and images. The second
 * overload adds a requestCode.
 */
package com.common.route.share;

import provider.BaseProvider;

public interface ShareProvider extends BaseProvider {
    /**
     * 分享之前，一些统一的初始化工作
     */
    void init();

    void shareApp(int platform, String shareTitle, String shareText, String referee, String[] imageTexture);

    void shareApp(int platform, String shareTitle, String shareText, String referee, String[] imageTexture, int requestCode);
}
