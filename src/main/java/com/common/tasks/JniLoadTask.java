/*
 * Loads the native library, makes a first JNI call, flags the library as loaded and logs the
 * channel IDs.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

/***
 * jni相关初始化
 */
public class JniLoadTask extends LaunchTask {
    private static final String TAG = "JniLoadTask";

    @Override
    public void run() {
        //jni加载初始化
        UserAppEnv.initStaticLibrary(UserApp.curApp());
        UserAppEnv.getAppEnv().jniCall("1", "1");
        // Set only after initStaticLibrary and jniCall both return, so an exception in either
        // leaves the flag false.
        UserApp.isLoadSo = true;
        LogUtils.log(TAG, "渠道：" + ChannelConfig.getInstance().getChannel() + ",游戏渠道ID:" + ChannelConfig.getInstance().getGameChannelId() + ",广告渠道ID:" + ChannelConfig.getInstance().getAdChannelId());

    }


}
