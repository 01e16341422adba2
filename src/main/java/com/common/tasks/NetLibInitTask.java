package com.common.tasks;

import com.common.common.UserAppHelper;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.LogUtils;
import com.common.net.HttpHeader;
import com.common.net.NetConfig;
import com.common.net.NetManager;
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
        // Every request carries these three headers: app id, package name and version name.
        List<HttpHeader> headers = new ArrayList<>();
        HttpHeader appIdHeader = new HttpHeader("app_id", ChannelInfoUtils.getInstance().getAppId());
        headers.add(appIdHeader);
        HttpHeader pkgHeader = new HttpHeader("pkg", UserAppHelper.curApp().getPackageName());
        headers.add(pkgHeader);
        HttpHeader version = new HttpHeader("app_ver", AppVersionHelper.getInstance().getVersionName(UserAppHelper.curApp()));
        headers.add(version);

        NetConfig config = new NetConfig.Builder()
                .setLogger(LogUtils.getLogger())
                .setHeaders(headers)
                .setEngineType(NetEngineType.OKHTTP)
                .build();

        NetManager.getInstance().init(UserAppHelper.curApp(), config);
    }

    @Override
    public void run() {
        // The base run is called before the network library is set up.
        super.run();

        initNetLib();
    }
}
