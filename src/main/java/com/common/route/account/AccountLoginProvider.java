package com.common.route.account;

import provider.BaseProvider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 登录服务接口
 */
public interface AccountLoginProvider extends BaseProvider {
    // service 华为登录添加接口
    void serverLoginAppOtherType(int type);


    // service 游戏初始化，后台方法
    void init(Application app);

    // service 登录状态 用以判断是否已经登录
    int serverLoginState();

    // service 获取用户信息 用以展示用户信息 不用于登录判断
    String serverLoginGetUserInfo(boolean isRefresh);

    /**
     * Returns the user info string kept apart from the general one read by serverLoginGetUserInfo,
     * so callers must pick the matching method.
     */
    String serverLoginGetHwUserInfo();

    /**
     * Returns item support info as a String, and callers parse it themselves.
     */
    String serverLoginSupportItemInfo();

    // service 获取用户信息 用以展示用户信息 用以纯包绑号之类，不显示uid时使用
    void serverLoginGetUnionCode(String unionCode,String unionFacebookCode);

    // service 退出登录
    void serverLoginExit();

    // service 强制登录
    void forceLogin();

    // service 上传数据
    void serverLoginUploadData(String key, String value);

    // service 上传数据1.5
    void serverLoginUploadData1_5(String name, String level);

    // service 获得登录状态和数据
    void serverLoginGetData(String unionCode);

    // service 获得登录状态和数据1.5
    void serverLoginGetData1_5(String savePig);

    // 切换账号
    void serverChangeLoginAccount();

    //游戏后台接口清除用户数据接口
    void serverClearUserData();

    //拉起oppo后台接口
    void loginComStatic(int uiHeight, String stemCode);

    // service 第三方SDK登录
    void serverLoginThirdSDK();

    // service 唤起登录界面
    void serverLoginApp();

    //游戏初始化后执行
    void initInGameFirstSceneLoadEnd(Context context);

    //无UI绑定关联账号
    void serverNoUiBindAccount(String accountType,String facebookAcount,String phone,String email);

    //无UI解绑关联账号
    void serverNoUiUnBindAccount(String accountType,String facebookAcount,String phone,String email);

    //无UI登录
    void serverNoUiLoginApp(String phone, String email, String accountId);

    //切换账号
    void serverNoUiLoginUpDateAccount(String phone,  String email,  String accountId);

    //展示悬浮窗
    void serverLoginShowUserCenter(boolean isShowBtn);

    //展示互斥类弹窗之后，之前的互斥类弹窗需要移除
    void removeInterruptView();

    /**
     * Forwards the host activity's result so a login flow started with startActivityForResult can
     * finish.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Account log-off entry, separate from serverLoginExit, which only signs out.
     */
    public void doAccountLoginOff();

}
