/*
 * Implements the share route: init prepares the SystemShareHelper singleton, and both shareApp
 * overloads hand their arguments straight to ShareHelper.
 */
package app.provider;

import com.common.game.helper.ShareHelper;
import com.common.route.share.ShareProvider;
import com.common.share.SystemShareHelper;

public class ShareProviderImpl implements ShareProvider {


    @Override
    public void init() {
        SystemShareHelper.getInstance().init();
    }

    @Override
    public void shareApp(int type, String title, String text, String url, String[] picList, int shareType) {
        ShareHelper.shareApp(type, title, text, url, picList, shareType);
    }

    /**
     * Same as the overload above but without shareType, leaving that choice to ShareHelper.
     */
    @Override
    public void shareApp(int type, String title, String text, String url, String[] picList) {
        ShareHelper.shareApp(type, title, text, url, picList);
    }
}
