/*
 * Runs the client side of in-app payment between a game and a payment backend. Game-facing static
 * methods get an implementation through getInstance and pass the call to instance methods that a
 * platform subclass can override. A purchase starts in newOrderInfoByGamePub, which goes through
 * newOrderInfoPub to a PayManagerCom2 order request; a platform success then goes through
 * platSucceed, verifyOrder and doPlatSucceed, and failures end in payFailed. Local order rows in
 * PayDBUtil hold order status. Server reports wait in a SharedPreferences-backed cache until they
 * succeed, and init(Context) replays that cache and asks the server about failed orders.
 */
package com.common.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManager;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.AppConfigStore;
import com.common.common.net.NetworkUtil;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ExecutorProvider;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastHelper;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.bridge.CertificationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class PayManagerCom {

    protected static final String TAG = "PayModule-PayManagerCom";
    /**
     * Budget for server queries in getFailedOrdersByPlatStatic. Each result callback on the server
     * path lowers it by one, and once it drops below 1 the method answers with an empty list
     * without a query. It starts at 3, so three completed queries use it up. It is static, so the
     * count lasts for the whole process.
     */
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;
    /**
     * Handler that dismisses the progress dialog on a timer. init creates it, and showPayProgress
     * and hidePayProgress create it lazily if it is still null.
     */
    private                 ProgressHandler            progressHandler                 = null;
    /**
     * Set after getFixOrdersByPlatStatic first delivers a result to a non-null callback; every
     * later call in the same process gets an empty list and no network request.
     */
    private static boolean                             queryFixOrders                  = false;
    /**
     * Same one-shot rule as queryFixOrders, applied to getRefundProductByPlatStatic.
     */
    private static boolean                             queryRefundProduct              = false;
    /**
     * Holds one of the ADR_IAP_* values. It is written only through setPayStatus and read by
     * getPayStatus, which the game polls through getPayStatusStatic.
     */
    protected               int                        mPayStatus                      = 0;                         // 支付状态
    /**
     * In the shown flow the status moves from BOTTOM to START in buyProduct, then to SUCCESS in
     * doPlatSucceed or to FAIL in payFailed and in failed order creation.
     */
    public static final     int                        ADR_IAP_BOTTOM                  = 0;                         // 初始状态
    public static final     int                        ADR_IAP_START                   = 1;                         // 开始调用IAP
    public static final     int                        ADR_IAP_PROCESS                 = 2;                         // IAP调用过程中
    public static final     int                        ADR_IAP_SUCCESS                 = 3;                         // IAP调用成功，成功购买
    public static final     int                        ADR_IAP_FAIL                    = 4;                         // IAP调用失败，失败的时候，需要提示
    /**
     * A new dialog is built on each showPayProgress. hidePayProgress dismisses it and clears the
     * field; onStop dismisses it but leaves the reference.
     */
    private                 PayCustomProgressDialog    progressDialog;
    /**
     * volatile because game calls write it (setContext with the main activity) while the pay_init
     * executor threads read it. showPayProgress, hidePayProgress and addInterruptView cast it to
     * Activity, so it must hold an Activity when those run.
     */
    protected               volatile Context           mContext                        = null;
    /**
     * Full-screen view that swallows touches until login succeeds. addInterruptView creates it and
     * removeInterruptView removes it.
     */
    private                 View                       interruptView                   = null;
    /**
     * The game callback from the latest newOrderInfoByGamePub. Each new order overwrites it, so
     * payFailed and doPlatSucceed report to whichever callback was registered last.
     */
    private                 NewOrderInfoCallback                        newOrderInfoCallback            = null;
    /**
     * Set by buyProductStatic; trackPlatPayResultToServer uses it only when getPayVar returns
     * "1.0".
     */
    private                 TrackPlatPayResultToServerCallback          iTrackPlatPayResultToServerCallback = null;
    /**
     * Set by buySuccessCallBackFormUserStatic; trackPayResultToServer uses it only on the "1.0"
     * protocol path.
     */
    private                 TrackPayResultToServerCallback              iTrackPayResultToServerCallback     = null;
    //使用 CopyOnWriteArrayList 避免迭代时，对应的 add、remove 操作异常
    private                 List<UploadServerBean>                      uploadServerCacheList               = new CopyOnWriteArrayList<>();

    public static final String TEMP_ORDERID = "1000000000000000000000000";
    /**
     * Filled from the AppConfigStore key "SupportPay" (default false) during init(Context) and
     * read by isSupportPayStatic. It is separate from the instance method isSupportPay, which
     * returns false in this class.
     */
    private boolean supportPay = false;
    // 上次创建订单的时间，用于拦截连续点击
    private long mOrderStartTime = 0L;

    // 验单方式的配置项
    private static final String VERIFY_STATUS = "verifyStatus";

    /*****************************支付包支付回调结果的对应Code开始*****************************/
    // 当前无网络
    public final static int PAY_FAIL_NETWORK_ERROR = 10001;
    // 1、创建订单失败
    public final static int PAY_FAIL_CREATE_ORDER_FAIL = 20001;
    // 创建订单失败提示用户被拉黑了。
    public final static int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20001;
    // 2、传入参数有误
    public final static int PAY_FAIL_PARAMS_ERROR = 20003;
    public final static int PAY_FAIL_NOT_INSTALL = 20003;
    // 3、购买过程中断
    // 订单校验失败
    public final static int PAY_FAIL_VERIFY_FAIL = 30002;
    // 取消了支付
    public final static int PAY_FAIL_USER_CANCEL = 30003;
    // 支付失败（默认错误）
    public final static int PAY_FAIL_DEFAULT = 30001;
    // 商品有问题
    public final static int PAY_FAIL_SKU_ERROR = 30006;
    // 4、最后
    public final static int PAY_FAIL_LAST_FAIL = 40001;
    /*****************************支付包支付回调结果的对应Code结束*****************************/

    private static class ProgressHandler extends Handler {
        /**
         * A weak reference, so a pending delayed message does not keep the manager alive. If the
         * manager has been collected, the message is ignored.
         */
        private WeakReference<PayManagerCom> weakReference;

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that creates it.
         * It is created in init (the caller's thread) or inside runOnUiThread (the main thread),
         * so init must run on a thread that has a Looper.
         */
        public ProgressHandler(PayManagerCom payManagerCom) {
            weakReference = new WeakReference<>(payManagerCom);
        }

        /**
         * Only message 2748 does anything. showPayProgress posts it with a 60 s delay, and when it
         * arrives the dialog is hidden if the manager still exists.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2748) {
                PayManagerCom payManagerCom = weakReference.get();
                if (payManagerCom != null) {
                    payManagerCom.hidePayProgress();
                }
            }
        }
    }


    /**
     * 初始化支付
     *
     * @param mContext 上下文
     * @param isLogin  是否已登录
     */
    public void init(Context mContext, boolean isLogin) {
        PayLogger.log(TAG, "init---isLogin:" + isLogin);
        // Only stores the context. Unlike init(Context), it creates no handler and no interrupt
        // view and starts no background work.
        this.mContext = mContext;
    }

    /**
     * 初始化支付，启动时查询失败订单的服务器状态
     *
     * @param mContext 上下文
     */
    public void init(Context mContext) {
        PayLogger.log(TAG, "init");
        this.mContext = mContext;
        // The handler holds the instance that getInstance resolves, not necessarily this object.
        progressHandler = new ProgressHandler(getInstance());
        // Must run after mContext is set, because addInterruptView returns at once when the
        // context is null.
        addInterruptView();
        // The flag is written on the getInstance() result, which is the object isSupportPayStatic
        // later reads.
        getInstance().supportPay = AppConfigStore.getBoolean("SupportPay", false);
        // Runs on the executor named "pay_init", the same one onResume uses to reload the SDK pay
        // config.
        ExecutorProvider.of("pay_init").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PayLogger.log(TAG, "pay_init run");
                // Only apps of type SDK load the pay configuration here.
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    PayConfigLoader.getInstance().load(mContext);
                }
                // getPayVar returns "2.1" in this class, so the base class always takes this
                // branch. It is skipped only when a subclass reports "1.0".
                if (!"1.0".equals(PayManagerCom.getPayVarStatic())) {
                    // Replays report entries stored in SharedPreferences, then sets up the local
                    // order database.
                    PayManagerCom.getInstance().initRetryUploadServerCache();
                    PayDBUtil.getInstance().init(PayManagerCom.this.getContext());
                    PayLogger.log(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    // Ids of locally failed orders as one string. An empty result means there is
                    // nothing to ask the server, so the task ends.
                    String orderIds = PayManagerCom.getAllFailedOrderIDStatic();
                    if (TextUtils.isEmpty(orderIds)) {
                        return;
                    }
                    // queryOrdersServerStatus returns only orders the platform reports as paid,
                    // and it reports a network failure as an empty list, so this loop then does
                    // nothing.
                    PayManagerCom.getInstance().queryOrdersServerStatus(orderIds, new ResultCallback<List<Map<String, String>>>() {
                        @Override
                        public void result(List<Map<String, String>> orderList) {
                            PayLogger.log(TAG, "触发获取未完成订单回调：" + orderList);
                            if (orderList != null) {
                                for (Map<String, String> order : orderList) {
                                    // platStatus "1" becomes status 1 (success). Any other value
                                    // gives 0, and the order is skipped by the check below.
                                    int orderStatus = "1".equals(order.get("platStatus")) ? 1 : 0;
                                    String q = order.get("quantity");
                                    // Quantity defaults to 1 when the entry has none. Example:
                                    // {orderNo:"A", platStatus:"1", quantity:"2"} leads to
                                    // setOrderStatusFromServerStatic("A", 1, 2).
                                    int quantity = 1;
                                    if (!TextUtils.isEmpty(q)) {
                                        quantity = Integer.parseInt(q);
                                    }
                                    if (orderStatus != 0) {
                                        PayManagerCom.setOrderStatusFromServerStatic(order.get("orderNo"), orderStatus, quantity);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取支付实现单例，依次尝试PayManager、PayManagerTest，都不可用时返回默认实现
     *
     * @return PayManagerCom单例实现类
     */
    public static PayManagerCom getInstance() {
        // First tries the static getInstance of PayManager through reflection, so a platform build
        // can supply its own subclass.
        try {
            String subscriptionUrl = PayManager.PLAY_STORE_SUBSCRIPTION_URL;
            return (PayManagerCom) PayManager.class.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            // If PayManager can't be used, tries a class loaded by name, again through its static
            // getInstance.
            try {
                return (PayManagerCom) Class.forName("com.common.ad.PayManagerTest").
                        getMethod("getInstance").invoke(null);
            } catch (Exception e1) {
                // Last fallback: a new base object on every call. In that case no field set
                // through one getInstance() call is seen by the next, for example supportPay,
                // mOrderStartTime or the stored callbacks.
                return new PayManagerCom();
            }
        }
    }

    /**
     * Game entry point for setting the pay status. A status of 4 (ADR_IAP_FAIL) with non-empty
     * tips also shows a toast.
     */
    public static void setPayStatusStatic(final int status, final String unityTips) {
        PayLogger.log(TAG, "setPayStatusStatic---status:" + status + ",msg:" + unityTips);
        PayManagerCom.getInstance().setPayStatus(status, unityTips);
    }

    public static int getPayStatusStatic() {
        PayLogger.log(TAG, "getPayStatusStatic");
        return PayManagerCom.getInstance().getPayStatus();
    }

    /**
     * Description：是否支持退出弹窗
     */
    public boolean supportExit() {
        // The base class offers no exit dialog.
        return false;
    }

    /**
     * @param context 上下文
     */
    public void exit(Context context) {
        PayLogger.log(TAG, "exit");
    }

    /**
     * Description：登录结果回调
     *
     * @param var 登录结果
     */
    public void onLoginResult(boolean var) {
        PayLogger.log(TAG, "onLoginResult---success：" + var);
        // Only a successful login removes the interrupt view and logs an event named "marketType_"
        // plus the channel id.
        if (var) {
            removeInterruptView();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", "marketType_" + ChannelConfig.getInstance().getChannelId());
            StatisticUtils.onNewEvent("dbt_remove_interruptView", map);
        }
    }

    /**
     * 游戏中心相关，不用管
     *
     * @return 不用管
     */
    public boolean launcherByGameCenter() {
        PayLogger.log(TAG, "launcherByGameCenter");
        return false;
    }

    /**
     * 游戏中心相关，不用管
     */
    public void gameCenter() {
        PayLogger.log(TAG, "gameCenter");
    }

    /**
     * 游戏中心相关，不用管
     */
    public void jumpGameCenter() {
        PayLogger.log(TAG, "jumpGameCenter");
    }

    /**
     * 游戏中心相关，不用管
     */
    public static void jumpGameRecommendStatic() {
        PayLogger.log(TAG, "jumpGameRecommendStatic");
        PayManagerCom.getInstance().jumpGameRecommend();
    }

    /**
     * 游戏中心相关，不用管
     */
    public void jumpGameRecommend() {
        PayLogger.log(TAG, "jumpGameRecommend");
    }

    /**
     * 游戏中心相关，不用管
     */
    public void jumpLeisureSubject() {
        PayLogger.log(TAG, "jumpLeisureSubject");
    }

    /**
     * Description：是否可以跳转商店打分页面
     */
    public boolean canJumpStoreComment() {
        PayLogger.log(TAG, "canJumpStoreComment");
        return false;
    }

    /**
     * Description：跳转商店打分
     */
    public void jumpStoreComment() {
        PayLogger.log(TAG, "jumpStoreComment");
    }

    /**
     * Description：退出游戏
     */
    public void exitGame(Context context) {
        PayLogger.log(TAG, "exitGame");
        // For SDK apps the given context is finished as an Activity, so it must be an Activity and
        // not null on this path.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            ((Activity) context).finish();
        } else if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
            // For apps that are neither SDK nor APP, a null context is replaced by the main
            // activity.
            if (context == null) {
                context = UserAppHelper.getInstance().getMainAct();
            }
            // Finishes the act that ActManager reports as current; the context argument plays no
            // part in this call.
            ActManager.getInstance().getCurrentAct().finishAct();
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * 获取平台的KEY
     *
     * @return 返回平台的KEY
     */
    public String getPlatKey() {
        return "";
    }

    /**
     * 根据实名认证信息判断是否限制支付
     */
    public boolean isLimitPay() {
        PayLogger.log(TAG, "isLimitPay");
        // Certification info 1 shows the pay-limit notice; -1 or 0 shows the certification prompt.
        // Both return true, which means payment is blocked. Any other value allows payment.
        if (BaseActivityHelper.getCertificationInfo() == 1) {
            CertificationHelper.showPayLimit(mContext);
            return true;
        } else if (BaseActivityHelper.getCertificationInfo() == -1 || BaseActivityHelper.getCertificationInfo() == 0) {
            CertificationHelper.showCertification(mContext);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Description：是否需要实名认证
     */
    public boolean needCertification(boolean needCertification) {
        PayLogger.log(TAG, "needCertification---def:" + needCertification);
        // A true argument is returned unchanged. For false, the online config "GameCert" decides,
        // and only 3 turns certification on. Example: "3" gives true; "2" or no value gives false.
        if (!needCertification) {
            int gameCert = PriceFormatUtil.parseInt(BaseActivityHelper.getOnlineConfigParams("GameCert"), 0);
            needCertification = gameCert == 3;
        }
        return needCertification;
    }

    /**
     * Description：开始实名认证
     */
    @Deprecated
    public void startCertification(CertificationDelegate delegate) {
        PayLogger.log(TAG, "startCertification");
        if (delegate != null) {
            // This deprecated overload always skips certification with code 0.
            delegate.onSkip(0);
        }
    }

    /**
     * Description：开始实名认证
     *
     * @param delegate 回调函数
     * @param confCode 配置code
     */
    public void startCertification(CertificationDelegate delegate, int confCode) {
        PayLogger.log(TAG, "startCertification---type:" + confCode);
        // The base class never asks for certification and calls onSkip(0) when a delegate is
        // given.
        if (delegate != null) {
            // 不需要实名认证，直接返回跳过实名认证
            delegate.onSkip(0);
        }
    }


    /**
     * Description：是否需要恢复购买
     *
     * @return 返回是否需要Restore
     */
    public boolean isNeedRestore() {
        PayLogger.log(TAG, "isNeedRestore");
        // The base class always reports that a restore is needed.
        return true;
    }

    /**
     * Description：获取支付渠道
     */
    public String getPayChannel(String productID) {
        PayLogger.log(TAG, "getPayChannel---productID:" + productID);
        return "";
    }

    /**
     * Description：是否支持支付功能
     */
    public boolean isSupportPay() {
        // The base class returns false; the game-facing isSupportPayStatic reads the config-driven
        // supportPay field instead.
        return false;
    }

    public static boolean isSupportPayStatic() {
        // Reads the field from the resolved instance. If getInstance fell back to a new base
        // object, this is false because init never ran on it.
        boolean var = PayManagerCom.getInstance().supportPay;
        PayLogger.log(TAG, "游戏调用：是否支持支付功能 isSupportPay，结果 : " + var);
        return var;
    }


    /**
     * Description：获取订单对应的商品描述
     *
     * @param inGameOrderID 游戏内部订单号
     */
    public String getOrderName(String inGameOrderID) {
        PayLogger.log(TAG, "getOrderName---orderID:" + inGameOrderID);
        // Uses the first local row that matches the id and returns its productDesc, or "" when
        // there is no row.
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, inGameOrderID);
        if (list.size() > 0) {
            return list.get(0).productDesc;
        }
        return "";
    }

    /**
     * Description：获取支付的协议号，用来判断当前游戏支持的支付协议
     */
    public String getPayVar() {
        PayLogger.log(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : " + "2.1");
        // The protocol version. init and both track methods compare it with "1.0" to choose
        // between game-callback reporting and direct server reporting.
        return "2.1";
    }

    public static String getPayVarStatic() {
        return PayManagerCom.getInstance().getPayVar();
    }

    /**
     * Description：获取产品名称
     *
     * @param productID 产品id
     * @return 返回游戏标记的商品名称
     */
    public String getProductName(String productID) {
        PayLogger.log(TAG, "getProductName---productID:" + productID);
        // The base class has no product catalogue. newOrderInfoPub sends this name to the server,
        // so subclasses fill it in.
        return "";
    }

    public static String getProductNameStatic(String var) {
        return PayManagerCom.getInstance().getProductName(var);
    }

    /**
     * Description：获取商品描述
     */
    public String getProductDesc(String productID) {
        PayLogger.log(TAG, "getProductDesc---productID:" + productID);
        return "";
    }

    public static String getProductDescStatic(String productID) {
        return PayManagerCom.getInstance().getProductDesc(productID);
    }

    /**
     * Description：获取商品价格
     *
     * @param productID 商品id
     */
    public float getProductPrice(String productID) {
        PayLogger.log(TAG, "getProductPrice---productID:" + productID);
        // The base price is 0; newOrderInfoPub sends it with the order request.
        return 0;
    }

    public static float getProductPriceStatic(String productID) {
        return PayManagerCom.getInstance().getProductPrice(productID);
    }

    /**
     * Description：获取货币代码
     */
    public String getCurrency() {
        PayLogger.log(TAG, "getCurrency");
        // The base currency "CNY" goes to the success statistic and to trackPlatSDKPayResult.
        return "CNY";
    }

    /**
     * Description：获取服务器支付状态
     *
     * @param orderId 订单id
     * @return order.serverStatus
     */
    public int getServerStatus(String orderId) {
        PayLogger.log(TAG, "getServerStatus---orderID:" + orderId);
        // serverStatus of the first matching row, or 0 when there is none. In this class 1 means
        // already handled (doPlatSucceed) and 3 means verification in progress (verifyOrder).
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, orderId);
        if (list.size() > 0) {
            return list.get(0).serverStatus;
        }
        return 0;
    }

    public static int getServerStatusStatic(String orderId) {
        PayLogger.log(TAG, "getServerStatusStatic---orderID:" + orderId);
        return PayManagerCom.getInstance().getServerStatus(orderId);
    }

    /**
     * Description：获取类型
     *
     * @param productID 产品id
     * @return 返回产品类型
     */
    public int getProductType(String productID) {
        PayLogger.log(TAG, "getProductType---productID:" + productID);
        // The base class returns type 1 for every product; verifyOrder passes this value to
        // OrderVerifyUtil.
        return 1;
    }

    /**
     * An instance method despite its name; it reads the type from the resolved instance, not from
     * this object.
     */
    public int getProductTypeStatic(String productID) {
        PayLogger.log(TAG, "getProductNameStatic---productID:" + productID);
        int result = PayManagerCom.getInstance().getProductType(productID);
        PayLogger.log(TAG, "getProductNameStatic---productID:" + productID + ",result:" + result);
        return result;
    }

    /**
     * Description：获取订阅支付状态
     *
     * @param pProductID 产品id
     * @param pProductKey 产品key
     * @param iGetSubscriptionResultCallback 获取结果回调接口
     */
    public void getSubscriptionResult(String pProductID, String pProductKey, final SubscriptionResultCallback iGetSubscriptionResultCallback) {
        PayLogger.log(TAG, "getSubscriptionResult---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        if (iGetSubscriptionResultCallback != null) {
            // The base class answers at once with an empty key, code 0 and an empty message.
            iGetSubscriptionResultCallback.getSubscriptionResultCallBack(pProductID, "", 0,"");
        }
    }

    public static void getSubscriptionResultStatic(String pProductID, String pProductKey, final SubscriptionResultCallback iGetSubscriptionResultCallback) {
        PayLogger.log(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        // Wraps the caller's callback. That callback is used without a null check, so a null one
        // throws when the result arrives.
        PayManagerCom.getInstance().getSubscriptionResult(pProductID, pProductKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String productId, String productKey, int resultCode,String msg) {
                iGetSubscriptionResultCallback.getSubscriptionResultCallBack(productId, productKey, resultCode,msg);
            }
        });
    }

    /**
     * 订阅功能
     *
     * @param pProductID 产品id
     */
    public void manageSubscriptionStatic(String pProductID) {
        // The base class has no subscription screen and only logs.
        PayLogger.log(TAG, "manageSubscriptionStatic---sku:" + pProductID);
    }

    public static String getProductInfoStatic(String productID) {
        PayLogger.log(TAG, "getProductInfoStatic---sku:" + productID);
        return PayManagerCom.getInstance().getProductInfo(productID);
    }

    /**
     * 获取产品信息
     *
     * @param productID 产品id
     */
    public String getProductInfo(String productID) {
        PayLogger.log(TAG, "getProductInfo---sku:" + productID);
        return "";
    }

    public static void payShowEventStatic(final String productID) {
        PayLogger.log(TAG, "payShowEventStatic---sku:" + productID);
        // The event wrappers below only forward the product id to PayStatisticUtil.
        PayStatisticUtil.getInstance().payShowEvent(productID);
    }

    public static void payClickEventStatic(final String productID) {
        PayLogger.log(TAG, "payClickEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payClickEvent(productID);
    }

    public static void buyProductEventStatic(final String productID, final String channel) {
        PayLogger.log(TAG, "buyProductEventStatic---sku:" + productID + ",action:" + channel);
        PayStatisticUtil.getInstance().buyProductEvent(productID, channel);
    }

    public static void payFailEventStatic(final String productID) {
        PayLogger.log(TAG, "payFailEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payFailEvent(productID);
    }

    /**
     * Description：第三方登录
     *
     * @param tListener 平台登录时监听回调
     */
    public void thirdUserLogin(com.common.route.pay.ThirdLogin.ThirdLoginListener tListener) {
        PayLogger.log(TAG, "thirdUserLogin");
    }

    /**
     * 设置游戏上下文
     */
    public void setContext(Context context) {
        // The static purchase entry points set this to the main activity before they start, so
        // later Activity casts in dialog and view code have an Activity.
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    // 根据服务器返回的状态更新本地订单状态
    public void setOrderStatusFromServer(String orderID, int orderStatus, int quantity) {
        PayLogger.logDebug("setOrderStatusFromServer---orderID:" + orderID + ",status:" + orderStatus + ",quantity:" + quantity);
        // Defaults to PAYFAIL. Status 1 switches it to PAYSUCCESS and stores the quantity; status
        // 2 writes PAYFAIL. Any other value, including 0, leaves the row as it is.
        PaySqliteHelper.PayStatus rStatus = PaySqliteHelper.PayStatus.PAYFAIL;
        String statusMsg = "服务器回调支付成功";
        if (orderStatus == 1) {
            rStatus = PaySqliteHelper.PayStatus.PAYSUCCESS;
            statusMsg = "服务器回调支付成功";
            // Example: setOrderStatusFromServer("A", 1, 2) marks order A paid with quantity 2 and
            // an empty platform id and receipt.
            PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, rStatus, statusMsg, "", quantity, "");
        } else if (orderStatus == 2) {
            statusMsg = "服务器回调支付失败";
            PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, rStatus, statusMsg);
        }
    }

    public static void setOrderStatusFromServerStatic(String orderID, int orderStatus, int quantity) {
        PayLogger.logDebug("setOrderStatusFromServerStatic---orderID:" + orderID + ",status:" + orderStatus + ",quantity:" + quantity);
        PayManagerCom.getInstance().setOrderStatusFromServer(orderID, orderStatus, quantity);
    }

    public static void queryOrderFromServerStatic(String orderID, int orderStatus) {
        PayLogger.log(TAG, "queryOrderFromServerStatic---orderID:" + orderID + ",status:" + orderStatus);
        // The legacy entry passes quantity 0, so a success status written through it records
        // quantity 0.
        PayManagerCom.getInstance().setOrderStatusFromServer(orderID, orderStatus, 0);
    }

    /**
     * 获取平台订单支付状态
     *
     * @param orderNOs 订单号
     * @param tListener 查询结果回调
     */
    public void queryOrdersServerStatus(String orderNOs, final ResultCallback<List<Map<String, String>>> tListener) {
        PayLogger.logDebug("queryOrdersServerStatus---orderIDs:" + orderNOs);
        // An empty id string answers at once, on the caller's thread, with an empty list.
        // tListener must not be null.
        if (TextUtils.isEmpty(orderNOs)) {
            tListener.result(new ArrayList<>());
            return;
        }
        // Asynchronous server query; the listener is called only from the callbacks below.
        PayManagerCom2.qryPayStatus(orderNOs, new NetCallback<PayQryStatusOut>() {
            @Override
            public void onSuccess(PayQryStatusOut statusOutInfo) {
                PayLogger.log(TAG, "queryOrdersServerStatus---onSuccess");
                List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
                // 待验证订单数量
                ArrayList<PayQryStatus> results = statusOutInfo.getResult();
                // The result list is used without a null check.
                if (results.size() > 0) {
                    for (PayQryStatus order : results) {
                        // 客户端已支付成功的订单，按平台支付成功处理
                        if ("1".equals(order.getClientPayStatus())) {
                            // An order the client already marked paid is treated as platform-paid,
                            // even if the server's platform status differs.
                            order.setPlatStatus("1");
                        }

                        // Only platform-paid orders are returned, so every entry in the list has
                        // platStatus "1".
                        if (!order.getPlatStatus().equals("1")) {
                            continue;
                        }

                        // 支付成功等待游戏校验中
                        Map<String, String> map = new HashMap<>();
                        map.put("orderNo", order.getOrderNo());
                        map.put("prodId", order.getProdId());
                        map.put("platStatus", order.getPlatStatus());
                        map.put("clientStatus", order.getClientStatus());
                        // Quantity goes into the map as a string; callers parse it back with
                        // Integer.parseInt.
                        map.put("quantity", "" + order.getProdNum());
                        map.put("platOrderNo", order.getPlatOrderNo());

                        // When the order has an id, fields from the local row are added; without a
                        // local row the entry carries only server data.
                        if (!TextUtils.isEmpty(order.getOrderNo())) {
                            // 从本地数据库补充订单字段
                            List<PayData> payDataList = PayDBUtil.getInstance().queryAll(UserAppHelper.curApp(),
                                    order.getOrderNo());
                            if (payDataList != null && payDataList.size() > 0) {
                                PayData localPayData = payDataList.get(0);
                                // 已结束的不再回调
                                if (localPayData == null || localPayData.status == 1) {
                                    // A local row with status 1 is treated as finished and left
                                    // out of the list altogether.
                                    continue;
                                }
                                PayLogger.log(TAG, "游戏获取未完成订单 unity++ 新增字段 " + localPayData.orderSign);
                                map.put("orderSign", localPayData.orderSign);
                                // The local platform order number replaces the server's value only
                                // when it is not empty.
                                if (!TextUtils.isEmpty(localPayData.pltOrderNum)) {
                                    map.put("platOrderNo", localPayData.pltOrderNum);
                                }
                                map.put("productId", localPayData.productId);
                                map.put("productPrice", PriceFormatUtil.formatPrice(localPayData.productPrice));
                                map.put("platCreateTime", localPayData.createTime);
                            }
                        }

                        orderList.add(map);
                    }
                }
                // Called once per successful response, even when no order passes the filters, in
                // which case the list is empty.
                tListener.result(orderList);
            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogger.log(TAG, "queryOrdersServerStatus---onFailed---code:" + code + ",errorMsg:" + msg);
                // A network failure is reported as an empty list, so callers can't tell it apart
                // from "no unfinished orders".
                tListener.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * 设置支付状态
     *
     * @param var       0：初始状态 1：开始支付 2：支付中 3：支付成功 4：支付失败
     * @param unityTips 游戏提示信息
     */
    public void setPayStatus(final int var, String unityTips) {
        PayLogger.log(TAG, "setPayStatus---mPayStatus:" + var);
        // A toast appears only for FAIL with non-empty tips; the status itself is stored in every
        // case.
        if (var == ADR_IAP_FAIL && unityTips != null && unityTips.length() > 0) {
            // 使用toast显示失败原因
            ToastHelper.getInstance().showToast(mContext, unityTips, true);
        }
        mPayStatus = var;
    }

    /**
     * 设置支付状态，失败时使用默认提示信息
     *
     * @param var 支付状态
     */
    public void setPayStatus(int var) {
        PayLogger.log(TAG, "setPayStatus---mPayStatus:" + var);
        // The default failure text comes from the main activity's resources, so getMainAct must
        // not return null here.
        setPayStatus(var, UserAppHelper.getInstance().getMainAct().getString(R.string.pay_error_fail));
    }

    public int getPayStatus() {
        PayLogger.log(TAG, "getPayStatus");
        return mPayStatus;
    }

    /**
     * 进入支付流程，设置支付状态为ADR_IAP_START
     *
     * @param productID 产品id
     */
    @Deprecated
    public String buyProduct(String productID) {
        PayLogger.log(TAG, "buyProduct---productID:" + productID);
        // This deprecated flow only marks the purchase as started and returns an empty string.
        setPayStatus(ADR_IAP_START);
        return "";
    }

    @Deprecated
    public static String buyProductStatic(String productID) {
        PayLogger.log(TAG, "buyProductStatic---productID:" + productID);
        return PayManagerCom.getInstance().buyProduct(productID);
    }

    /**
     * 进入支付流程
     *
     * @param productID 产品id
     * @param orderNo   订单号
     */
    public void buyProduct(String productID, String orderNo) {
        // Records the purchase statistic, then sets START; newOrderInfoPub calls this after the
        // order has been created and its sign saved.
        PayStatisticUtil.getInstance().buyProductStatistic(productID, orderNo);
        setPayStatus(ADR_IAP_START);
    }

    /**
     * 获取所有未完成订单，格式为 订单号:商品id:数量，以逗号分隔
     */
    public String getAllUnFinishOrderID() {
        PayLogger.log(TAG, "getAllUnFinishOrderID");
        // Builds "orderNum:productId:quantity" entries joined by commas, for example
        // "A1:coin:2,A2:gem:1". It returns "" when no order has failed.
        List<PayData> list = PayDBUtil.getInstance().queryFailureAllOrder(mContext);
        if (list.size() > 0) {
            StringBuffer sbf = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                PayData pd = list.get(i);
                sbf.append(pd.orderNum + ":" + pd.productId + ":" + pd.quantity);
                if (i < list.size() - 1) {
                    sbf.append(",");
                }
            }
            String var =  sbf.toString();
            PayLogger.log(TAG, "getAllUnFinishOrderIDStatic---result:" + var);
            return var;
        }
        return "";
    }

    public static String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getInstance().getAllUnFinishOrderID();
    }

    public static String getAllFailedOrderIDStatic() {
        PayLogger.log(TAG, "getAllFailedOrderIDStatic");
        // Reads mContext from the resolved instance, which init or setContext must have filled.
        return PayDBUtil.getInstance().getAllFailedOrderID(PayManagerCom.getInstance().mContext);
    }

    /**
     * 请求恢复购买
     *
     * @param productID String 商品标识
     * @return String 恢复结果
     */
    public String restoreProduct(String productID) {
        PayLogger.log(TAG, "restoreProduct---productID:" + productID);
        // The base class restores nothing, so restoreProductStatic never logs a success event.
        return "";
    }

    /**
     * 请求恢复购买
     *
     * @param productID String 商品标识
     * @return String 恢复结果，非空时统计恢复成功
     */
    public static String restoreProductStatic(String productID) {
        PayLogger.log(TAG, "restoreProductStatic---productID:" + productID);
        PayStatisticUtil.getInstance().resumeRequestEvent(productID);
        String result = PayManagerCom.getInstance().restoreProduct(productID);
        // Only a non-null, non-empty result counts as a successful restore.
        if (!(result == null || result.isEmpty())) {
            PayStatisticUtil.getInstance().resumeSuccessEvent(productID);
        }
        return result;
    }

    /**
     * 上报订单结果
     *
     * @param orderID 订单id
     */
    protected void trackPayResultToServer(String orderID) {
        PayLogger.log(TAG, "trackPayResultToServer---orderID:" + orderID);
        // Looks up the row asynchronously and uses the first match. "1.0" reports the local status
        // through the game callback with the current time; other versions report directly through
        // trackGameDaojuResult.
        PayDBUtil.getInstance().queryAll(mContext, orderID, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> arrayList) {
                if (arrayList.size() > 0) {
                    PayData order = arrayList.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (iTrackPayResultToServerCallback != null) {
                            iTrackPayResultToServerCallback.trackPayResultToServer(orderID, String.valueOf(order.status), "", System.currentTimeMillis());
                        }
                    } else {
                        trackGameDaojuResult(orderID, order.pltOrderNum, String.valueOf(order.status), order.statusMsg, order.receiptId);
                    }
                }
            }
        });
    }

    /**
     * Description：回调游戏平台结果
     *
     * @param orderID 订单id
     */
    protected void trackPlatPayResultToServer(String orderID, String orderType) {
        PayLogger.log(TAG, "trackPlatPayResultToServer---orderID:" + orderID);
        // Same lookup as trackPayResultToServer, but reports serverStatus and the platform order
        // number. A null statusMsg becomes "".
        PayDBUtil.getInstance().queryAll(mContext, orderID, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> arrayList) {
                if (arrayList.size() > 0) {
                    PayData order = arrayList.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (iTrackPlatPayResultToServerCallback != null) {
                            iTrackPlatPayResultToServerCallback.trackPlatPayResultToServer(orderID, String.valueOf(order.serverStatus),
                                    order.statusMsg == null ? "" : order.statusMsg, order.pltOrderNum, System.currentTimeMillis(),"");
                        }
                    } else {
                        // Also passes price, currency, quantity and the order type. The type is
                        // stored with the cache entry so the replay can take this path again.
                        trackPlatSDKPayResult(orderID, order.pltOrderNum, String.valueOf(order.serverStatus), order.statusMsg == null ? "" : order.statusMsg, order.receiptId, order.productPrice, getCurrency(), orderType, order.quantity);
                    }
                }
            }
        });
    }


    /**
     * Description：移除中断视图
     */
    private void removeInterruptView() {
        PayLogger.log(TAG, "removeInterruptView");
        // Removes the view from its parent and clears the field, so a later addInterruptView can
        // create a new one.
        if (interruptView != null) {
            ViewGroup p = (ViewGroup) interruptView.getParent();
            if (p != null) {
                p.removeView(interruptView);
            }
            interruptView = null;
        }
    }


    /**
     * Description：添加中断视图
     */
    public void addInterruptView() {
        PayLogger.log(TAG, "addInterruptView");
        // Without a context no view can be created, so the call does nothing.
        if (mContext == null) {
            return;
        }
        // 强制登录
        String dbtForceLogin = BaseActivityHelper.getOnlineConfigParams(mContext, "dbt_force_login");
        // The online "dbt_force_login" value is parsed, with the local "forceLogin" setting
        // (default 0) as the default.
        int forceLogin = PriceFormatUtil.parseInt(dbtForceLogin, AppConfigStore.getInt("forceLogin", 0));
        // 登录中断
        int loginInterrupt = AppConfigStore.getInt("LoginInterrupt", 0);

        // Both settings must be non-zero; if either is 0, no view is added and no event is logged.
        if (forceLogin == 0 || loginInterrupt == 0) {
            PayLogger.log(TAG, "forceLogin:" + forceLogin + ",loginInterrupt:" + loginInterrupt);
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "marketType_" + ChannelConfig.getInstance().getChannelId());
        StatisticUtils.onNewEvent("dbt_add_interruptView", map);

        // Only one view is made; repeated calls log the add event again but do not stack more
        // views.
        if (interruptView == null) {
            interruptView = new View(mContext);
            // The listener returns true, so every touch is consumed and the screen below stays
            // blocked until onLoginResult(true) removes the view.
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PayLogger.log(TAG, "onTouch");
                    return true;
                }
            });

            ((Activity) mContext).addContentView(interruptView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

        }
    }

    /**
     * Stores the platform-result callback, blocks interstitials with setAllowShowInter(false),
     * points the context at the main activity, then starts the purchase flow.
     */
    public static void buyProductStatic(String productID, final String orderNo, final TrackPlatPayResultToServerCallback iTrackPlatPayResultToServerCallback) {
        PayLogger.log(TAG, "buyProductStatic---productID:" + productID + ",orderID:" + orderNo);
        PayManagerCom.getInstance().iTrackPlatPayResultToServerCallback = iTrackPlatPayResultToServerCallback;
        CommonUtil.setAllowShowInter(false);
        PayManagerCom.getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        PayManagerCom.getInstance().buyProduct(productID, orderNo);
    }

    /**
     * Description：游戏确认交易完成
     */
    public void buySuccessCallBackFormUser(String orderID) {
        PayLogger.log(TAG, "buySuccessCallBackFormUser---orderID:" + orderID);
        // The game confirms delivery: the row becomes PAYOVER and the result is reported. For
        // "2.1" that report goes into the upload cache until the server accepts it.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderID);
    }

    public static void buySuccessCallBackFormUserStatic(String orderID, final TrackPayResultToServerCallback iTrackPayResultToServerCallback) {
        PayLogger.log(TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        PayManagerCom.getInstance().iTrackPayResultToServerCallback = iTrackPayResultToServerCallback;
        PayManagerCom.getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        PayManagerCom.getInstance().buySuccessCallBackFormUser(orderID);
    }

    /**
     * Description：是否从服务器获取失败订单
     */
    public static boolean queryUnFinishOrderFromServerStatic() {
        PayLogger.log(TAG, "queryUnFinishOrderFromServerStatic");
        // The supportMsgPay setting only produces a log line here; the returned value comes from
        // queryUnFinishOrderFromServer alone.
        if (supportMsgPayStatic()) {
            PayLogger.log(TAG, "当前App不支持购买.");
        }
        boolean var = PayManagerCom.getInstance().queryUnFinishOrderFromServer();
        PayLogger.log(TAG, "游戏调用-是否从服务器，获取失败订单:" + var);
        return var;
    }

    public boolean queryUnFinishOrderFromServer() {
        PayLogger.log(TAG, "queryUnFinishOrderFromServer");
        // The base class always lets the game fetch failed orders from the server.
        return true;      // true 支持
    }

    public static boolean hasUnFinishOrderStatic(String orderNO) {
        return PayManagerCom.getInstance().hasUnFinishOrder(orderNO);
    }

    /**
     * Description：指定商品是否有未完成订单
     *
     * @param orderID 商品id
     * @return 返回是否存在有未完成订单
     */
    public boolean hasUnFinishOrder(String orderID) {
           // True when the database returns at least one failed order for the given id.
           List<PayData> list = PayDBUtil.getInstance().queryFailureOrder(mContext,orderID);
           PayLogger.log(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" +
                   orderID + ", 结果：" + (list.size() > 0 ? "存在未完成订单" : "不存在未完成订单"));
           return list.size() > 0;
    }

    public static void gameCenterStatic() {
        PayLogger.log(TAG, "gameCenterStatic");
        PayManagerCom.getInstance().gameCenter();
    }

    public static boolean isNeedRestoreStatic() {
        PayLogger.log(TAG, "isNeedRestoreStatic");
        return PayManagerCom.getInstance().isNeedRestore();
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        PayLogger.log(TAG, "isShowBuyPriceMoreThen30Static");
        // Defaults to true when the config key is absent.
        return AppConfigStore.getBoolean("isShowBuyPriceMoreThen30", true);
    }


    public static void getFailedOrdersByPlatStatic(final GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        PayLogger.log(TAG, "游戏获取未完成订单");
        if (UNFINISH_ORDER_QUERY_TIMES < 1) {
            List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
            // The callback is used here without a null check, so this early path needs a non-null
            // callback.
            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(orderList);
            return;
        }
        // The base class returns true, so only a subclass reaches the local-database branch below.
        if (PayManagerCom.getInstance().isGetFailOrderByServer()) {
            String orderIds = PayDBUtil.getInstance().getAllFailedOrderID(PayManagerCom.getInstance().mContext);
            PayManagerCom.getInstance().queryOrdersServerStatus(orderIds, new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> orderList) {
                    PayLogger.log(TAG, "触发获取未完成订单回调：" + orderList);
                    // Lowered on every result, failures included, because those arrive as empty
                    // lists. After the third result the budget check above answers with empty
                    // lists.
                    UNFINISH_ORDER_QUERY_TIMES--;
                    if (orderList != null) {
                        for (Map<String, String> order : orderList) {
                            int orderStatus = 0;
                            if ("1".equals(order.get("platStatus"))) {
                                orderStatus = 1;
                            }
                            int quantity = 1;
                            String q = order.get("quantity");
                            if (!TextUtils.isEmpty(q)) {
                                quantity = Integer.parseInt(q);
                            }
                            if (orderStatus != 0) {
                                // Paid orders are marked successful locally before the list goes
                                // to the game, the same as the startup query in init.
                                PayManagerCom.setOrderStatusFromServerStatic(order.get("orderNo"), orderStatus, quantity);
                            }
                        }
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(orderList);
                        }
                    } else {
                        List<Map<String, String>> orderListTemp = new ArrayList<Map<String, String>>();
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(orderListTemp);
                        }
                    }
                }
            });
        } else {
            // Local-only branch: every failed order is reported as platform-paid ("1") with
            // clientStatus "0".
            List<PayData> result = PayDBUtil.getInstance().queryFailureAllOrder(PayManagerCom.getInstance().mContext);
            if (result != null && result.size() > 0) {
                // 待验证订单数量
                List<Map<String, String>> orderlistTemp = new ArrayList<Map<String, String>>();
                for (int i = 0; i < result.size(); i++) {
                    PayData order = result.get(i);

                    Map<String, String> temp = new HashMap<>();
                    temp.put("orderNo", order.orderNum);
                    temp.put("prodId", order.productId);
                    // Unlike the server branch, this one does not check the local status, so every
                    // failed row is listed.
                    temp.put("platStatus", "1");
                    temp.put("clientStatus", "0");
                    temp.put("quantity", "" + order.quantity);

                    if (!TextUtils.isEmpty(order.orderNum)) {
                        // 从本地数据库补充订单字段
                        List<PayData> payDataList = PayDBUtil.getInstance().queryAll(UserAppHelper.curApp(),
                                order.orderNum);
                        if (payDataList != null && payDataList.size() > 0) {
                            PayData localPayData = payDataList.get(0);
                            if (localPayData == null) {
                                return;
                            }
                            PayLogger.log(TAG, "游戏获取未完成订单 google unity++ 新增字段 " + localPayData.orderSign);
                            temp.put("orderSign", localPayData.orderSign);
                            // Here platOrderNo is taken straight from the local row, even when it
                            // is empty.
                            temp.put("platOrderNo", localPayData.pltOrderNum);
                            temp.put("productId", localPayData.productId);
                            temp.put("productPrice", PriceFormatUtil.formatPrice(localPayData.productPrice));
                            temp.put("platCreateTime", localPayData.createTime);
                        }
                    }
                    orderlistTemp.add(temp);
                }
                // A callback of null is allowed here, and the built list is then dropped.
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(orderlistTemp);
                }
            } else {
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
            }
        }

    }

    /**
     * Description：获取退款商品
     *
     * @param callback 结果回调
     */
    public void getRefundProduct(final ResultCallback<List<Map<String, String>>> callback) {
        PayLogger.log(TAG, "getRefundProduct");
        // Each refund item becomes a map with orderNo, prodId and quantity. A missing data block
        // or order list gives an empty list.
        PayManagerCom2.queryRefundProduct(mContext, new NetCallback<PayQryRefundProductOut>() {
            @Override
            public void onSuccess(PayQryRefundProductOut out) {
                PayLogger.log(TAG, "getRefundProduct---onSuccess---code:" + out.getCode() + ",msg:" + out.getMsg());
                List<Map<String, String>> result = new ArrayList<Map<String, String>>();
                RefundProductData refundProductData = out.getData();
                if (refundProductData != null && refundProductData.getRefundOrderList() != null) {
                    List<RefundProduct> resultItems = refundProductData.getRefundOrderList();
                    for (RefundProduct item : resultItems) {
                        Map<String, String> temp = new HashMap<>();
                        temp.put("orderNo", item.getOrderNo());
                        temp.put("prodId", item.getProdId());
                        temp.put("quantity", "" + item.getProdNum());
                        result.add(temp);
                    }
                }
                callback.result(result);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogger.log(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                // A failure also answers with an empty list, so the one-shot flag in
                // getRefundProductByPlatStatic is still set when a callback is present.
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    public static void getRefundProductByPlatStatic(final GetRefundProductCallback getRefundProductCallback) {
        PayLogger.log(TAG, "getRefundProductByPlatStatic");
        // After the first delivered result, every later call in the same process gets an empty
        // list without a network call.
        if (queryRefundProduct) {
            if (getRefundProductCallback != null) {
                getRefundProductCallback.onRefundProductCallback(new ArrayList<>());
            }
        } else {
            PayManagerCom.getInstance().getRefundProduct(new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> t) {
                    PayLogger.log(TAG, "触发获取退款商品回调：" + t);
                    if (t == null) {
                        t = new ArrayList<Map<String, String>>();
                    }
                    // 统计
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(t);
                    if (getRefundProductCallback != null) {
                        // The flag is set only when a callback is present, so a call with a null
                        // callback leaves the query available for the next call.
                        queryRefundProduct = true;
                        getRefundProductCallback.onRefundProductCallback(t);
                    }
                }
            });
        }
    }

    public static void refundProductFinishStatic(final String orderId) {
        PayLogger.log(TAG, "refundProductFinishStatic: orderNO:" + orderId);
        // An empty id logs a warning and returns before any statistic or network call.
        if (TextUtils.isEmpty(orderId)) {
            PayLogger.logWarn(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        //订单退款完成 统计
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderId);
        PayManagerCom2.finishRefund(orderId, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean data) {
                // Only a non-null response deletes the local refund record and calls the
                // refundProductSuccess hook. A failure only logs, and nothing here retries it.
                if (data != null) {
                    PayLogger.log(TAG, "refundProductFinishStatic---onSuccess---code:" + data.getCode() + ",Msg:" + data.getMsg());
                    PayDBUtil.getInstance().deleteRefundOrder(orderId);
                    PayManagerCom.getInstance().refundProductSuccess(orderId);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogger.log(TAG, "refundProductFinishStatic---onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Description：退款订单上报成功后的回调
     *
     * @param orderId 订单id
     */
    public void refundProductSuccess(String orderId) {
    }

    /**
     * Empty hook for subclasses that need touch events.
     */
    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void payFailed(String orderID, String errorMsg, boolean trackToServer) {
        PayLogger.log(TAG, "payFailed---orderID:" + orderID + ",msg:" + errorMsg + ",isTrackToServer:" + trackToServer);
        // The short form uses the error message as the toast text as well.
        payFailed(orderID, errorMsg, errorMsg, trackToServer);
    }

    public void payFailed(String orderID, String toastMsg, String errorMsg, boolean trackToServer) {
        // Uses PAY_FAIL_DEFAULT (30001) as the code.
        payFailed(orderID,PAY_FAIL_DEFAULT,toastMsg,errorMsg,trackToServer);
    }

    public void payFailed(final String orderID, final int errorCode, final String toastMsg, final String errorMsg, boolean trackToServer) {
        PayLogger.log(TAG, "payFailed---orderID:" + orderID + ",errorCode:" + errorCode + ",toastMsg:" + toastMsg + ",errorMsg:" + errorMsg + ",isTrackToServer:" + trackToServer);
        // Steps in order: hide the dialog, set FAIL (which shows toastMsg), record the statistic,
        // mark the row PAYFAIL, notify the game, then report with order type "1".
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL, toastMsg);

        PayStatisticUtil.getInstance().buyFailedStatistic(mContext, orderID, errorCode, errorMsg);

        PaySqliteHelper.PayStatus rStatus = PaySqliteHelper.PayStatus.PAYFAIL;

        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, rStatus, errorMsg);

        // Goes to the callback from the latest newOrderInfoByGamePub, not one tied to this order
        // id.
        if (newOrderInfoCallback != null) {
            newOrderInfoCallback.payFailedCallback(orderID, errorMsg);
        }
        /* 将支付失败信息传递至游戏服务器 */
        trackPlatPayResultToServer(orderID, "1");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PayLogger.log(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }

    /**
     * 开启进度条，一分钟后自动隐藏
     */
    private void showPayProgress() {
        if (mContext != null) {
            // No dialog is shown on a finishing activity. The cast needs mContext to be an
            // Activity.
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is built on every call, on the UI thread.
                    PayManagerCom.this.progressDialog = new PayCustomProgressDialog(mContext,
                            R.style.progressDialog);
                    if (progressHandler == null) {
                        progressHandler = new ProgressHandler(PayManagerCom.getInstance());
                    }
                    // Any earlier timeout is removed first, so only the newest dialog's 60 × 1000
                    // = 60000 ms timer is pending.
                    progressHandler.removeMessages(2748);
                    progressHandler.sendEmptyMessageDelayed(2748, 60 * 1000);  // 一分钟自动隐藏
                    // Touches outside the dialog do not close it; it closes through
                    // hidePayProgress or the timeout.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * 隐藏进度条
     */
    private void hidePayProgress() {
        // Skipped when there is no context or the activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayLogger.log(TAG, "hidePayProgress");
                    if (progressHandler == null) {
                        progressHandler = new ProgressHandler(PayManagerCom.getInstance());
                    }
                    // Removes the pending timeout so it can't fire after this dismiss.
                    progressHandler.removeMessages(2748);
                    // Dismisses only a showing dialog and clears the field, so calling this twice
                    // is harmless.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    public void onDestroy() {
        PayLogger.log(TAG, "onDestroy");
    }

    public void onStart() {
        PayLogger.log(TAG, "onStart");
    }

    public void onResume() {
        PayLogger.log(TAG, "onResume");
        // Reloads the SDK pay configuration on every resume, on the same "pay_init" executor init
        // uses.
        ExecutorProvider.of("pay_init").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    PayConfigLoader.getInstance().load(mContext);
                }
            }
        });
    }

    public void onPause() {
        PayLogger.log(TAG, "onPause");
    }

    public void onStop() {
        PayLogger.log(TAG, "onStop");
        // Dismisses a showing dialog but keeps the reference; hidePayProgress checks isShowing, so
        // a later hide does nothing more.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Description：是否从服务器获取失败订单
     */
    public boolean isGetFailOrderByServer() {
        // The base class always uses the server path in getFailedOrdersByPlatStatic.
        return true;  // true启动
    }

    public static String getPlatKeyStatic() {
        PayLogger.log(TAG, "getPlatKeyStatic");
        return PayManagerCom.getInstance().getPlatKey();
    }

    public void launcherOnCreate(Intent intent) {
        PayLogger.log(TAG, "launcherOnCreate");
    }

    /**
     * Description：应用初始化
     *
     * @param app application
     */
    public void initInApplication(Application app) {
        PayLogger.log(TAG, "initInApplication");
    }

    /**
     * Description：启动页初始化
     *
     * @param application 上下文
     */
    public void initInStartAct(Context application) {
        PayLogger.log(TAG, "initInStartAct");
    }

    /**
     * 第一个场景加载完成时调用
     * @param context 上下文
     */
    public void initInGameFirstSceneLoadEnd(Context context) {
        PayLogger.log(TAG, "initInGameFirstSceneLoadEnd");
    }

    public void initAfterPrivacy(Context context) {
            PayLogger.log(TAG, "initAfterPrivacy");
    }

    /**
     * Description：游戏传递需要记录的订单信息记录
     */
    public static void newOrderInfoByGameStatic(String productID, String ext, final NewOrderInfoCallback newOrderInfoCallback) {
        // Normal order creation; the strong-network variant below differs only in the server
        // request it uses.
        newOrderInfoByGamePub(productID, ext, false, newOrderInfoCallback);
    }

    public static void newOrderInfoByStrongNetGameStatic(String productID, String ext, final NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productID, ext, true, newOrderInfoCallback);
    }

    /****
     * newOrderInfoByGamePub ：点击进入拉起支付
     * @param productID 商品id
     * @param ext 透传参数
     * @param buyStrongNet 是否增强网络
     * @param newOrderInfoCallback 创建订单回调
     */
    public static void newOrderInfoByGamePub(String productID, String ext, boolean buyStrongNet, final NewOrderInfoCallback newOrderInfoCallback) {
        // Rejects a new order within 900 ms of the last accepted one. Example: an order starts at
        // t = 1000, a retry at t = 1500 is rejected (500 < 900), and mOrderStartTime stays 1000,
        // so a retry at t = 1950 (950) goes through.
        if (System.currentTimeMillis() - PayManagerCom.getInstance().mOrderStartTime < 900) {          // 拦截连续点击
            // The game hears of a rejected click as an empty order id followed by a failure,
            // without any server call.
            newOrderInfoCallback.startNewOrderCallback("");
            newOrderInfoCallback.payFailedCallback("", "create order failed");
            // 统计支付失败事件
            PayStatisticUtil.getInstance().payFailEvent(productID);
            PayLogger.logWarn(TAG, " 支付失败：两次创建时间过短 :" + productID + " 附加信息ext:" + ext);
            return;
        }
        // The time is recorded before the order request, so clicks during a slow request are
        // rejected as well.
        PayManagerCom.getInstance().mOrderStartTime = System.currentTimeMillis();
        // The stored callback is the one payFailed and doPlatSucceed notify later.
        PayManagerCom.getInstance().newOrderInfoCallback = newOrderInfoCallback;
        // 统计创建订单信息
        PayStatisticUtil.getInstance().newOrderStatistic(productID);
        CommonUtil.setAllowShowInter(false);
        // The context is set to the main activity before showPayProgress, which casts it to
        // Activity.
        PayManagerCom.getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        PayManagerCom.getInstance().showPayProgress();

        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void result(String orderID) {
                // An empty order id means creation failed: hide the dialog, give the game an empty
                // id and a failure, set FAIL with the default message, and record the failure
                // event.
                if (TextUtils.isEmpty(orderID)) {
                    PayManagerCom.getInstance().hidePayProgress();
                    newOrderInfoCallback.startNewOrderCallback("");
                    newOrderInfoCallback.payFailedCallback("", "create order failed");
                    PayManagerCom.getInstance().setPayStatus(PayManagerCom.ADR_IAP_FAIL, UserAppHelper.getInstance().getMainAct().getString(R.string.pay_error_fail));
                    PayStatisticUtil.getInstance().payFailEvent(productID);
                } else {
                    // A non-empty id means the order exists on the server; the game gets it before
                    // the platform purchase starts.
                    newOrderInfoCallback.startNewOrderCallback(orderID);
                }
            }
        };

        if (buyStrongNet) {
            PayManagerCom.getInstance().newOrderInfoBuyStrongNet(productID, ext, resultCallback);
        } else {
            PayManagerCom.getInstance().newOrderInfo(productID, ext, resultCallback);
        }
    }

    /**
     * 游戏传递需要记录的订单信息记录
     *
     * @param var                  商品id
     * @param ext                  透传参数
     * @param stringResultCallback 创建订单回调
     */
    public void newOrderInfo(String var, String ext, ResultCallback<String> stringResultCallback) {
        newOrderInfoPub(var, ext, false, stringResultCallback);
    }

    /**
     * 游戏传递需要记录的订单信息记录（增强网络）
     *
     * @param var                  商品id
     * @param ext                  透传参数
     * @param stringResultCallback 创建订单回调
     */
    public void newOrderInfoBuyStrongNet(String var, String ext, ResultCallback<String> stringResultCallback) {
        newOrderInfoPub(var, ext, true, stringResultCallback);
    }

    /**
     * 创建订单，无网络时直接支付失败
     */
    public void newOrderInfoPub(final String productID, String ext, boolean buyStrongNet, final ResultCallback<String> callback) {

        // One server callback serves both order requests; with or without extra business info, the
        // result is handled the same way.
        final NetCallback orderCallbackHasBizInfo = new NetCallback<PayNewOrderOut>() {
            @Override
            public void onSuccess(PayNewOrderOut orderInfoOut) {
                String orderId = orderInfoOut.getOrderNo();
                // The game gets the order id before the sign is saved and before buyProduct sets
                // START.
                callback.result(orderId);
                String orderSign = orderInfoOut.getOrderSign();
                PayData data = new PayData();
                data.orderNum = orderId;
                data.orderSign = orderSign;
                data.productId = productID;
                PayLogger.log(TAG, "=====newOrderInfo---productId ==:" + productID +
                        ",orderSign ==:" + orderSign);
                // The order sign is stored so failed-order queries can later return it as
                // "orderSign".
                PayDBUtil.getInstance().insertOrderSign(mContext, data);    // 保存orderSign
                buyProduct(productID, orderId);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                callback.result("");
                PayLogger.logWarn(TAG, "支付失败：创建订单失败，服务器返回信息为 " + errorMsg);
                // 提示创建订单失败。

                if ("-1".equals(code)) {
                     // Code "-1" is logged as "user in blacklist", and any other code as "create
                     // order fail". Both use PAY_FAIL_CREATE_ORDER_FAIL, an empty order id and no
                     // server report.
                     payFailed("",PAY_FAIL_CREATE_ORDER_FAIL,UserAppHelper.curApp().getString(R.string.base_pay_payment_failed),"user in blacklist",false);
                } else {
                     payFailed("",PAY_FAIL_CREATE_ORDER_FAIL,UserAppHelper.curApp().getString(R.string.base_pay_payment_failed),"create order fail",false);
                }
            }
        };

        String errorMsg = UserAppHelper.curApp().getString(R.string.base_pay_network_error);
        // An empty network type counts as offline: toast, then payFailed with
        // PAY_FAIL_NETWORK_ERROR. The ResultCallback is not called on this path; the game learns
        // of the failure through payFailed's newOrderInfoCallback.
        if ("".equals(NetworkUtil.getNetworkType(mContext))) {
            ToastHelper.getInstance().showToast(mContext, errorMsg, false);
            PayLogger.logWarn(TAG, "支付失败：当前手机无网络");
            PayManagerCom.getInstance().payFailed("", PAY_FAIL_NETWORK_ERROR, errorMsg, errorMsg, false);
        } else {
            // Product data comes from the overridable getters; the base class gives "", "", 0 and
            // "".
            String productName = getProductNameStatic(productID);
            String productDesc = getProductDescStatic(productID);
            float productPrice = getProductPriceStatic(productID);
            String productPayChannel = getPayChannelStatic(productID);

            // The strong-network request adds one more empty-string argument before ext.
            if (buyStrongNet) {
                PayManagerCom2.newOrderWithBizInfo(mContext,productID, productName,productDesc,productPrice,productPayChannel,"",ext,orderCallbackHasBizInfo);
            } else {
                PayManagerCom2.newOrder(mContext, productID,productName,productDesc,productPrice,productPayChannel,ext,orderCallbackHasBizInfo);
            }
        }
    }

    /**
     * Description：根据计费点获取支付渠道
     *
     * @param productID 商品id
     * @return 商品支付渠道
     */
    public static String getPayChannelStatic(String productID) {
        return PayManagerCom.getInstance().getPayChannel(productID);
    }


    /**
     * 平台支付成功
     *
     * @param orderID     订单id
     * @param platOrderID 平台订单id
     */
    public void platSucceed(String orderID, String platOrderID) {
        PayLogger.log(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID);
        // The shortest overload: empty sku and token, no listener; the chain then adds quantity 1,
        // order type "1" and an empty receipt.
        platSucceed(orderID, platOrderID, "", "", null);
    }

    public static void fixOrderResultByPlatStatic(String arg1, String arg2, String arg3) {
        PayLogger.log(TAG, "fixOrderResultByPlatStatic: orderNO:" + arg1
                + " orderStats:" + arg2 + " msg:" + arg3);
        // The statistic is recorded before the result is uploaded.
        PayStatisticUtil.getInstance().fixOrderResultStatistic(arg1, arg2, arg3);
        PayManagerCom.getInstance().fixOrderResultByPlat(arg1, arg2, arg3);
    }

    /**
     * 平台支付成功，订单类型为"4"
     *
     * @param orderID     订单id
     * @param platOrderID 平台订单id
     * @param productID   商品id
     * @param token       购买token
     * @param listener    验单结果回调
     */
    public void platSucceedDirect(String orderID, String platOrderID, String productID, String token, OrderVerifyUtil.VerifySucceedListener listener) {
        PayLogger.log(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID +
                ",sku:" + productID + ",token:" + token);
        // Direct platform success uses order type "4" with quantity 1.
        platSucceed(orderID, platOrderID, productID, token, 1, "4", listener);
    }

    /**
     * 平台支付成功，订单类型为"4"
     *
     * @param orderID       订单id
     * @param platOrderID   平台订单id
     * @param sku           商品id
     * @param token         购买token
     * @param receiptId     发票id
     * @param listener      验单结果回调
     */
    public void platSucceedDirect(String orderID, String platOrderID, String sku, String token,String receiptId, OrderVerifyUtil.VerifySucceedListener listener) {
        PayLogger.log(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID +
                ",sku:" + sku + ",token:" + token+ ",receiptId:" + receiptId);
        // Same as the overload above, but passes a receipt id through to verification and the
        // database.
        platSucceed(orderID, platOrderID, sku, token, 1, "4", receiptId, listener);
    }

    /**
     * 平台支付成功
     *
     * @param orderID 订单id
     * @param sku 商品id
     * @param token 购买token
     * @param listener 验单结果回调
     */
    public void platSucceed(String orderID, String platOrderID, String sku, String token, OrderVerifyUtil.VerifySucceedListener listener) {
        PayLogger.log(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token);
        // Adds quantity 1; the next overload adds order type "1".
        platSucceed(orderID, platOrderID, sku, token, 1, listener);
    }

    /**
     * 平台支付成功，订单类型为"1"
     *
     * @param quantity 购买商品数量
     */
    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity,
                            OrderVerifyUtil.VerifySucceedListener listener) {
        PayLogger.log(TAG, "平台支付成功 platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID +
                ",sku:" + sku + ",token:" + token + ",quantity:" + quantity);
        platSucceed(orderID, platOrderID, sku, token, quantity, "1", listener);
    }

    /**
     * 支付成功
     *
     * @param orderID       订单id
     * @param platOrderID   平台订单id
     * @param sku           商品id
     * @param token         订单token
     * @param quantity      购买商品数量
     * @param orderType     订单类型
     * @param verifyListener  验单结果回调
     */
    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, String orderType,
                            OrderVerifyUtil.VerifySucceedListener verifyListener) {
        PayLogger.log(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku +
                ",token:" + token + ",quantity:" + quantity + ",orderType:" + orderType);
        // Adds an empty receipt id before the full overload runs.
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, "", verifyListener);
    }

    /**
     * 支付成功，验单后处理后续逻辑
     *
     * @param orderID       订单id
     * @param platOrderID   平台订单id
     * @param sku           商品id
     * @param token         订单token
     * @param quantity      购买商品数量
     * @param orderType     订单类型
     * @param  receiptId     发票id
     * @param verifyListener  验单结果回调
     */
    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, String orderType,String receiptId,
                            OrderVerifyUtil.VerifySucceedListener verifyListener) {
        // Verification comes first. Only a success moves on to doPlatSucceed, and a failure moves
        // on to payFailed.
        PayLogger.log(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" +
                platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity +
                ",orderType:" + orderType + ",receiptId:" + receiptId);

        // 验单操作
        verifyOrder(orderID, platOrderID, sku, token, quantity,receiptId,
                new OrderVerifyUtil.OrderVerifyCallback() {
            @Override
            public void onOrderSucceed(String succeedOrderId, String succeedPlatOrderId,
                                       String verifyStatus) {
                PayLogger.log(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + succeedOrderId +
                        ",succeedPlatOrderId:" + succeedPlatOrderId + ",verify:" +
                        verifyStatus);
                // The caller's listener hears of success before local processing, so it is told
                // even when doPlatSucceed returns early for an order that was already handled.
                if (verifyListener != null) {
                    verifyListener.onVerifySucceed();
                }

                // 处理自己后续的逻辑
                doPlatSucceed(succeedOrderId, succeedPlatOrderId, verifyStatus,
                        orderType, quantity,receiptId);
            }

            @Override
            public void onOrderFailed(String failOrderId, String code, String errorMsg) {
                PayLogger.log(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + failOrderId +
                        ",code:" + code + ",errorMsg:" + errorMsg);
                // A rejected verification uses code 30002, a generic toast, and trackToServer
                // true.
                payFailed(failOrderId, PAY_FAIL_VERIFY_FAIL,
                        UserAppHelper.curApp().getString(R.string.base_pay_payment_failed),
                        "verify order failed,code:" + code + ",msg:" + errorMsg, true);
            }

            @Override
            public void onOrderVerifying(String verifyOrderId, String verifyPlatOrderId) {
                // Verification already running: only logged, with no status change and the dialog
                // left open.
                PayLogger.log(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + verifyOrderId +
                        ",verifyPlatOrderID:" + verifyPlatOrderId);
            }

            @Override
            public void onOrderVerifyFail(String failOrderId, String msg) {
                // Verification could not complete: only logged here; verifyOrder has already reset
                // the local row.
                PayLogger.log(TAG, "platSucceed---onOrderVerifyFail---orderId:" + failOrderId +
                        ",platOrderID:" + msg);
            }
        });
    }


    /**
     * 支付成功,根据支付状态，处理后续逻辑
     *
     * @param orderID       订单id
     * @param platOrderID   平台订单id
     * @param verifyStatus  验单状态
     * @param orderType     订单类型
     * @param quantity      商品数量
     * @param receiptId     发票id
     */
    private void doPlatSucceed(String orderID,
                               String platOrderID,
                               String verifyStatus,
                               String orderType, int quantity,String receiptId) {
        PayLogger.log(TAG, "doPlatSucceed---orderID:" + orderID +
                ",platOrderID:" + platOrderID + ",verify:" + verifyStatus + ",orderType:" + orderType +
                ",quantity:" + quantity +",receiptId:" + receiptId);
        // The dialog is hidden and SUCCESS set before the duplicate check, so the UI status
        // updates even for an order that was already handled.
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, orderID);
        if (list != null && list.size() > 0) {
            PayData data = list.get(0);
            if (data != null) {
                // serverStatus 1 means this order was already processed; returning skips the
                // statistic, the database write, the report and the game callback, so one purchase
                // is not delivered twice.
                if (data.serverStatus == 1) {    // 已经校验过了 不再处理
                    return;
                }
            }
        }

        PayStatisticUtil.getInstance().buySucceedStatistic(mContext, orderID, platOrderID, getCurrency(), verifyStatus, orderType, quantity);
        PayDBUtil db = PayDBUtil.getInstance();

        // Marks the row PAYSUCCESS with the platform id, quantity and receipt, then reports it
        // with the given order type.
        db.modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器支付回调成功", platOrderID, quantity, receiptId);

        // 回调游戏平台结果
        trackPlatPayResultToServer(orderID, orderType);

        // The row is read again after the update, so the JSON the game gets shows the success
        // status.
        if (newOrderInfoCallback != null) {
            List<PayData> list1 = db.queryAll(mContext, orderID);
            if (list1.size() > 0) {
                PayData orderInfo = list1.get(0);
                // Gson serializes the PayData fields into the string passed to
                // platSucceedCallback.
                String json = new Gson().toJson(orderInfo);
                // 支付成功回调
                PayLogger.log(TAG, "platSucceed---orderID:" + orderID + ",json:" + json);
                newOrderInfoCallback.platSucceedCallback(orderID, json);
            }
        }
    }

    /**
     * Description：获取恢复购买订单信息
     */
    public static void startRestoreStatic(final StartRestoreStaticCallback startRestoreStaticCallback) {
        PayLogger.log(TAG, "游戏调用恢复购买 startRestoreStatic");
        // A null result becomes an empty list. The base startRestore never calls back, so the
        // game's callback fires only when a subclass does so.
        PayManagerCom.getInstance().startRestore(new ResultCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                PayLogger.log(TAG, "游恢复购买回调成功:" + result.toString());
                if (startRestoreStaticCallback != null) {
                    startRestoreStaticCallback.startRestoreStaticCallback(result);
                }
            }
        });
    }

    /**
     * 开启历史订单回调
     *
     * @param tListener 历史订单回调
     */
    public void startRestore(ResultCallback<List<Map<String, String>>> tListener) {
        // The base class has no restore source and never calls tListener.
        PayLogger.log(TAG, "startRestore");
    }

    /**
     * 获取可以复送的订单
     *
     * @param tListener 结果回调
     */
    public void getFixOrdersByPlat(final ResultCallback<List<Map<String, String>>> tListener) {
        PayLogger.log(TAG, "getFixOrdersByPlat");
        // Each resend order becomes a map with orderNo, prodId, action and quantity. A failure
        // gives an empty list.
        PayManagerCom2.queryFixOrder(mContext, new NetCallback<PayQryFixOrderOut>() {
            @Override
            public void onSuccess(PayQryFixOrderOut out) {
                PayLogger.log(TAG, "getFixOrdersByPlat---onSuccess---code:" + out.getCode() + ",msg:" + out.getMsg() + ",listFixOrder:" + out.getListFixOrder());
                // 待验证订单数量
                List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
                ArrayList<PayQryFixOrder> result = out.getListFixOrder();
                // The order list is used without a null check.
                if (result.size() > 0) {
                    for (PayQryFixOrder order : result) {
                        Map<String, String> temp = new HashMap<>();
                        temp.put("orderNo", order.getOrderNo());
                        temp.put("prodId", order.getProdId());
                        temp.put("action", order.getAction());
                        temp.put("quantity", "" + order.getProdNum());
                        orderList.add(temp);
                    }
                }
                tListener.result(orderList);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogger.log(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                tListener.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * 上报复送订单结果
     */
    public void fixOrderResultByPlat(String orderNO, String orderStatus, String orderDesc) {
        PayLogger.log(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderStatus + ",msg:" + orderDesc);
        // No callback is passed, so the upload result is not observed here.
        PayManagerCom2.upResendResult(orderNO, orderStatus, orderDesc, null);
    }

    public static void getFixOrdersByPlatStatic(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        PayLogger.log(TAG, "getFixOrdersByPlatStatic");
        // Only the first delivered result comes from the server; later calls get an empty list.
        if (queryFixOrders) {    // 请求一次之后不再请求
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
        } else {
            PayManagerCom.getInstance().getFixOrdersByPlat(new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> t) {
                    PayLogger.log(TAG, "触发获取复送订单回调：" + t);
                    if (t == null) {
                        t = new ArrayList<Map<String, String>>();
                    }
                    // 统计
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(t);
                    if (getFixOrdersByPlatCallback != null) {
                        queryFixOrders = true;
                        getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(t);
                    }
                }
            });
        }
    }

    public static void loadProductInfoStatic(String productIDs) {
        PayLogger.log(TAG, "loadProductInfoStatic---skus:" + productIDs);
        PayManagerCom.getInstance().loadProductInfo(productIDs);
    }

    /**
     * 加载商品信息
     *
     * @param productID 产品id
     */
    public void loadProductInfo(String productID) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base class ignores activity results and only logs them.
        PayLogger.log(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    /**
     * 验单
     * @param orderId 订单Id
     * @param platOrderId 平台订单id
     * @param productId 商品id
     * @param purchaseToken 购买token
     * @param quantity 商品数量
     * @param receiptId 发票id
     * @param verifyCallback 验单结果回调
     */
    public void verifyOrder(String orderId, String platOrderId, String productId,
                            String purchaseToken, int quantity,String receiptId, OrderVerifyUtil.OrderVerifyCallback verifyCallback) {
        PayLogger.log(TAG, "verifyOrder---orderID:" + orderId +
                ",platOrderID:" + platOrderId + ",sku:" + productId + ",token:" + purchaseToken +
                ",receiptId:" + receiptId);

        // Reads the local row first to see whether verification is already running.
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, orderId);
        if (list != null && list.size() > 0) {
            PayData data = list.get(0);
            if (data != null) {
                // serverStatus 3 means verification is in progress: the caller gets
                // onOrderVerifying and the method returns without touching the database or
                // starting a second verification.
                if (data.serverStatus == 3) {    // 订单验单中
                    if (verifyCallback != null) {
                        verifyCallback.onOrderVerifying(orderId, platOrderId);
                    }
                    return;
                }
            }
        }

        PayLogger.log(TAG, "开始验单");
        // The row is marked VERIFY, with platform id, quantity and receipt, before any
        // verification.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderId, PaySqliteHelper.PayStatus.VERIFY,"验单中",platOrderId, quantity, receiptId);

        // 验单判断
        int verifyStatus = AppConfigStore.getInt(VERIFY_STATUS, 0);  // 验单方式
        // The "verifyStatus" config selects the mode; 0, the default, turns server verification
        // off.
        PayLogger.log(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        if (verifyStatus == 0) {    // 关闭验单流程 直接成功
            if (verifyCallback != null) {
                PayLogger.log(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                // With verification off the order succeeds at once with status "local"; the row
                // stays VERIFY until doPlatSucceed writes PAYSUCCESS.
                verifyCallback.onOrderSucceed(orderId, platOrderId, "local");
            }
            return;
        }

        String channelId = ChannelConfig.getInstance().getChannelId();
        // The product type (1 in the base class) and the channel id go to OrderVerifyUtil.
        int type = getProductType(productId);

        OrderVerifyUtil verifyUtil =  OrderVerifyUtil.getInstance();
        verifyUtil.verifyOrder(channelId, orderId, platOrderId, productId, type,
                purchaseToken, quantity,new OrderVerifyUtil.OrderVerifyCallback() {
                    @Override
                    public void onOrderSucceed(String succeedOrderId, String succeedPlatOrderId,
                                               String orderType) {
                        if (verifyCallback != null) {
                            verifyCallback.onOrderSucceed(succeedOrderId, succeedPlatOrderId,orderType);
                        }
                    }

                    @Override
                    public void onOrderFailed(String failOrderId, String code, String errorMsg) {
                        if (verifyCallback != null) {
                            verifyCallback.onOrderFailed(failOrderId,code,errorMsg);
                        }
                    }

                    // The caller's verifyCallback does not hear of the utility's in-progress
                    // state.
                    @Override
                    public void onOrderVerifying(String verifyOrderId, String verifyPlatOrderId) {

                    }

                    @Override
                    public void onOrderVerifyFail(String failOrderId, String msg) {
                        // When verification can't complete, the local row is reset with
                        // resetPayStatus before the failure is passed on.
                        PayDBUtil.getInstance().resetPayStatus(mContext, failOrderId);
                        if (verifyCallback != null) {
                            verifyCallback.onOrderVerifyFail(failOrderId, msg);
                        }
                    }
                });
    }

    /**
     * 平台sdk支付回调
     * @param orderId 订单id
     * @param pltOrderNum 订单号；平台返回
     * @param serverStatus 服务器支付状态
     * @param statusMsg 状态信息
     * @param receiptId 发票id
     * @param productPrice 产品价格
     * @param productCurrency 货币代码
     * @param orderType  订单类型
     * @param productNum 产品数量
     */
    public void trackPlatSDKPayResult(String orderId, String pltOrderNum,
                                      String serverStatus, String statusMsg, String receiptId,
                                      float productPrice, String productCurrency,
                                      String orderType, int productNum){

        PayLogger.log(TAG, "trackPlatSDKPayResult---orderID:" + orderId + ",pltOrderNum:" +
                pltOrderNum + ",status:" + serverStatus + ",resMsg:" + statusMsg + ",receipt:" +
                receiptId + ",amount:" + productPrice + ",currency:" + productCurrency +
                ",orderType:" + orderType + ",quantity:" + productNum);

        // The cache entry is added before the upload, so a failed upload or a process exit leaves
        // it for initRetryUploadServerCache to replay at the next init.
        addUploadServerCache(orderId, orderType);

        PayManagerCom2.upPayStatus(orderId, serverStatus, pltOrderNum,
                statusMsg, receiptId, productPrice,productCurrency,orderType,productNum,
                new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean data) {
                // Only a successful upload removes the entry; onFailed keeps it for the next
                // replay.
                removeUploadServerCache(orderId, orderType);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
            }
        });
    }

    /**
     * 平台支付回调
     * @param orderId 订单id
     * @param pltOrderNum 订单号；平台返回
     * @param handleCode 订单状态
     * @param handleDesc 状态信息
     * @param receiptId 发票id
     */
    public void trackGameDaojuResult(String orderId, String pltOrderNum, String handleCode, String handleDesc,String receiptId) {
        PayLogger.log(TAG, "trackGameDaojuResult---orderID:" + orderId + ",pltOrderNum:" + pltOrderNum + ",status:" + handleCode + ",resMsg:" + handleDesc+ ",receipt:" + receiptId);

        // The empty order type marks the entry as a trackPayResultToServer report when the cache
        // is replayed.
        addUploadServerCache(orderId, "");
        PayStatisticUtil.getInstance().sendPropertyStatistic(orderId, pltOrderNum, handleCode, handleDesc);

        PayManagerCom2.upSendStatus(orderId, handleCode, pltOrderNum,
                handleDesc, receiptId, new NetCallback<NetResultBean>() {
                    @Override
                    public void onSuccess(NetResultBean data) {
                        // Removes the entry stored under the empty order type.
                        removeUploadServerCache(orderId, "");
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {

                    }
                });
    }

    // 重新上报缓存中未上报成功的订单
    private void initRetryUploadServerCache() {
        PayLogger.log(TAG, "initRetryUploadServerCache");
        // The cache is a JSON list of UploadServerBean stored under "pay_upload_server_cache"; an
        // empty value means nothing to replay.
        String cache = SharedPreferencesUtil.getInstance().getString(
                mContext, "pay_upload_server_cache", "");
        PayLogger.log(TAG, "initRetryUploadServerCache---cache:" + cache);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        Gson gson = new Gson();
        List<UploadServerBean> cacheList = gson.fromJson(cache,
                new TypeToken<List<UploadServerBean>>() {
                }.getType());
        // The parsed list is used without a null check.
        if (cacheList.size() > 0) {
            // The in-memory list is replaced with the stored entries before any replay, so the
            // replays' add calls find them and add no duplicates.
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(cacheList);
            // Goes from the end toward index 0. New entries are inserted at 0, so the oldest are
            // replayed first.
            for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
                UploadServerBean payOrder = uploadServerCacheList.get(i);
                String orderType = payOrder.getOrderType();
                String orderId = payOrder.getOrderID();
                // Example: ("A", "") is replayed through trackPayResultToServer, and ("B", "1")
                // through trackPlatPayResultToServer with type "1".
                if (TextUtils.isEmpty(orderType)) {     // 1.0回调
                    trackPayResultToServer(orderId);
                } else {                              // 2.1回调
                    trackPlatPayResultToServer(orderId, orderType);
                }
            }
        }
    }

    // 缓存待上报的订单
    private void addUploadServerCache(String orderId, String orderType) {
        PayLogger.log(TAG, "addUploadServerCache---orderID:" + orderId
                + ",orderType:" + orderType);

        // Both checks always run because "|" does not short-circuit; an empty id or a null type
        // skips caching, while an empty type is accepted.
        if (TextUtils.isEmpty(orderId) | orderType == null) {
            return;
        }

        // 判断订单是否存在
        boolean isContain = false;
        // Entries match on both id and type, so ("A", "1") and ("A", "") are separate entries.
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean payOrder = uploadServerCacheList.get(i);
            String temporderType = payOrder.getOrderType();
            if (payOrder.getOrderID().equals(orderId) && temporderType.equals(orderType)) {
                isContain = true;
                break;
            }
        }

        if (!isContain) {
            // New entries go to the front and the whole list is written back to SharedPreferences
            // each time.
            uploadServerCacheList.add(0, new UploadServerBean(orderId, orderType));
            Gson gson = new Gson();
            String cache = gson.toJson(uploadServerCacheList);
            PayLogger.log(TAG, "addUploadServerCache---cache:" + cache);
            SharedPreferencesUtil.getInstance().setString(mContext,
                    "pay_upload_server_cache", cache);
        }
    }

    // 上报成功后移除缓存的订单
    private void removeUploadServerCache(String orderId, String orderType) {
        PayLogger.log(TAG, "removeUploadServerCache---orderID:" + orderId
                + ",orderType:" + orderType);

        if (TextUtils.isEmpty(orderId) | orderType == null) {
            return;
        }

        // Removes the first match found from the end and rewrites the stored JSON. When nothing
        // matches, storage is not written.
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean payOrder = uploadServerCacheList.get(i);
            String temporderType = payOrder.getOrderType();
            if (payOrder.getOrderID().equals(orderId) && temporderType.equals(orderType)) {
                uploadServerCacheList.remove(i);
                Gson gson = new Gson();
                String cache = gson.toJson(uploadServerCacheList);
                PayLogger.log(TAG, "removeUploadServerCache---cache:" + cache);
                SharedPreferencesUtil.getInstance().setString(mContext,
                        "pay_upload_server_cache", cache);
                break;
            }
        }
    }

    /**
     *　是否支持短代支付
     */
    public static boolean supportMsgPayStatic() {
        PayLogger.log(TAG, "supportMsgPayStatic");
        // Defaults to false when the config key is absent.
        return AppConfigStore.getBoolean("supportMsgPay", false);
    }

}
