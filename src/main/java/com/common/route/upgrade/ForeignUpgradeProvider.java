/*
 * Contract with four hooks named after activity create, resume, pause and destroy, a config load
 * that takes a Context, two dialogs, and a boolean check for whether to show an update entrance.
 */
package com.common.route.upgrade;

import provider.BaseProvider;

import android.app.Activity;
import android.content.Context;

/**
 * 海外版更新：配置拉取与更新弹窗
 */
public interface ForeignUpgradeProvider extends BaseProvider {
    void onActivityCreate(Activity activity);

    void onActivityDestroy();

    void onActivityResume();

    void onActivityPause();

    void showClickDialog();

    void showConfigDialog(Context context);

    boolean checkShowUpdateEntrance();

    void doLoadConfig(Context context);
}
