/*
 * Contract for showing age verification on an Activity, with the result delivered through a
 * ShowAgeCallBack, plus a boolean query used for the login block this launch.
 */
package com.common.route.age;

import provider.BaseProvider;

import android.app.Activity;

public interface AgeProvider extends BaseProvider {
    /**
     * Interface fields are implicitly public static final, so implementations share this one tag.
     */
    String TAG = "AgeProvider";

    /**
     * 显示实名认证并获取结果
     *
     * @param activity cocos启动activity
     * @param open
     *
     */
    public void showAge(Activity activity, String open,ShowAgeCallBack showAgeCallBack);

    /**
     * @return 本次启动是否禁止登录
     */
    boolean getAgeVaule();
}
