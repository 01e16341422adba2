/*
 * Declares a check on whether the installed package lacks required splits, plus a variant that
 * also disables the app in that case.
 */
package com.common.route.packagecheck;

import provider.BaseProvider;

import android.content.Context;

/**
 * 应用安装包的完整性检测服务，安装包可能存在缺失 sp 的情况
 */
public interface IPackageCompleteCheckProvider extends BaseProvider {
    boolean isMissingRequiredSplits(Context context);

    boolean disableAppIfMissingRequiredSplits(Context context);
}
