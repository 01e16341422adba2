/*
 * Singleton that initializes the NetMarvel SDK for SdkInitManager and reports the result through
 * OnInitSuccess or OnInitFaile. Below Android 8.0 it fails at once without touching the SDK.
 * Otherwise it turns off the SDK's debug flags, sets the channel and initializes with FIRSTID from
 * the base class.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Build;

import com.net.api.NetAdSDK;
import com.net.api.NetmarvelInitListener;

/**
 * 描述：Marvel平台的初始化
 */
public class NetMarvelInitManager extends SdkInitManager {

    private static NetMarvelInitManager instance;//单例

    //获取单例对象
    public static NetMarvelInitManager getInstance() {
        // Created lazily on first call; the second null check inside the lock keeps two threads
        // from both creating an instance.
        if (instance == null) {
            synchronized (NetMarvelInitManager.class) {
                if (instance == null) {
                    instance = new NetMarvelInitManager();
                }
            }
        }
        return instance;
    }

    private NetMarvelInitManager() {
        TAG = "NetMarvelInitManager ";
    }

    public boolean canUseNetMarvel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        if (!canUseNetMarvel()) {
            OnInitFaile("");
            return;
        }
        NetAdSDK.getInstance().setAdDebug(false);
        NetAdSDK.getInstance().setLogDebug(false);
        NetAdSDK.getInstance().setChannel("adv");
        NetAdSDK.getInstance().initialize(ctx, FIRSTID, new NetmarvelInitListener() {
            @Override
            public void initFail(String s, int i) {
                OnInitFaile("");
            }

            @Override
            public void initSuccess() {
                OnInitSuccess("");
            }
        });
    }
}
