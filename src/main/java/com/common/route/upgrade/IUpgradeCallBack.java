package com.common.route.upgrade;

/**
 * Result of an upgrade or force-update check. dialogType 0: no dialog shown.
 */
public interface IUpgradeCallBack {
    void showDialogCallback(int dialogType);
}
