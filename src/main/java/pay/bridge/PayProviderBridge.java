/*
 * Implements PayProvider by passing each call straight on to the pay library, and holds no state
 * of its own. Calls with a Static suffix mostly go to static PayManagerCom methods, while
 * lifecycle, init, store and certification calls go to the instance from
 * PayManagerCom.getInstance(). Ad removal and restore notices go to PayStatisticUtil, and test
 * device reporting goes to PayManagerCom2. Arguments and results pass through unchanged, except in
 * reportTestDevice, which wraps the caller's callback.
 */
package pay.bridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.pay.NetCallback;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayManagerCom2;
import com.common.pay.PayStatisticUtil;
import com.common.route.pay.PayProvider;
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

import com.common.route.pay.ThirdLogin.ThirdLoginListener;

/**
 * Has no fields, so instances are interchangeable; any state lives in the classes it calls.
 */
public class PayProviderBridge implements PayProvider {
	@Override
	public void buyProductEventStatic(String sku, String productType) {
		PayManagerCom.buyProductEventStatic(sku, productType);
	}

	@Override
	public String buyProductStatic(String sku) {
		// Returns whatever string the static buy call returns; this bridge neither checks nor
		// changes it.
		return PayManagerCom.buyProductStatic(sku);
	}

	@Override
	public void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback callback) {
		// The callback is passed on as is; this class never calls it itself.
		PayManagerCom.buySuccessCallBackFormUserStatic(orderID, callback);
	}

	@Override
	public boolean canJumpStoreComment() {
		// Instance calls like this one go through getInstance() each time rather than a cached
		// reference.
		return PayManagerCom.getInstance().canJumpStoreComment();
	}

	@Override
	public void dispatchTouchEvent(MotionEvent ev) {
		// Touch events from the caller are forwarded unfiltered.
		PayManagerCom.getInstance().dispatchTouchEvent(ev);
	}

	@Override
	public void exit(Context context) {
		PayManagerCom.getInstance().exit(context);
	}

	@Override
	public void fixOrderResultByPlatStatic(String orderId, String extras, String fixResult) {
		// All three strings go through unchanged, in the same order.
		PayManagerCom.fixOrderResultByPlatStatic(orderId, extras, fixResult);
	}

	@Override
	public void gameCenterStatic() {
		PayManagerCom.gameCenterStatic();
	}

	@Override
	public String getAllFailedOrderIDStatic() {
		// Returns the single string from PayManagerCom unchanged; any parsing is left to the
		// caller.
		return PayManagerCom.getAllFailedOrderIDStatic();
	}

	@Override
	public String getAllUnFinishOrderIDStatic() {
		return PayManagerCom.getAllUnFinishOrderIDStatic();
	}

	@Override
	public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
		PayManagerCom.getFailedOrdersByPlatStatic(getFailedOrdersByPlatCallback);
	}

	@Override
	public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
		PayManagerCom.getFixOrdersByPlatStatic(getFixOrdersByPlatCallback);
	}

	@Override
	public int getPayStatusStatic() {
		// getPayStatusStatic and setPayStatusStatic both use static PayManagerCom methods, and the
		// int status is returned without mapping.
		return PayManagerCom.getPayStatusStatic();
	}

	@Override
	public String getPayVarStatic() {
		return PayManagerCom.getPayVarStatic();
	}

	@Override
	public String getPlatKeyStatic() {
		return PayManagerCom.getPlatKeyStatic();
	}

	@Override
	public String getProductInfoStatic(String sku) {
		return PayManagerCom.getProductInfoStatic(sku);
	}

	@Override
	public String getProductNameStatic(String productId) {
		return PayManagerCom.getProductNameStatic(productId);
	}

	@Override
	public void getRefundProduct(GetRefundProductCallback callback) {
		// Forwards to getRefundProductByPlatStatic, a static method with a different name, with
		// the callback unchanged.
		PayManagerCom.getRefundProductByPlatStatic(callback);
	}

	@Override
	public int getServerStatusStatic(String orderId) {
		return PayManagerCom.getServerStatusStatic(orderId);
	}

	@Override
	public void getSubscriptionResultStatic(String productId, String purchaseToken, SubscriptionResultCallback callback) {
		// productId and purchaseToken are passed in that order, together with the callback.
		PayManagerCom.getSubscriptionResultStatic(productId, purchaseToken, callback);
	}

	@Override
	public boolean hasUnFinishOrderStatic(String sku) {
		return PayManagerCom.hasUnFinishOrderStatic(sku);
	}

	@Override
	public void init(Context context) {
		// Each init entry point, including the two-argument init below, forwards its argument as
		// given to the PayManagerCom instance.
		PayManagerCom.getInstance().init(context);
	}

	@Override
	public void initAfterPrivacy(Context application) {
		PayManagerCom.getInstance().initAfterPrivacy(application);
	}

	@Override
	public void initInApplication(Application application) {
		PayManagerCom.getInstance().initInApplication(application);
	}

	@Override
	public void initInGameFirstSceneLoadEnd(Context context) {
		PayManagerCom.getInstance().initInGameFirstSceneLoadEnd(context);
	}

	@Override
	public void initInStartAct(Context context) {
		PayManagerCom.getInstance().initInStartAct(context);
	}

	@Override
	public boolean isLimitPay() {
		return PayManagerCom.getInstance().isLimitPay();
	}

	@Override
	public boolean isNeedResotreStatic() {
		// Overrides isNeedResotreStatic from PayProvider and forwards to
		// PayManagerCom.isNeedRestoreStatic.
		return PayManagerCom.isNeedRestoreStatic();
	}

	@Override
	public boolean isShowBuyPriceMoreThen30Static() {
		return PayManagerCom.isShowBuyPriceMoreThen30Static();
	}

	@Override
	public boolean isSupportPayStatic() {
		return PayManagerCom.isSupportPayStatic();
	}

	@Override
	public void jumpGameCenter() {
		PayManagerCom.getInstance().jumpGameCenter();
	}

	@Override
	public void jumpGameRecommendStatic() {
		PayManagerCom.jumpGameRecommendStatic();
	}

	@Override
	public void jumpLeisureSubject() {
		PayManagerCom.getInstance().jumpLeisureSubject();
	}

	@Override
	public void jumpStoreComment() {
		PayManagerCom.getInstance().jumpStoreComment();
	}

	@Override
	public boolean launcherByGameCenter() {
		return PayManagerCom.getInstance().launcherByGameCenter();
	}

	@Override
	public void launcherOnCreate(Intent intent) {
		PayManagerCom.getInstance().launcherOnCreate(intent);
	}

	@Override
	public void loadProductInfoStatic(String sku) {
		PayManagerCom.loadProductInfoStatic(sku);
	}

	@Override
	public void manageSubscriptionStatic(String productId) {
		// Although its name ends in Static, this call goes to the PayManagerCom instance, not to a
		// static method.
		PayManagerCom.getInstance().manageSubscriptionStatic(productId);
	}

	@Override
	public boolean needCertification(boolean fromStartActivity) {
		// The fromStartActivity flag goes through unchanged, and the boolean result comes back as
		// is.
		return PayManagerCom.getInstance().needCertification(fromStartActivity);
	}

	@Override
	public void newOrderInfoByGameStatic(String productType, String sku, NewOrderInfoCallback callback) {
		// Both new order calls take the same arguments and differ only in which static method they
		// reach.
		PayManagerCom.newOrderInfoByGameStatic(productType, sku, callback);
	}

	@Override
	public void newOrderInfoByStrongNetGameStatic(String productType, String sku, NewOrderInfoCallback callback) {
		PayManagerCom.newOrderInfoByStrongNetGameStatic(productType, sku, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three arguments go through unchanged, including a data intent that Android may pass
		// as null.
		PayManagerCom.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each lifecycle callback from onStart to onDestroy forwards to the instance method of the
	 * same name.
	 */
	@Override
	public void onDestroy() {
		PayManagerCom.getInstance().onDestroy();
	}

	@Override
	public void onPause() {
		PayManagerCom.getInstance().onPause();
	}

	@Override
	public void onRemoveAdsStatic() {
		// The four ad removal and restore notices go to PayStatisticUtil, not to PayManagerCom.
		PayStatisticUtil.onRemoveAdsStatic();
	}

	@Override
	public void onRemoveVideoAdsStatic() {
		PayStatisticUtil.onRemoveVideoAdsStatic();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PayManagerCom.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onRestoreAdsStatic() {
		PayStatisticUtil.onRestoreAdsStatic();
	}

	@Override
	public void onRestoreVideoAdsStatic() {
		PayStatisticUtil.onRestoreVideoAdsStatic();
	}

	@Override
	public void onResume() {
		PayManagerCom.getInstance().onResume();
	}

	@Override
	public void onStart() {
		PayManagerCom.getInstance().onStart();
	}

	@Override
	public void onStop() {
		PayManagerCom.getInstance().onStop();
	}

	@Override
	public void payClickEventStatic(String priceID) {
		PayManagerCom.payClickEventStatic(priceID);
	}

	@Override
	public void payFailEventStatic(String priceID) {
		PayManagerCom.payFailEventStatic(priceID);
	}

	@Override
	public void payShowEventStatic(String priceID) {
		PayManagerCom.payShowEventStatic(priceID);
	}

	@Override
	public void queryOrderfromServerStatic(String orderId, int platId) {
		// Forwards the order id and plat id to queryOrderFromServerStatic, whose name differs only
		// in letter case.
		PayManagerCom.queryOrderFromServerStatic(orderId, platId);
	}

	@Override
	public boolean queryUnFinishOrderFromServerStatic() {
		return PayManagerCom.queryUnFinishOrderFromServerStatic();
	}

	@Override
	public void refundProductFinishStatic(String orderId) {
		PayManagerCom.refundProductFinishStatic(orderId);
	}

	@Override
	public void reportTestDevice(ReportTestDeviceCallback reportCallback) {
		// Adapts the caller's ReportTestDeviceCallback to the NetCallback that PayManagerCom2
		// expects. The NetResultBean is dropped, because onSuccess takes no arguments.
		PayManagerCom2.reportTestDevice(new NetCallback<NetResultBean>() {
			@Override
			public void onSuccess(NetResultBean resultBean) {
				// A null reportCallback is allowed, and both outcomes are then silently ignored.
				if (reportCallback != null) {
					reportCallback.onSuccess();
				}
			}

			@Override
			public void onFailed(String type, String message) {
				if (reportCallback != null) {
					// Type and message pass through unchanged.
					reportCallback.onFailed(type, message);
				}
			}
		});
	}

	@Override
	public String restoreProductStatic(String message) {
		// The message string goes in, and the result string comes back unchanged.
		return PayManagerCom.restoreProductStatic(message);
	}

	@Override
	public void setPayStatusStatic(int payStatus, String orderID) {
		PayManagerCom.setPayStatusStatic(payStatus, orderID);
	}

	@Override
	public void startCertification(CertificationDelegate delegate, int displayType) {
		// This overload passes displayType; the one-argument startCertification below forwards to
		// the matching instance overload.
		PayManagerCom.getInstance().startCertification(delegate, displayType);
	}

	@Override
	public void startRestoreStatic(StartRestoreStaticCallback callback) {
		PayManagerCom.startRestoreStatic(callback);
	}

	@Override
	public boolean supportExit() {
		return PayManagerCom.getInstance().supportExit();
	}

	@Override
	public boolean supportMsgPayStatic() {
		return PayManagerCom.supportMsgPayStatic();
	}

	@Override
	public void thirdUserLogin(ThirdLoginListener thirdLoginListener) {
		// The login listener is handed on to the instance; this class does not call it.
		PayManagerCom.getInstance().thirdUserLogin(thirdLoginListener);
	}

	@Override
	public void buyProductStatic(String productId, String productType, TrackPlatPayResultToServerCallback callback) {
		// Three-argument overload of buyProductStatic; unlike the one-argument form, it returns
		// nothing and hands the callback on.
		PayManagerCom.buyProductStatic(productId, productType, callback);
	}

	@Override
	public void init(Context context, boolean isLimite) {
		// isLimite is passed straight to the two-argument instance init.
		PayManagerCom.getInstance().init(context, isLimite);
	}

	@Override
	public void startCertification(CertificationDelegate delegate) {
		PayManagerCom.getInstance().startCertification(delegate);
	}
}
