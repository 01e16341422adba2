/*
 * Declares the payment service contract on top of BaseProvider. It covers setup at several app
 * stages, forwarded Activity lifecycle and input callbacks, product purchase and restore, order
 * tracking and repair, subscriptions, refunds, certification, store and game-center navigation,
 * and third-party login. Methods that take a callback return void, so their results can only
 * arrive through that callback. The String-, int- and boolean-returning queries answer directly.
 * The interface itself enforces no call order among the init variants or other methods; any
 * sequencing is left to implementations.
 */
package com.common.route.pay;

import provider.BaseProvider;
import com.common.route.pay.ThirdLogin.ThirdLoginListener;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.ReportTestDeviceCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;

/**
 * 支付接口
 */

public interface PayProvider extends BaseProvider {

    /**
     * The shorter overload leaves out the isForeignChannel flag, and each implementation decides
     * what that case defaults to.
     */
    void init(Context context);

    void init(Context context, boolean isForeignChannel);

    /**
     * Takes the Application rather than a Context, so it can run from application setup before any
     * Activity exists.
     */
    void initInApplication(Application application);

    void initInStartAct(Context context);

    void initAfterPrivacy(Context context);

    void onResume();

    void onPause();

    boolean supportMsgPayStatic();

    boolean supportExit();

    boolean isLimitPay();

    boolean canJumpStoreComment();

    void jumpStoreComment();

    void launcherOnCreate(Intent intent);

    boolean launcherByGameCenter();

    void onRemoveVideoAdsStatic();

    void onRestoreVideoAdsStatic();

    void onRemoveAdsStatic();

    void onRestoreAdsStatic();

    /**
     * This overload returns nothing, so the outcome reaches the caller only through the
     * TrackPlatPayResultToServerCallback. The single-argument buyProductStatic below returns a
     * String instead.
     */
    void buyProductStatic(String productID, String gameOrder, TrackPlatPayResultToServerCallback callback);

    void buyProductEventStatic(String productID, String event);

    void gameCenterStatic();

    void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback callback);

    void payFailEventStatic(String orderID);

    void setPayStatusStatic(int status, String reason);

    void payClickEventStatic(String orderID);

    void payShowEventStatic(String orderID);

    void manageSubscriptionStatic(String productID);

    boolean isSupportPayStatic();

    boolean isShowBuyPriceMoreThen30Static();

    int getPayStatusStatic();

    void queryOrderfromServerStatic(String orderID, int type);

    void onDestroy();

    void exit(Context context);

    void fixOrderResultByPlatStatic(String orderID, String productID, String result);

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback);

    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback call);

    int getServerStatusStatic(String productID);

    void onStart();

    boolean hasUnFinishOrderStatic(String productID);

    boolean needCertification(boolean isPacific);

    void startCertification(CertificationDelegate delegate);

    void startCertification(CertificationDelegate delegate, int scene);

    boolean queryUnFinishOrderFromServerStatic();

    String getPayVarStatic();

    String getAllUnFinishOrderIDStatic();

    String getAllFailedOrderIDStatic();

    void refundProductFinishStatic(String productID);

    void getRefundProduct(GetRefundProductCallback delegate);

    void getSubscriptionResultStatic(String sku, String skuType, SubscriptionResultCallback callback);

    /**
     * Takes the same parameters as Activity.onActivityResult, so a host Activity can forward its
     * result unchanged. onRequestPermissionsResult and dispatchTouchEvent below follow the same
     * pattern.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void jumpGameCenter();

    void jumpLeisureSubject();

    /**
     * Has exactly the same parameters as newOrderInfoByStrongNetGameStatic. The two differ only by
     * which method the caller picks, and an implementation gives that choice its meaning.
     */
    void newOrderInfoByGameStatic(String productID, String gameOrder, NewOrderInfoCallback callback);

    void newOrderInfoByStrongNetGameStatic(String productID, String gameOrder, NewOrderInfoCallback callback);

    void startRestoreStatic(StartRestoreStaticCallback callback);

    void loadProductInfoStatic(String productID);

    /**
     * Unlike the callback overload above, this one takes no game order and hands back a String at
     * once.
     */
    String buyProductStatic(String productID);

    String getProductNameStatic(String productID);

    String getProductInfoStatic(String productID);

    String getPlatKeyStatic();

    String restoreProductStatic(String productID);

    void jumpGameRecommendStatic();

    boolean isNeedResotreStatic();

    void reportTestDevice(ReportTestDeviceCallback callback);

    void thirdUserLogin(ThirdLoginListener callback);

    void dispatchTouchEvent(MotionEvent ev);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStop();

    /**
     * Runs once the game's first scene has loaded.
     */
    void initInGameFirstSceneLoadEnd(Context context);
}
