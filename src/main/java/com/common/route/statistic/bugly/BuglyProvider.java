/*
 * Declares crash reporting through Bugly: initialization, a flag for whether an exception
 * happened, and posting caught throwables. It also covers a report call carrying channel, version
 * and device details, and game-supplied key-value extras.
 */
package com.common.route.statistic.bugly;

import provider.BaseProvider;

import android.content.Context;

public interface BuglyProvider extends BaseProvider {
    String TAG = "COM-BuglyProvider";

    void initBugly(Context context);

    boolean isHappenException();

    void postCatchedException(Throwable throwable);

    void reportException(int channel, String versionName, String versionCode, String imei, boolean isMainProcess);

    void setExceptionExtrasFromGameStatic(String key, String value);
}
