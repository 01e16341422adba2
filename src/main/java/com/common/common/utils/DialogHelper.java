/*
 * Lazily created singleton that builds and shows platform AlertDialogs. It offers a one-button
 * alert and a non-cancelable confirm dialog with an optional positive button and a fixed neutral
 * cancel button.
 */
package com.common.common.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

/**
 * 对话框帮助类
 * 统一管理各种对话框的显示
 */
public class DialogHelper {
    
    private static DialogHelper instance;
    
    // 私有构造函数，防止外部实例化
    private DialogHelper() {
    }
    
    /**
     * 获取单例实例
     * @return DialogHelper实例
     */
    public static DialogHelper getInstance() {
        if (null == instance) {
            instance = new DialogHelper();
        }
        return instance;
    }
    
    /**
     * 显示警告信息对话框
     * @param context 上下文对象
     * @param title 对话框标题
     * @param message 对话框消息内容
     */
    public void showAlert(Context context, String title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title is skipped, but the message is set even when it is null.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // The OK button only dismisses the dialog; no callback reaches the caller.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    
    /**
     * 显示确认对话框
     * @param context 上下文对象
     * @param title 对话框标题
     * @param message 对话框消息内容
     * @param confirmText 确认按钮文本
     * @param onConfirmClickListener 确认按钮点击监听器
     * @param onCancelClickListener 取消按钮点击监听器
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showConfirmDialog(Context context, String title,
                                  String message,
                                  String confirmText,
                                  DialogInterface.OnClickListener onConfirmClickListener,
                                  DialogInterface.OnClickListener onCancelClickListener) {
        AlertDialog.Builder ad;
        
        // 根据Android版本选择合适的对话框样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ad = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            ad = new AlertDialog.Builder(context);
        }

        // 设置对话框标题
        if (!TextUtils.isEmpty(title)) {
            ad.setTitle(title);
        }
        
        // 设置对话框消息内容
        if (!TextUtils.isEmpty(message)) {
            ad.setMessage(message);
        }

        // 设置对话框不可取消
        ad.setCancelable(false);

        // 设置确认按钮
        if (onConfirmClickListener != null) {
            // Without a confirm listener there is no positive button, which leaves only the cancel
            // button.
            ad.setPositiveButton(confirmText, onConfirmClickListener);
        }
        
        // 设置取消按钮
        ad.setNeutralButton("取消", onCancelClickListener);
        
        // 创建并显示对话框
        ad.create().show();
    }
}
