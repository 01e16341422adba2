package com.common.route.upgrade;

import a1.rubZd;

/**
 * 更新弹窗
 */
public interface UpgradeProvider extends rubZd {
    void onWelcomeLoadConfig();

    void showUpgradeDialog(IUpgradeCallBack callBack);
}
