/*
 * Turns SDK callback hooks into named events and delivers each one to the game activity that is
 * current when the hook fires. Most overrides follow the same path: optionally log, build a fresh
 * HashMap of primitive or string values under fixed keys, and call sendMapCallback with an event
 * name. A few order-related hooks pass their list of string maps through sendListCallback instead.
 * Both senders cast ActManager's current activity to MainGameAct, so a different activity type
 * throws ClassCastException, and a null activity throws NullPointerException. The remaining
 * overrides only log, do nothing, or return a constant.
 */
package app.callback;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One process-wide instance, reached through getInstance, serves as the SDK's callback object. It
 * keeps no state beyond that instance, so each callback is handled on its own with nothing carried
 * between calls.
 */
public class CallbackBridge extends SdkCallbackBase {
    /**
     * Marked volatile because double-checked locking needs it: without it, a thread could see a
     * non-null reference before the constructor's writes are visible.
     */
    private static volatile CallbackBridge instance;

    /**
     * Kept private so getInstance is the only way to get an instance.
     */
    private CallbackBridge() {

    }

    // Hands the event and its list payload to the current game activity
    public static void sendListCallback(String eventName, List<Map<String, String>> ls) {
        ((MainGameAct) ActManager.getInstance().getCurrentAct()).commonCallbackByList(eventName, ls);
    }

    // Hands the event and its map payload to the current game activity
    public static void sendMapCallback(String eventName, HashMap<String, Object> data) {
        ((MainGameAct) ActManager.getInstance().getCurrentAct()).commonCallbackByMap(eventName, data);
    }

    /**
     * Uses lazy double-checked locking, so the first caller creates the instance and later callers
     * return it without taking the lock.
     */
    public static CallbackBridge getInstance() {
        // This unsynchronized check handles the common case, once the instance exists, without any
        // locking cost.
        if (instance == null) {
            synchronized (CallbackBridge.class) {
                // A second check is needed inside the lock because another thread may have created
                // the instance between the first check and acquiring the monitor; without it, two
                // instances could be built.
                if (instance == null) {
                    instance = new CallbackBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public void onServerLoginResult(int type) {
        // Only this login-result hook includes its argument in the log line; the other
        // server-login hooks log the event name alone.
        logWarn("serverLoginResultCallBack---type:" + type);
        // Each callback builds a new map, so no payload is shared between events. Because values
        // are typed Object, int arguments such as type are autoboxed to Integer.
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", type);
        sendMapCallback("serverLoginResultCallBack", data);
    }

    @Override
    public void onAppEnterForeground() {
        // Events that carry no data are still sent with an empty map, not null.
        sendMapCallback("onAppEnterForeground", new HashMap<>());
    }

    @Override
    public void onAppEnterBackground() {
        sendMapCallback("onAppEnterBackground", new HashMap<>());
    }

    @Override
    public void onServerLoginUserOver() {
        logWarn("serverLoginUserOverCallBack");
        sendMapCallback("serverLoginUserOverCallBack", new HashMap<>());
    }

    @Override
    public void onServerLoginUserCenterClose() {
        logWarn("serverLoginUserCenterCloseCallBack");
        sendMapCallback("serverLoginUserCenterCloseCallBack", new HashMap<>());
    }

    @Override
    public void onServerLoginStateExit() {
        logWarn("serverLoginStateExitCallBack");
        sendMapCallback("serverLoginStateExitCallBack", new HashMap<>());
    }

    @Override
    public void onServerLoginStateInvalid() {
        logWarn("serverLoginResultCallBack");
        sendMapCallback("serverLoginStateInvalidCallBack", new HashMap<>());
    }

    /**
     * The key and value strings go under keys of the same names, beside the int code. For example,
     * code 0, key "a", value "b" becomes {code=0, key=a, value=b}.
     */
    @Override
    public void onServerLoginGetData(int code, String key, String value) {
        logWarn("serverLoginGetDataCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("key", key);
        data.put("value", value);
        sendMapCallback("serverLoginGetDataCallBack", data);
    }

    /**
     * Same shape as the get-data event but without a value entry.
     */
    @Override
    public void onServerLoginUploadData(int code, String key) {
        logWarn("serverLoginUploadDataCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("key", key);
        sendMapCallback("serverLoginUploadDataCallBack", data);
    }

    /**
     * Here code arrives as a String, so the payload's "code" entry is a String rather than the
     * Integer used by the int-coded hooks. The answer goes under "msg".
     */
    @Override
    public void onAigcAskResult(String code, String answer) {
        logDebug("aigcAskCallback---code:" + code + ",msg:" + answer);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", answer);
        sendMapCallback("aigcAskCallback", data);
    }

    /**
     * Same code/msg String pair as the AIGC result. The message is forwarded unparsed.
     */
    @Override
    public void onLocationByIpResult(String code, String message) {
        logDebug("locationByIpCallback---code:" + code + ",msg:" + message);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", message);
        sendMapCallback("locationByIpCallback", data);
    }

    /**
     * All seven arguments are copied one to one. lat and lng are autoboxed to Double, and code to
     * Integer.
     */
    @Override
    public void onLocationResult(int code, String country, String state, String city, String subLocality, double lat, double lng) {
        logDebug("locationCallback, code:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality
                + ",lat:" + lat + ",lng:" + lng);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("country", country);
        data.put("state", state);
        data.put("city", city);
        data.put("subLocality", subLocality);
        data.put("lat", lat);
        data.put("lng", lng);
        sendMapCallback("locationCallback", data);
    }

    /**
     * The json string is forwarded under "msg" without being parsed.
     */
    @Override
    public void onExchangeCodeVerifyResult(String code, String json) {
        logDebug("exchangeCodeVerifyCallback---code:" + code + ",msg:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", json);
        sendMapCallback("exchangeCodeVerifyCallback", data);
    }

    @Override
    public void onExchangeCodeConfirmed(String code, String msg) {
        logDebug("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", msg);
        sendMapCallback("exchangeCodeConfirmCallback", data);
    }

    /**
     * The single result string is sent under the key "word", not "result".
     */
    @Override
    public void onSensitiveWordChecked(String result) {
        logDebug("checkSensitiveWordCallback---word:" + result);
        HashMap<String, Object> data = new HashMap<>();
        data.put("word", result);
        sendMapCallback("checkSensitiveWordCallback", data);
    }

    /**
     * Unlike the sensitive-word hook, this one keeps the key "result".
     */
    @Override
    public void onThirdSensitiveInfoChecked(String result) {
        logDebug("checkThirdSensitiveInfoCallback---result:" + result);
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", result);
        sendMapCallback("checkThirdSensitiveInfoCallback", data);
    }

    /**
     * The result string is sent under "code", so this event's code is a String.
     */
    @Override
    public void onTestModeChecked(String result) {
        logDebug("checkTestModeCallback---code:" + result);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", result);
        sendMapCallback("checkTestModeCallback", data);
    }

    /**
     * The four redeem hooks below share one payload shape: String code plus the raw json under
     * "msg". They differ only in event name.
     */
    @Override
    public void onRedeemVerifyCodeResult(String code, String json) {
        logDebug("redeemVerifyCodeCallback---code:" + code + ",msg:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", json);
        sendMapCallback("redeemVerifyCodeCallback", data);
    }

    @Override
    public void onRedeemGetCodeResult(String code, String json) {
        logDebug("redeemGetCodeCallback---code:" + code + ",msg:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", json);
        sendMapCallback("redeemGetCodeCallback", data);
    }

    @Override
    public void onRedeemGetAllInfoResult(String code, String json) {
        logDebug("redeemGetAllInfoCallback---code:" + code + ",msg:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", json);
        sendMapCallback("redeemGetAllInfoCallback", data);
    }

    @Override
    public void onRedeemOffCodeResult(String code, String json) {
        logDebug("redeemOffCodeCallback---code:" + code + ",msg:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", json);
        sendMapCallback("redeemOffCodeCallback", data);
    }

    /**
     * userId is sent under "key", not "userId".
     */
    @Override
    public void onLoginUploadUserDataResult(int code, String userId) {
        logDebug("loginUploadUserDataCallback, code:" + code + ",key:" + userId);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("key", userId);
        sendMapCallback("loginUploadUserDataCallback", data);
    }

    /**
     * The second argument goes under "key" and the third under "info".
     */
    @Override
    public void onLoginGetUserDataResult(int code, String old, String newData) {
        logDebug("loginGetUserDataCallback, code:" + code + ",key:" + old + ",info:" + newData);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("key", old);
        data.put("info", newData);
        sendMapCallback("loginGetUserDataCallback", data);
    }

    /**
     * Arguments go out by position, not by parameter name: the second under "userId", the third
     * under "key" and the fourth under "info". The event name, loginGetUserDataWithUserIdCallback,
     * differs from the name used in the log line.
     */
    @Override
    public void onLoginGetUserDataWithUserId(int code, String json, String userId, String key) {
        logDebug("loginGetUserDataCallback, code:" + code + ",userId:" + json + ",key:" + userId + ",info:" + key);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("userId", json);
        data.put("key", userId);
        data.put("info", key);
        sendMapCallback("loginGetUserDataWithUserIdCallback", data);
    }

    /**
     * The int code and the msg string go under "code" and "result".
     */
    @Override
    public void onRanklistAddRankDataResult(int code, String msg) {
        logDebug("ranklistAddRankDataCallback, code:" + code + ",result:" + msg);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("result", msg);
        sendMapCallback("ranklistAddRankDataCallback", data);
    }

    /**
     * rankType is sent under "code", so the event's code is the rank type, not a status.
     */
    @Override
    public void onRanklistRankResult(int rankType, String json) {
        logDebug("ranklistQueryRankCallback, code:" + rankType + ",result:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", rankType);
        data.put("result", json);
        sendMapCallback("ranklistQueryRankCallback", data);
    }

    /**
     * The local map is named resultData because the parameter already uses the name data. selfRank
     * goes under "code".
     */
    @Override
    public void onRanklistUserRankListResult(int selfRank, String data) {
        logDebug("ranklistQueryUserRankListCallback, code:" + selfRank + ",result:" + data);
        HashMap<String, Object> resultData = new HashMap<>();
        resultData.put("code", selfRank);
        resultData.put("result", data);
        sendMapCallback("ranklistQueryUserRankListCallback", resultData);
    }

    /**
     * Same shape as the rank-result event: rankType under "code" and json under "result".
     */
    @Override
    public void onRanklistRankListResult(int rankType, String json) {
        logDebug("ranklistQueryRankListCallback, code:" + rankType + ",result:" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", rankType);
        data.put("result", json);
        sendMapCallback("ranklistQueryRankListCallback", data);
    }

    /**
     * The int result goes under "code" and the message string under "userInfo". The same two keys
     * appear in the app-server login and game-service user-info events.
     */
    @Override
    public void onLoginResult(int result, String msg) {
        logDebug("游戏登入回调, code:" + result + ",userInfo:" + msg);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", result);
        data.put("userInfo", msg);
        sendMapCallback("loginCallback", data);
    }

    /**
     * Only the userInfo string is sent, with no code entry.
     */
    @Override
    public void onLoginGetUserInfo(String json) {
        logDebug("loginGetUserInfoCallback---userInfo" + ":" + json);
        HashMap<String, Object> data = new HashMap<>();
        data.put("userInfo", json);
        sendMapCallback("loginGetUserInfoCallback", data);
    }

    @Override
    public void onLoginAppServerResult(int result, String msg) {
        logDebug("loginAppServerCallback, code:" + result + ",userInfo:" + msg);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", result);
        data.put("userInfo", msg);
        sendMapCallback("loginAppServerCallback", data);
    }

    @Override
    public void onGameServiceUserInfoResult(int result, String msg) {
        logDebug("gameServiceGetUserInfoCallback---code:" + result + ",userInfo:" + msg);
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", result);
        data.put("userInfo", msg);
        sendMapCallback("gameServiceGetUserInfoCallback", data);
    }

    /**
     * advIndex is sent under "adzType".
     */
    @Override
    public void onAdsClick(int advIndex) {
        logDebug("onAdsClick---adzType: " + advIndex);
        HashMap<String, Object> data = new HashMap<>();
        data.put("adzType", advIndex);
        sendMapCallback("adsClickCallback", data);
    }

    @Override
    public void onBannerShow() {
        logDebug("onBannerShow");
        sendMapCallback("onBannerShow", new HashMap<>());
    }

    @Override
    public void onFeedAdShow() {
        logDebug("onFeedAdShow");
        sendMapCallback("onFeedAdShow", new HashMap<>());
    }

    /**
     * The event name, showInterstitialClose, differs from the text in the log line. Receivers must
     * match the name passed to sendMapCallback.
     */
    @Override
    public void onInterstitialClosed() {
        logDebug("插屏广告关闭回调 showInterstitialCloseCallback");
        sendMapCallback("showInterstitialClose", new HashMap<>());
    }

    /**
     * actionTime is taken from System.currentTimeMillis when this hook runs, not supplied by the
     * caller. It is wall-clock milliseconds since the epoch, so it shifts if the device clock
     * changes.
     */
    @Override
    public void onInterstitialShown(int result) {
        logDebug("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", result);
        data.put("actionTime", System.currentTimeMillis());
        sendMapCallback("showInterstitialResult", data);
    }

    /**
     * Sends its result without logging, unlike most hooks here.
     */
    @Override
    public void onGameOverBigAdsResult(int result) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", result);
        sendMapCallback("requestGameOverBigAdsCallback", data);
    }

    /**
     * status is forwarded as an Integer under "status" without any check of its value.
     */
    @Override
    public void onVideoButtonStatusSet(int status) {
        logDebug("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> data = new HashMap<>();
        data.put("status", status);
        sendMapCallback("setVideoButtonStatus", data);
    }

    /**
     * Although deprecated, this hook still sends the videoShow event. Like the interstitial-shown
     * event, its actionTime comes from the local clock when the hook runs.
     */
    @Override
    @Deprecated
    public void onVideoShown(int advIndex) {
        logDebug("视频展示回调, videoFlag:" + advIndex);
        HashMap<String, Object> data = new HashMap<>();
        data.put("videoFlag", advIndex);
        data.put("actionTime", System.currentTimeMillis());
        sendMapCallback("videoShow", data);
    }

    /**
     * Reports a finished video with result fixed at 1 and no actionTime. The same afterVideo event
     * from onVideoPlayed carries result 0 plus actionTime, so receivers of afterVideo may see
     * either two or three keys.
     */
    @Override
    public void onVideoAfterPlay(int advIndex) {
        notifyVideoPlayed(advIndex, 1);
    }

    /**
     * Uses result 0 and the caller's timestamp. For example, advIndex 3 and timestamp 1000 give
     * {videoFlag=3, result=0, actionTime=1000}.
     */
    @Override
    public void onVideoPlayed(int advIndex, long timestamp) {
        notifyVideoPlayedWithTime(advIndex, 0, timestamp);
    }

    /**
     * Public, so other code can send afterVideo with any result value. The payload has only
     * videoFlag and result.
     */
    public void notifyVideoPlayed(int advIndex, int result) {
        logDebug("视频播放回调, videoFlag:" + advIndex + ",result:" + result);
        HashMap<String, Object> data = new HashMap<>();
        data.put("videoFlag", advIndex);
        data.put("result", result);
        sendMapCallback("afterVideo", data);
    }

    /**
     * Same as notifyVideoPlayed, plus the caller-supplied timestamp under "actionTime". The log
     * line does not include the timestamp.
     */
    public void notifyVideoPlayedWithTime(int advIndex, int result, long timestamp) {
        logDebug("视频播放回调, videoFlag:" + advIndex + ",result:" + result);
        HashMap<String, Object> data = new HashMap<>();
        data.put("videoFlag", advIndex);
        data.put("result", result);
        data.put("actionTime", timestamp);
        sendMapCallback("afterVideo", data);
    }

    /**
     * shareWay is sent as "platType". onAppShared sends the same afterShareApp event with an empty
     * map, so the event may arrive with or without this key.
     */
    @Override
    public void onShareAppPlatform(int shareWay) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("platType", shareWay);
        sendMapCallback("afterShareApp", data);
    }

    /**
     * No arguments, so afterShareApp goes out empty, with no platType entry.
     */
    @Override
    public void onAppShared() {
        logDebug("好评回调了");
        HashMap<String, Object> data = new HashMap<>();
        sendMapCallback("afterShareApp", data);
    }

    /**
     * Deprecated but still forwards state under "result". The certification-checked and
     * certification-result hooks use the same key with different event names.
     */
    @Override
    @Deprecated
    public void onCertificationNeeded(int state) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", state);
        sendMapCallback("needCertificationCallback", data);
    }

    @Override
    public void onCertificationChecked(int state) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", state);
        sendMapCallback("checkCertificationedCallback", data);
    }

    /**
     * Width and height are forwarded as given. Nothing here checks for zero or negative sizes.
     */
    @Override
    public void onScreenSizeChanged(int width, int height) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("width", width);
        data.put("height", height);
        sendMapCallback("notifyScreenSizeChanged", data);
    }

    @Override
    public void onCertificationResult(int state) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", state);
        sendMapCallback("certificationCallback", data);
    }

    /**
     * Only logs; no event is sent, so the type, code and msg arguments are dropped.
     */
    @Override
    public void onGdprInAppResult(int type, int code, String msg) {
        logDebug("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * Also only logs. The enabled flag is not forwarded.
     */
    @Override
    public void onGdprInAppStatus(boolean enabled) {
        logDebug("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * Logged at warn level, like the other payment hooks below.
     */
    @Override
    public void onNewOrderStarted(String orderId) {
        logWarn("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        sendMapCallback("startNewOrderCallback", data);
    }

    /**
     * Only the timestamp is logged. None of the payment details are forwarded as an event.
     */
    @Override
    public void onPayFinished(String orderId, String isoId, String productId, String price, long timestamp, String extra) {
        logWarn("Pay finishDate:" + timestamp);
    }

    /**
     * The failure message is sent under "msg" beside the orderId.
     */
    @Override
    public void onPayFailed(String orderId, String message) {
        logWarn("payFailedCallback, orderId:" + orderId + ",erroMsg:" + message);
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("msg", message);
        sendMapCallback("payFailedCallback", data);
    }

    /**
     * The message string goes out under "json" and is not parsed here.
     */
    @Override
    public void onPlatSucceeded(String orderId, String message) {
        logWarn("platSucceedCallback, orderId:" + orderId + ",json:" + message);
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("json", message);
        sendMapCallback("platSucceedCallback", data);
    }

    /**
     * The payload keys pProductID and iStatue are spelled exactly as the receiving side expects
     * them, so they must not be renamed on one side only.
     */
    @Override
    public void onSubscriptionResult(String productId, int status, String expiresDate) {
        logWarn("getSubscriptionResultCallBack, pProductID:" + productId + ",iStatue:" + status + ",expiresDate:" + expiresDate);
        HashMap<String, Object> data = new HashMap<>();
        data.put("pProductID", productId);
        data.put("iStatue", status);
        data.put("expiresDate", expiresDate);
        sendMapCallback("getSubscriptionResultCallBack", data);
    }

    /**
     * The URL string is forwarded under "clickUrl" and is not checked or parsed.
     */
    @Override
    public void onInAppMsgUrlSet(String websiteUrl) {
        logDebug("setInAppMsgUrl---clickUrl:" + websiteUrl);
        HashMap<String, Object> data = new HashMap<>();
        data.put("clickUrl", websiteUrl);
        sendMapCallback("setInAppMsgUrl", data);
    }

    /**
     * Sent without logging. The country code goes under "result" in an event whose name starts
     * with an uppercase letter, unlike the others.
     */
    @Override
    public void onIsoCountryCodeResult(String countryCode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", countryCode);
        sendMapCallback("OnlineIsoCountryCodeCallback", data);
    }

    /**
     * The QR-code file path goes under "path".
     */
    @Override
    public void onQrCodeCreated(String qrCodePath) {
        logDebug("获取二维码的回调, path:" + qrCodePath);
        HashMap<String, Object> data = new HashMap<>();
        data.put("path", qrCodePath);
        sendMapCallback("createQRcodeCallback", data);
    }

    /**
     * Sends an empty payload, the same as onServerNoUiAccountExit.
     */
    @Override
    public void onServerNoUiTokenInvalid() {
        logWarn("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String, Object> data = new HashMap<>();
        sendMapCallback("serverNoUiLoginTokenInvalidCallBack", data);
    }

    /**
     * The no-UI login hooks put their single string argument under "state", whatever it holds:
     * json, a bind result, an account, a message or a token.
     */
    @Override
    public void onServerNoUiLogout(String json) {
        logWarn("serverNoUiLogoutCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", json);
        sendMapCallback("serverNoUiLogoutCallBack", data);
    }

    @Override
    public void onServerNoUiLoginBind(String bindResult) {
        logWarn("serverNoUiLoginBindCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", bindResult);
        sendMapCallback("serverNoUiLoginBindCallBack", data);
    }

    @Override
    public void onServerNoUiUnBind(String account) {
        logWarn("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", account);
        sendMapCallback("serverNoUiLoginUnBindCallBack", data);
    }

    @Override
    public void onServerNoUiAccountExit() {
        logWarn("serverNoUiLoginAccountExitCallBack");
        HashMap<String, Object> data = new HashMap<>();
        sendMapCallback("serverNoUiLoginAccountExitCallBack", data);
    }

    @Override
    public void onServerNoUiLogoutCancel(String message) {
        logWarn("serverNoUiLogoutCancelCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", message);
        sendMapCallback("serverNoUiLogoutCancelCallBack", data);
    }

    @Override
    public void onServerNoUiLogin(String token) {
        logWarn("serverNoUiLoginCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", token);
        sendMapCallback("serverNoUiLoginCallBack", data);
    }

    /**
     * account goes under "state" and uploadStatus under "key".
     */
    @Override
    public void onServerNoUiUploadCustomData(String account, String uploadStatus) {
        logWarn("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", account);
        data.put("key", uploadStatus);
        sendMapCallback("serverNoUiUploadCustomServerDataCallBack", data);
    }

    /**
     * account goes under "state", key under "key" and value under "info".
     */
    @Override
    public void onServerNoUiCustomDataResult(String account, String key, String value) {
        logWarn("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", account);
        data.put("key", key);
        data.put("info", value);
        sendMapCallback("serverNoUiGetCustomServerDataCallBack", data);
    }

    @Override
    public void onServerNoUiUpdatePhoneMail(String json) {
        logWarn("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", json);
        sendMapCallback("serverNoUiLoginUpdatePhoneMailCallBack", data);
    }

    @Override
    public void onServerNoUiGetUnionCode(String json) {
        logWarn("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", json);
        sendMapCallback("serverNoUiLoginGetUnionCodeCallBack", data);
    }

    @Override
    public void onFileSelected(String path) {
        logDebug("serverFileSelectorCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("path", path);
        sendMapCallback("serverFileSelectorCallBack", data);
    }

    /**
     * The int code and the info string go under "code" and "info", matching the server-login data
     * events.
     */
    @Override
    public void onUnzipResult(int code, String info) {
        logDebug("unZipPathToPathCallback");
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("info", info);
        sendMapCallback("unZipPathToPathCallback", data);
    }

    /**
     * Module name and asset path are forwarded as given.
     */
    @Override
    public void onGoogleAssetDownloaded(String moduleName, String assetPath) {
        logDebug("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("moduleName", moduleName);
        data.put("assetPath", assetPath);
        sendMapCallback("downloadGoogleAssetSuccessCallBack", data);
    }

    /**
     * errorCode is autoboxed to Integer.
     */
    @Override
    public void onGoogleAssetDownloadFailed(String moduleName, int errorCode) {
        logDebug("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("moduleName", moduleName);
        data.put("errorCode", errorCode);
        sendMapCallback("downloadGoogleAssetFailCallBack", data);
    }

    /**
     * Raw byte counts are sent as Long values, and no ratio is computed here. For example,
     * totalSize 1000 and downloadSize 250 go out as those two numbers, not as 25%.
     */
    @Override
    public void onGoogleAssetDownloadProgress(String moduleName, long totalSize, long downloadSize) {
        logDebug("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("moduleName", moduleName);
        data.put("totalSize", totalSize);
        data.put("downloadSize", downloadSize);
        sendMapCallback("downloadGoogleAssetScheduleCallBack", data);
    }

    /**
     * The connect type goes under "state". The event name, receiveDataFromWatchOnConnectCallback,
     * differs from the log text.
     */
    @Override
    public void onWatchConnectStateChanged(int type) {
        logDebug("receiveMessageConnectStateCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", type);
        sendMapCallback("receiveDataFromWatchOnConnectCallback", data);
    }

    @Override
    public void onWatchMessageReceived(String message) {
        logDebug("receiveMessageFromWatchCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("msg", message);
        sendMapCallback("receiveDataFromWatchOnMessageCallBack", data);
    }

    /**
     * The argument is a file-info JSON string but is sent under the key "filePath".
     */
    @Override
    public void onWatchFileReceived(String fileInfoJson) {
        logDebug("receiveFileFromWatchCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("filePath", fileInfoJson);
        sendMapCallback("receiveDataFromWatchOnFileCallback", data);
    }

    @Override
    public void onWatchConnectInit(int connectType) {
        logDebug("initWatchConnect");
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", connectType);
        sendMapCallback("initWatchConnectCallBack", data);
    }

    @Override
    public void onSendMessageToWatchResult(int resultCode) {
        logDebug("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", resultCode);
        sendMapCallback("sendMessageToWatchOnSendResultCallBack", data);
    }

    @Override
    public void onSendFileToWatchResult(int resultCode) {
        logDebug("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", resultCode);
        sendMapCallback("sendFileToWatchOnSendResultCallBack", data);
    }

    /**
     * transportId is sent under "code", the same key the send-result hooks use for result codes.
     */
    @Override
    public void onCancelFileToWatchResult(int transportId) {
        logDebug("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", transportId);
        sendMapCallback("cancelFileToWatchCancelResultCallBack", data);
    }

    /**
     * progress is a long and is autoboxed to Long.
     */
    @Override
    public void onSendFileProgress(long progress) {
        logDebug("querySendFileToWatchProgress");
        HashMap<String, Object> data = new HashMap<>();
        data.put("progress", progress);
        sendMapCallback("querySendFileToWatchProgress", data);
    }

    @Override
    public void onImagePicked(String imagePath) {
        logDebug("图片相册和拍照获取成功的回调, path:" + imagePath);
        HashMap<String, Object> data = new HashMap<>();
        data.put("path", imagePath);
        sendMapCallback("imagePickCallback", data);
    }

    /**
     * granted is autoboxed to Boolean under "permission". It is the only boolean value placed in a
     * payload in this class.
     */
    @Override
    public void onCameraAlbumPermissionResult(boolean granted) {
        logDebug("图片相册和拍照获取成功的回调, permission:" + granted);
        HashMap<String, Object> data = new HashMap<>();
        data.put("permission", granted);
        sendMapCallback("cameraAlbumPermissionCallback", data);
    }

    /**
     * The request type goes under "type" and the authorization result under "result".
     */
    @Override
    public void onPhotoCameraAuthorizationResult(int cameraRequestType, int authResult) {
        logDebug("图片相册和拍照获取成功的回调, type:" + cameraRequestType + "result:" + authResult);
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", cameraRequestType);
        data.put("result", authResult);
        sendMapCallback("showPhotoCameraAuthorizationCallback", data);
    }

    /**
     * The four order-list hooks skip map building and logging and pass the caller's list straight
     * to sendListCallback. No copy is made here.
     */
    @Override
    public void onRestoreStaticStarted(java.util.List<java.util.Map<String, String>> orders) {
        sendListCallback("startRestoreStaticCallback", orders);
    }

    @Override
    public void onFixOrdersByPlat(java.util.List<java.util.Map<String, String>> orders) {
        sendListCallback("getFixOrdersByPlatCallback", orders);
    }

    @Override
    public void onFailedOrdersByPlat(java.util.List<java.util.Map<String, String>> orders) {
        sendListCallback("getFailedOrdersByPlatCallback", orders);
    }

    @Override
    public void onRefundProductsResult(java.util.List<java.util.Map<String, String>> items) {
        sendListCallback("getRefundProductCallback", items);
    }

    /**
     * resultCode is sent under "status", not "code".
     */
    @Override
    public void onCopyToDcimResult(int resultCode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("status", resultCode);
        sendMapCallback("copy2SystemDCIMCallback", data);
    }

    /**
     * Returns 0 for any queryType, without checking the argument.
     */
    @Override
    public int queryStatus(int queryType) {
        return 0;
    }

    /**
     * Errors reported here are discarded, with no logging and no event.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onNotice(int code, String msg) {
    }

    @Override
    public void onNotify() {
    }

    @Override
    public void onMessageResult(int code, String msg) {
    }

    /**
     * Returns 0 whatever the queryType and key.
     */
    @Override
    public int queryCode(int queryType, String key) {
        return 0;
    }

    @Override
    public void onTypedResult(int type, int code, String msg) {
    }

    /**
     * Always returns 0.
     */
    @Override
    public int queryState() {
        return 0;
    }

    @Override
    public void onKeyStatus(String key, int status) {
    }

    @Override
    public void onTimedRecord(String type, String key, String value, long time) {
    }

    @Override
    public void onStatusResult(int code, String msg) {
    }

    /**
     * Ignores all three arguments and always returns an empty string.
     */
    @Override
    public String composeText(String first, String second, short flag) {
        return "";
    }

    @Override
    public void onText(String text) {
    }

    @Override
    public void onResponse(int code, String msg) {
    }

    @Override
    public void onTypedEvent(int type, int code, String msg) {
    }

    /**
     * Always returns 0.
     */
    @Override
    public int queryMode() {
        return 0;
    }

    /**
     * Always returns true. No condition is checked.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
