/*
 * Builds request beans for the pay server's endpoints and sends them through NetRequestHelper,
 * RetryNetUtil or VerifyRetryHelper. These endpoints cover order creation, result uploads, status
 * and fix-order queries, refunds, order verification and test-device reporting. Most requests
 * identify the app with the SDK distribution id when the app type is SDK, and with the app key
 * otherwise. Result uploads and verification are posted from the main activity's UI thread with a
 * retry count of 10. The logged-in user is stored as AES-encrypted JSON in shared preferences;
 * when none can be read, a tourist user is created and saved.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.AppConfigStore;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.AdIdHelper;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付通用类
 */
public class PayManagerCom2 {
    /**
     * Same as newOrderWithBizInfo with an empty bizInfo, which URL-encodes to an empty string.
     */
    public static void newOrder(Context context, String prodId, String prodName, String body,
                                float amount, String payChnl, String thirdChnl,
                                NetCallback<PayNewOrderOut> callback) {
       newOrderWithBizInfo(context, prodId, prodName, body,
                amount, payChnl, thirdChnl, "", callback);
    }

    /**
     * A null user is stored as the encrypted empty string. The key and IV strings here match those
     * in getLoginUser, so the value written here can be decrypted there.
     */
    private static void saveLoginUser(Activity act, UserInfo user) {
        String str = "";
        if (user != null) {
            str = new Gson().toJson(user);
        }
        String md5Key = "YOUR_AES_KEY_16B";
        str = AesDecryptUtil.encrypt(str, md5Key, "0000000000000000");

        SharedPreferencesUtil.getInstance().setString(act,
                "login_user_info", str);
    }

    /**
     * context must be an Activity, because it is cast before getLoginUser is called; any other
     * Context throws ClassCastException before a request is sent.
     */
    public static void newOrderWithBizInfo(Context context, String prodId, String prodName, String body, float amount, String payChnl, String thirdChnl, String bizInfo, NetCallback<PayNewOrderOut> callback){
        PayNewOrderIn request = new PayNewOrderIn();
        // SDK-type apps are identified by their SDK distribution id, and other apps by the app
        // key; the other request builders below repeat this choice.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setGameId(UserAppHelper.getGameId());
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setChnl(UserAppHelper.getAppChannel());
        request.setModel(UserAppHelper.getMode());
        // The OS version is the numeric API level as text, for example "33".
        request.setOsVer(android.os.Build.VERSION.SDK_INT + "");
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        // If no user is stored, or the stored one cannot be decrypted, this creates and persists a
        // tourist user, so repeated orders reuse the same userId.
        UserInfo user = getLoginUser((Activity) context);
        request.setUserId(user.userId);
        request.setLang(LocaleUtils.getInstance().getLang(UserAppHelper.curApp()));
        request.setProdId(prodId);
        request.setProdName(prodName);
        request.setBody(body);
        request.setAmount(amount);
        request.setPayChnl(payChnl);
        request.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        request.setAndroidId(UserAppHelper.getAndroidId());
        // The platform key from PayManagerCom goes in ext1 and the third-party channel in ext2.
        request.setExt1(PayManagerCom.getPlatKeyStatic());
        request.setExt2(thirdChnl);
        request.setChnlFlag(ChannelConfig.getInstance().getChannelFlag());
        request.setChnlCountry(ChannelConfig.getInstance().getChannelCountry());
        request.setChnlAb(ChannelConfig.getInstance().getChannelAb());
        request.setChnlAzb(ChannelConfig.getInstance().getChannelAzb());
        request.setGaid(AdIdHelper.getInstance().getGaid());
        request.setAfid(ChannelInfoUtils.getAfid(context));
        request.setAfsource(ChannelInfoUtils.getAfsource(context));
        request.setAfcampaign(ChannelInfoUtils.getAfcampaign(context));
        request.setAfsite(ChannelInfoUtils.getAfsite(context));
        request.setOaid(DeviceUtils.getSystemMac());
        request.setAdid(CommonUtil.getAdzConfigAppId());
        request.setChnl2Flag(ChannelConfig.getInstance().getChannel2Flag());
        PayLogger.log(PayLogTag, "businessInfo : " + bizInfo);
        // bizInfo is URL-encoded as UTF-8. If encoding throws (a null bizInfo does), the stack
        // trace is printed, bizInfo is left unset and the order request is still posted.
        try {
            String encode = URLEncoder.encode(bizInfo,"UTF-8");
            request.setBizInfo(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayLogger.log(PayLogTag, "newOrder params : " + request);
        // Unlike the plain posts below, this call signs the parameters and sends "2.2" under the
        // "apiVer" key.
        NetRequestHelper.postSignedParams(request, getBaseUrl(), "/PayServer/pay/v2/newOrder.do",
                new TypeToken<PayNewOrderOut>() {}.getType(),"2.2","apiVer", callback);
    }
    /**
     * 重试成功上报接口
     */
    public static void upResendResult(String orderId, String result, String message, NetCallback<NetResultBean> callback) {
        PayLogger.log(PayLogTag, "COMPayUtil---upResendResult");
        // Sent once through postParams with the app id and failure message; it does not go through
        // RetryNetUtil.
        UpPayResultIn payResult = new UpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            payResult.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            payResult.setDbtId(UserAppHelper.getUmengAppKey());
        }
        payResult.setAppId(UserAppHelper.getGameId());
        payResult.setOrderNo(orderId);
        payResult.setResult(result);
        payResult.setFailMsg(message);
        NetRequestHelper.postParams(payResult, getBaseUrl(), "/PayServer/pay/upResendResult.do",
                new TypeToken<NetResultBean>() {
                }.getType(), callback);
    }

    public static void upSendStatus(String orderNo, String status, String platOrder, String resMsg,
                                    String receipt, NetCallback<NetResultBean> callback) {
        PayLogger.log(PayLogTag, "COMPayUtil---upSendStatus");
        final PaySendResultIn request = new PaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setAppId(UserAppHelper.getGameId());
        request.setOrderNo(orderNo);
        request.setStatus(status);
        request.setPlatOrderNo(platOrder);
        // The finish date is the client's current epoch time in milliseconds, as a string.
        request.setFinishDate(System.currentTimeMillis() + "");
        request.setResMsg(resMsg);
        request.setReceipt(receipt);
        // The main activity is cast to Activity and the post runs on its UI thread. RetryNetUtil
        // creates its Handler on the thread of its first retryPost call, and a default Handler
        // binds to that thread's Looper, so starting here gives it the main looper.
        final Activity context = (Activity) UserAppHelper.getInstance().getMainAct();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a count of 10, RetryNetUtil makes up to 11 attempts, 60 seconds apart, and
                // reports only the final outcome to callback.
                RetryNetUtil.getInstance().retryPost(request, getBaseUrl(),
                        "/PayServer/pay/upSendResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(), 10, callback);
            }
        });
    }

    /**
     * 解密接口
     * @param content 需要解密的数据
     */
    public static String decryptText(String content){
        try {
            String data = CommonUtil.getReverseString(content);
            byte[] bytes = AesDecryptUtil.decryptToBytes(data);
            String result = new String(bytes, "UTF-8");
            return result;
        } catch(Exception e){
           return null;
        }
    }

    public static void qryPayStatus(String payOrders,  NetCallback<PayQryStatusOut> callback) {
        PayLogger.log(PayLogTag, "COMPayUtil---qryPayStatus");
        PayQryStatusIn qryStatus = new PayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            qryStatus.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            qryStatus.setDbtId(UserAppHelper.getUmengAppKey());
        }
        qryStatus.setAppId(UserAppHelper.getGameId());
        qryStatus.setOrderNos(payOrders);
        // A single post with no retry wrapper; payOrders is sent unchanged as the orderNos field.
        NetRequestHelper.postParams(qryStatus, getBaseUrl(), "/PayServer/pay/qryOrderStatus.do",
                new TypeToken<PayQryStatusOut>(){}.getType(), callback);
    }

    /**
     * 进入测试模式，连接测试服务器，上报设备信息
     */
    public static void reportTestDevice(NetCallback<NetResultBean> callback) {
        TestDeviceRequest request = new TestDeviceRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setOaid(DeviceUtils.getSystemMac());
        // Uses enqueueParams against the test server address rather than the pay domain.
        NetRequestHelper.enqueueParams(request, getTestBaseUrl(),
                "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew",
                new TypeToken<PayQryStatusOut>(){}.getType(), callback);
    }

    private static final String PayLogTag = "PayModule-PayManagerCom";
    /**
     * 获取支付上报服务地址
     */
    public static String getBaseUrl() {
        // The address comes from the domain configuration under the "pay" business key, so every
        // pay endpoint here follows that configuration.
        String url = DomainConfigManager.getInstance().getBizDomain("pay");
        PayLogger.log(PayLogTag, "COMPayUtil---getBaseUrl:" + url);
        return url;
    }

    /**
     * 测试联调时可以使用这个
     */
    public static String getTestBaseUrl() {
        // The literal is passed through decryptText, so the URL is the result of reversing and
        // decrypting it, or null if decryption fails.
        String test = "1YDN4ojbj5SbvNmL0NXZi9GZldnL5F2dlRXYn9yL6MHc0RHa";
        String url = decryptText(test);
        PayLogger.log(PayLogTag, "COMPayUtil---getTestBaseUrl:" + url);
        return url;
    }

    // 获取当前已登录用户，如未登录创建游客用户
    private static UserInfo getLoginUser(Activity context) {
        // An empty stored value, or one that fails decryption or JSON parsing, leads to a new
        // tourist user that replaces the stored value.
        String user = SharedPreferencesUtil.getInstance().getString(context, "login_user_info", "");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(user)) {
            try {
                String md5Key = "YOUR_AES_KEY_16B";
                String s = AesDecryptUtil.decrypt(user, md5Key, "0000000000000000");

                userInfo = new Gson().fromJson(s, UserInfo.class);
            } catch (Exception e) {
                userInfo = createTouristUser(context);
            }
        } else {
            userInfo = createTouristUser(context);
        }
        return userInfo;
    }

    /**
     * 完成退单
     *
     * @param orderNo  完成退单的订单号
     */
    public static void finishRefund(String orderNo, NetCallback<NetResultBean> callback) {
        LogUtils.log(PayLogTag, "COMPayUtil---upyRefundProductResult");
        // Refund completion sends a form-encoded map of orderNo, dbtId and deviceId instead of a
        // request bean.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            map.put("dbtId", ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            map.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        map.put("deviceId", UserAppHelper.getDeviceId(false));
        NetRequestHelper.postEncodedBody(map, getBaseUrl(),
                "/PayServer/refund/finish", new TypeToken<NetResultBean>(){}.getType(), callback);
    }

    /**
     * 请求待退单列表
     */
    public static void queryRefundProduct(Context context, NetCallback<PayQryRefundProductOut> listener) {
        LogUtils.log(PayLogTag, "COMPayUtil---queryRefundProduct");
        Map<String, String> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));
        // The refund list is fetched with the parameters encoded into the query string.
        NetRequestHelper.getEncodedQuery(params, getBaseUrl(),
                "/PayServer/refund/orderList", new TypeToken<PayQryRefundProductOut>(){}.getType(), listener);
    }

    /**
     * consumeState is sent as the quantity and token as the credentials. Unlike most builders
     * here, no dbtId is set; the package name and domain group are sent instead.
     */
    public static void verifyOrderRemote(String chnl, String orderId, String platOrderNo, String sku, int orderType,
                                         String token, int consumeState, final VerifyNetCallback<NetResultBean> callback) {
        PayLogger.log(PayLogTag, "COMPayUtil---verifyOrder");
        final VerifyOrderIn verifyOrder = new VerifyOrderIn();
        verifyOrder.setChnl(chnl);
        verifyOrder.setOrderNo(orderId);
        verifyOrder.setPlatOrderNo(platOrderNo);
        verifyOrder.setQuantity(consumeState);
        verifyOrder.setProductId(sku);
        verifyOrder.setOrderType(orderType);
        verifyOrder.setCredentials(token);
        verifyOrder.setPkgName(UserAppHelper.curApp().getPackageName());
        verifyOrder.setGroup(DomainConfigManager.getInstance().getGroup());
        // Only for this exact channel value are a client id and client secret read from
        // AppConfigStore, each looked up under the listed keys, and added to the request.
        if ("huawei".equals(chnl)) {
            String clientId = AppConfigStore.getConfig("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID");
            String clientSecret = AppConfigStore.getConfig("HUAWEI_APP_SECRET", "huawei_pay_rsa_private", "HUAWEI_APP_SECRET");
            verifyOrder.setClientId(clientId);
            verifyOrder.setClientSecret(clientSecret);
        }
        // Posted on the main activity's UI thread, like the result uploads, with a retry count of
        // 10 passed to VerifyRetryHelper.
        final Activity context = (Activity) UserAppHelper.getInstance().getMainAct();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerifyRetryHelper.getInstance().postWithRetry(verifyOrder,
                        getBaseUrl(), "/PayServer/payAuth/OrderToVerify",
                        new TypeToken<NetResultBean>() {}.getType(),10, callback);
            }
        });

    }

    private static UserInfo createTouristUser(Activity context) {
        UserInfo userInfo = new UserInfo();
        // Math.random() * 9 + 1 lies in [1, 10), so the suffix lies in [100000, 1000000) and is
        // printed as a double. For example, 0.5 gives 550000.0, and the userId becomes
        // "<deviceId>-550000.0".
        String time2 = (Math.random() * 9 + 1) * 100000 + "";
        userInfo.userId = UserAppHelper.getDeviceId(false) + "-" + time2;
        userInfo.nickName = "游客";
        userInfo.userName = "游客";
        userInfo.type = UserInfo.UserType.TOURIST;

        // Saving the tourist means later getLoginUser calls read this user back instead of
        // generating a new random id.
        saveLoginUser(context, userInfo);
        return userInfo;
    }

    public static void queryFixOrder(Context context, NetCallback<PayQryFixOrderOut> callback) {
        PayLogger.log(PayLogTag, "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn queryFixOrder = new PayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            queryFixOrder.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            queryFixOrder.setDbtId(UserAppHelper.getUmengAppKey());
        }
        queryFixOrder.setAppId(UserAppHelper.getGameId());
        queryFixOrder.setChnl(UserAppHelper.getAppChannel());
        queryFixOrder.setPkg(UserAppHelper.curApp().getPackageName());
        queryFixOrder.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        queryFixOrder.setDeviceId(UserAppHelper.getDeviceId(false));
        // context must be an Activity here as well, for the same cast as in newOrderWithBizInfo.
        UserInfo user = getLoginUser((Activity) context);
        queryFixOrder.setUserId(user.userId);
        NetRequestHelper.postParams(queryFixOrder, getBaseUrl(), "/PayServer/pay/qryFixOrder.do",
                new TypeToken<PayQryFixOrderOut>() {
                }.getType(), callback);
    }

    public static void upPayStatus(String orderNo, String status, String platOrder, String resMsg,
                                   String receipt, float price, String currency, String goodsId,
                                   int productCount, NetCallback<NetResultBean> callback) {
        PayLogger.log(PayLogTag, "COMPayUtil---upPayStatus");
        final PayUpResultIn upResult = new PayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            upResult.setDbtId(ChannelInfoUtils.getSdkDbtId(UserAppHelper.curApp()));
        } else {
            upResult.setDbtId(UserAppHelper.getUmengAppKey());
        }
        upResult.setOrderNo(orderNo);
        upResult.setPayStatus(status);
        // The pay date is the client's current epoch time in milliseconds, as a string, taken when
        // the upload is built rather than when a retry is sent.
        upResult.setPayDate(System.currentTimeMillis() + "");
        upResult.setPlatOrderNo(platOrder);
        upResult.setResMsg(resMsg);
        upResult.setReceipt(receipt);
        upResult.setAmount(price);
        upResult.setCurrency(currency);
        upResult.setProdNum(productCount);
        upResult.setOrderType(goodsId);
        final Activity context = (Activity) UserAppHelper.getInstance().getMainAct();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same retry path as upSendStatus: up to 11 attempts, 60 seconds apart, and
                // callback hears only the final outcome.
                RetryNetUtil.getInstance().retryPost(upResult, getBaseUrl(),
                        "/PayServer/pay/upPayResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(), 10, callback);
            }
        });

    }

}
