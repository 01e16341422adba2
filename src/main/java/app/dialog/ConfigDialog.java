/*
 * Shows an update prompt built from a ConfigBaseBean's title and content. The OK button reports
 * the choice and then opens the bean's jump URL, or the store page for this app's package when
 * that URL is empty. Cancel only reports that the update was given up. Dismissal by any route
 * clears the shared isShowing flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.update.UpdateStatistics;

import com.common.appconfig.data.ConfigBaseBean;

/**
 * 升级配置弹窗: 更新(跳转地址或应用市场) / 放弃
 */
public class ConfigDialog extends BaseConfigDialog {
    private final Activity activity;
    private final ConfigBaseBean bean;

    public ConfigDialog(Activity activity, ConfigBaseBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setMessage(bean.getContent())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        UpdateStatistics.reportToMarket();
                        toMarket();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        UpdateStatistics.reportGiveUpUpdate();
                    }
                })
                .create();
        // Clearing the flag on dismiss, rather than in each button, also covers dismissals that
        // press no button, such as back or an outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isShowing = false;
            }
        });
        dialog.show();
    }

    private void toMarket() {
        String url = bean.getJumpUrl();
        if (TextUtils.isEmpty(url)) {
            url = "market://details?id=" + activity.getPackageName();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
