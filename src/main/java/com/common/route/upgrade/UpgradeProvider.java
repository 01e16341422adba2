/*
 * Contract with a config hook for the welcome screen and a dialog call that reports through
 * IUpgradeCallBack.
 */
package com.common.route.upgrade;

import provider.BaseProvider;

/**
 * 更新弹窗
 */
public interface UpgradeProvider extends BaseProvider {
    void onWelcomeLoadConfig();

    void showUpgradeDialog(IUpgradeCallBack callBack);
}
