/*
 * Configures and starts the shared network library. run calls the base task's run, then initNetLib
 * builds three default request headers. It wraps them with the app logger in an OkHttp-engine
 * NetConfig and initializes NetLib with the application.
 */
package com.common.tasks;

import com.common.common.UserAppHelper;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.LogUtils;
import com.common.net.Header2;
import com.common.net.NetConfig;
import com.common.net.NetLib;
import com.common.net.common.NetEngineType;
import com.common.tasker.LaunchTask;

import java.util.ArrayList;
import java.util.List;

/*
 * 网络库初始化
 */
public class NetLibInitTask extends LaunchTask {
    private static final String CONFIG_NAME = "NetLibSwitcher";

    private void initNetLib() {
        // Default headers are app_id from channel info, pkg as the package name, and app_ver as
        // the version name, for example pkg=com.example.game.
        List<Header2> headers = new ArrayList<>();
        Header2 appIdHeader = new Header2("app_id", ChannelInfoUtils.getInstance().getAppId());
        headers.add(appIdHeader);
        Header2 pkgHeader = new Header2("pkg", UserAppHelper.curApp().getPackageName());
        headers.add(pkgHeader);
        Header2 version = new Header2("app_ver", AppVersionHelper.getInstance().getVersionName(UserAppHelper.curApp()));
        headers.add(version);

        NetConfig config = new NetConfig.Builder()
                .setLogger(LogUtils.getLogger())
                .setHeaders(headers)
                .setEngineType(NetEngineType.OKHTTP)
                .build();

        NetLib.getInstance().init(UserAppHelper.curApp(), config);
    }

    @Override
    public void run() {
        super.run();

        initNetLib();
    }
}
