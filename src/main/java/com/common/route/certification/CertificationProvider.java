/*
 * Real-name certification provider: it starts checks from a Context, with or without a result
 * callback. It records the manual under-age pay limit, then checks or shows that limit when the
 * user pays.
 */
package com.common.route.certification;

import provider.BaseProvider;

import android.content.Context;

public interface CertificationProvider extends BaseProvider {
    /**
     * Shared tag constant, implicitly public static final.
     */
    String TAG = "COM-CertificationProvider";

    /**
     * 开始实名认证检测
     * @param context
     */
    void startCheck(Context context);

    /**
     * 设置当前未成年人可支付额度
     *
     * @param hasPayLimit 是否限制
     * @param limitMoney  额度
     */
    void setManualUnderageLimitInfo(boolean isUnderageUser, boolean hasPayLimit, int limitMoney);

    /**
     * 点击支付，判断是否需要检测额度，如果需要，显示至额度检测页面
     *
     * @param context
     */
    void startCheckFromPayLimit(Context context);

    /**
     * 显示额度限制对话框
     */
    void showLimitPayDialog(Context context);

    /**
     * Callback variant of startCheck; isOnUser is passed as given and the outcome goes to the
     * CertificationResultCallback.
     */
    void startCheckForResult(Context context, boolean isOnUser,CertificationResultCallback callback);
}
