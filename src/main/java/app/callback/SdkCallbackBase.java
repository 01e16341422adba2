/*
 * Base class for the objects that deliver SDK results to the game, offering two method names for
 * many events. Paired names forward to each other, so a dispatcher overrides one name and a call
 * under either name reaches that override. Unpaired optional names are empty, and query-style
 * methods return 0, false or null unless overridden. Concrete dispatchers must implement the
 * abstract group. The methods overridden from callback.CallbackBase get empty bodies or fixed
 * returns here. The logging helpers wrap CallbackBase's debug output and LogUtils.
 */
package app.callback;

import callback.CallbackBase;

import com.common.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 游戏回调基类：NativeCallbackDispatcher（Cocos）和 CallbackBridge（其他类型）都继承它，
 * callback.CallbackBase.getInstance() 按应用类型选出其一。
 * Each dispatcher overrides the events it sends under its own method names; the two names of
 * one game event forward to each other here, and an event that one dispatcher lacks does
 * nothing on it.
 */
public abstract class SdkCallbackBase extends CallbackBase {
    private static final String TAG = "COM-GameCallbackHelper";

    /**
     * log and logDebug are identical, both passing straight to logDebugMessage; logServer uses
     * logDebugMessageIfEnabled instead.
     */
    protected void log(String msg) {
        logDebugMessage(msg);
    }

    protected void logServer(String msg) {
        logDebugMessageIfEnabled(msg);
    }

    protected void logDebug(String msg) {
        logDebugMessage(msg);
    }

    /**
     * Only warnings bypass CallbackBase, going through LogUtils under the fixed TAG.
     */
    protected void logWarn(String msg) {
        LogUtils.logWarn(TAG, msg);
    }

    // ---- callbacks that both dispatchers send ----
    public abstract void onAppEnterBackground();
    /**
     * Together with onAppEnterBackground above, every concrete dispatcher must implement each of
     * these abstract methods, even when it has nothing to send for that event.
     */
    public abstract void onAppEnterForeground();
    public abstract void onScreenSizeChanged(int width, int height);
    public abstract void onImagePicked(String path);
    public abstract void onPayFailed(String orderID, String errorMsg);
    public abstract void onLoginResult(int code, String userInfo);
    public abstract void onLoginGetUserInfo(String userInfo);
    public abstract void onLoginGetUserDataWithUserId(int code, String userId, String key, String value);
    public abstract void onServerNoUiLogin(String state);
    public abstract void onServerNoUiLoginBind(String state);
    public abstract void onServerNoUiLogout(String state);
    public abstract void onServerNoUiLogoutCancel(String state);
    public abstract void onWatchMessageReceived(String msg);
    public abstract void onWatchFileReceived(String filePath);
    public abstract void onWatchConnectStateChanged(int state);
    public abstract void onCancelFileToWatchResult(int code);
    public abstract void onFileSelected(String path);
    public abstract void onServerLoginResult(int type);
    public abstract void onServerLoginUserOver();
    public abstract void onServerLoginUserCenterClose();
    public abstract void onServerLoginStateExit();
    public abstract void onServerLoginStateInvalid();
    /**
     * Two empty overloads of one event that do not forward to each other, so a dispatcher
     * overriding only one of them ignores calls to the other.
     */
    public void onServerLoginUploadData(int code, String key, String value) {}
    public void onServerLoginUploadData(int code, String key) {}
    public abstract void onAdsClick(int adzType);
    public abstract void onCertificationResult(int result);
    public abstract void onFixOrdersByPlat(List<Map<String,String>> result);
    public abstract void onFailedOrdersByPlat(List<Map<String, String>> result);
    public abstract void onSubscriptionResult(String productId, int status, String expiresDate);

    // ---- callbacks only the Cocos dispatcher overrides. One that the bridge sends under another
    // name (the same game event) forwards to that name, and the bridge's name forwards back, so
    // either name reaches either dispatcher; the rest do nothing on the bridge ----
    public void onBackKeyBoard() {}
    /**
     * These exchange-code results are not linked to onExchangeCodeVerifyResult and
     * onExchangeCodeConfirmed in the bridge group. A call under one name is therefore dropped by a
     * dispatcher that overrides only the other.
     */
    public void onExchangeCodeConfirm(String code, String msg) {}
    public void onExchangeCodeVerify(String code, String msg) {}
    /**
     * This is the first of the forwarding pairs: this method calls onLocationResult, which calls
     * back here. A dispatcher must override at least one name of each pair, or a call bounces
     * between the two until StackOverflowError. For example, if a dispatcher overrides only
     * onLocationResult, a call to onLocation runs this body once and then lands in that override
     * with all seven arguments in order.
     */
    public void onLocation(int type, String country, String state, String city, String subLocality, double lat, double lng) { onLocationResult(type, country, state, city, subLocality, lat, lng); }
    /**
     * Not paired with onVideoAfterPlay below; both stay empty unless overridden.
     */
    public void onAfterVideoFailed(int videoFlag) {}
    /**
     * Pairs with onVideoPlayed: the reward time is passed on as that method's timestamp argument.
     */
    public void onAfterVideo(int videoFlag, long rewardTime) { onVideoPlayed(videoFlag, rewardTime); }
    public void onAfterComment() {}
    public void onAfterShareApp(int platType) { onShareAppPlatform(platType); }
    public void onCreateQrCode(String path) { onQrCodeCreated(path); }
    public void onCameraAlbumPermission(boolean permission) { onCameraAlbumPermissionResult(permission); }
    /**
     * onStartNewOrder and onPlatSucceed are not linked to onNewOrderStarted and onPlatSucceeded,
     * so each name reaches only a dispatcher that overrides that exact name.
     */
    public void onStartNewOrder(String orderID) {}
    public void onPlatSucceed(String orderID, String errorMsg) {}
    public void onCheckTestMode(String code) { onTestModeChecked(code); }
    public void onCheckSensitiveWord(String word) { onSensitiveWordChecked(word); }
    public void setVideoButtonStatus(int status) { onVideoButtonStatusSet(status); }
    /**
     * The four rank-list names forward by position: the int and String pass unchanged into
     * onRanklistAddRankDataResult, onRanklistRankResult, onRanklistRankListResult and
     * onRanklistUserRankListResult.
     */
    public void onRanklistAddRankData(int code, String result) { onRanklistAddRankDataResult(code, result); }
    public void onRanklistQueryRank(int code, String result) { onRanklistRankResult(code, result); }
    public void onRanklistQueryRankList(int code, String result) { onRanklistRankListResult(code, result); }
    public void onRanklistQueryUserRankList(int code, String result) { onRanklistUserRankListResult(code, result); }
    /**
     * The four redeem callbacks have bridge counterparts ending in Result that do not forward
     * here, so a dispatcher overriding only one set ignores calls to the other.
     */
    public void onRedeemOffCode(String code, String msg) {}
    public void onRedeemGetAllInfo(String code, String msg) {}
    public void onRedeemGetCode(String code, String msg) {}
    public void onRedeemVerifyCode(String code, String msg) {}
    /**
     * Query methods without an override answer with fixed defaults: 0 gold, 0 for a gold change,
     * game id 0, false for the install version, and 0 from launchMiniGame.
     */
    public int getTotalUserGold() { return 0; }
    public int changeUserGold(int number) { return 0; }
    public int getGameId() { return 0; }
    public boolean isInstallVersion() { return false; }
    public int launchMiniGame(int code, String msg) { return 0; }
    /**
     * Forwards to onLoginUploadUserDataResult, where key arrives in the parameter named userId.
     */
    public void onLoginUploadUserData(int code, String key) { onLoginUploadUserDataResult(code, key); }
    public void onLoginGetUserData(int code, String key, String value) { onLoginGetUserDataResult(code, key, value); }
    /**
     * The Hongbao callbacks have no second name and stay empty unless a dispatcher overrides them.
     */
    public void onHongbaoThirdUserLogin(int successOrFail, String result) {}
    public void onHongbaoLogin(int successOrFail, String result) {}
    public void onHongbaoGetUserRule(int successOrFail, String result) {}
    public void onHongbaoGetUserScore(int successOrFail, String result) {}
    public void onHongbaoExchangeScore(int successOrFail, String result) {}
    public void onCheckThirdSensitiveInfo(String result) { onThirdSensitiveInfoChecked(result); }
    public void onLoginAppServer(int code, String userInfo) { onLoginAppServerResult(code, userInfo); }
    public void onLocationByIp(String code, String msg) { onLocationByIpResult(code, msg); }
    public void onAigcAsk(String code, String msg) { onAigcAskResult(code, msg); }
    /**
     * Not linked to onGdprInAppResult, although that method has the same parameters.
     */
    public void onShowGdprInApp(int requestType, int code, String msg) {}
    public void onSetInAppMsgUrl(String clickUrl) { onInAppMsgUrlSet(clickUrl); }
    /**
     * Not linked to onServerNoUiTokenInvalid; each is empty on its own.
     */
    public void onServerNoUiLoginTokenInvalid() {}
    public void onGameServiceGetUserInfo(int code, String userInfo) { onGameServiceUserInfoResult(code, userInfo); }
    public void onDownloadGoogleAssetSchedule(String moduleName, long totalSize, long downloadSize) { onGoogleAssetDownloadProgress(moduleName, totalSize, downloadSize); }
    public void onDownloadGoogleAssetSuccess(String moduleName, String assetPath) { onGoogleAssetDownloaded(moduleName, assetPath); }
    public void onDownloadGoogleAssetFail(String moduleName, int errorCode) { onGoogleAssetDownloadFailed(moduleName, errorCode); }
    public void onServerNoUiLoginUnBind(String state) { onServerNoUiUnBind(state); }
    /**
     * Arguments pass by position, so the key given here lands in the bridge parameter named
     * uploadStatus.
     */
    public void onServerNoUiUploadCustomServerData(String state, String key) { onServerNoUiUploadCustomData(state, key); }
    public void onServerNoUiGetCustomServerData(String state, String key, String info) { onServerNoUiCustomDataResult(state, key, info); }
    public void onServerNoUiLoginGetUnionCode(String state) { onServerNoUiGetUnionCode(state); }
    public void onServerNoUiLoginUpdatePhoneMail(String state) { onServerNoUiUpdatePhoneMail(state); }
    /**
     * The account-exit pair takes no arguments; either name reaches whichever one a dispatcher
     * overrides.
     */
    public void onServerNoUiLoginAccountExit() { onServerNoUiAccountExit(); }
    public void onInitWatchConnect(int state) { onWatchConnectInit(state); }
    public void onWatchMessageSendResult(int code) { onSendMessageToWatchResult(code); }
    public void onWatchFileSendResult(int code) { onSendFileToWatchResult(code); }
    public void onWatchFileSendProgress(long progress) { onSendFileProgress(progress); }
    public void onServerLoginUploadKey(int code, String key) {}
    public void onGameOverBigAds(int result) { onGameOverBigAdsResult(result); }
    /**
     * onInterstitialResult and onInterstitialClose are separate from onInterstitialShown and
     * onInterstitialClosed. An interstitial result or close sent under one name is dropped by a
     * dispatcher that overrides only the other.
     */
    public void onInterstitialResult(int result) {}
    public void onInterstitialClose() {}
    /**
     * Pairs with onCertificationChecked, where result arrives as state.
     */
    public void onCheckCertificationResult(int result) { onCertificationChecked(result); }
    public void onOfferWallAdsReward(String adsCode, int reward) {}
    public void onOfferWallAdsPageClosed(String adsCode) {}
    /**
     * Returns null when not overridden, so callers must handle a null reply to a socket message.
     */
    public String onGameSocketMessage(String socketMsg, String ip, short port) { return null; }
    /**
     * Pairs with onCopyToDcimResult, passing the status code unchanged.
     */
    public void onCopy2SystemDcim(int status) { onCopyToDcimResult(status); }
    /**
     * Not linked to onPhotoCameraAuthorizationResult; the two ints are not forwarded.
     */
    public void onShowPhotoCameraAuthorization(int first, int second) {}
    public void onSetWallpaperResult(boolean result) {}
    public void onGetCancelAccountStatus(int code, int status, String result) {}
    public void onCancelAccount(int code, int status, String result) {}
    /**
     * Pairs with onUnzipResult; code and info keep their order.
     */
    public void onUnzipPathToPath(int code, String info) { onUnzipResult(code, info); }
    public void onIgnoredListCallback(List<Map<String, String>> result) {}
    /**
     * Both pay-tracking callbacks are empty and have no paired name.
     */
    public void onTrackPayResultToServer(String ordrID, String ordrStatus, String resMsg, long finishDate) {}
    public void onTrackPlatPayResultToServer(String ordrID, String ordrStatus, String resMsg, String platOrderID, long finishDate, String receipt) {}
    public void onIgnoredEvent() {}
    public void onIgnoredEventTwo() {}
    public void onIgnoredStringEvent(String orderID) {}
    /**
     * Not linked to onRefundProductsResult, which takes the same list type.
     */
    public void onRefundProduct(List<Map<String, String>> result) {}
    /**
     * onVideoShow and the deprecated onVideoShown are separate empty methods.
     */
    public void onVideoShow(int videoFlag) {}

    /**
     * Deprecated and empty; it does not reach onCheckCertificationResult or the deprecated
     * onCertificationNeeded.
     */
    @Deprecated
    public void onNeedCertification(int result) {}

    // ---- callbacks only the bridge overrides (the same pairing the other way) ----
    public void onServerLoginGetData(int code, String key, String value) {}
    /**
     * The bridge-side halves of the pairs start here and mirror the ones above; the answer text
     * travels into the msg parameter of onAigcAsk.
     */
    public void onAigcAskResult(String code, String answer) { onAigcAsk(code, answer); }
    public void onLocationByIpResult(String code, String message) { onLocationByIp(code, message); }
    public void onLocationResult(int code, String country, String state, String city, String subLocality, double lat, double lng) { onLocation(code, country, state, city, subLocality, lat, lng); }
    public void onExchangeCodeVerifyResult(String code, String json) {}
    public void onExchangeCodeConfirmed(String code, String msg) {}
    public void onSensitiveWordChecked(String result) { onCheckSensitiveWord(result); }
    public void onThirdSensitiveInfoChecked(String result) { onCheckThirdSensitiveInfo(result); }
    public void onTestModeChecked(String result) { onCheckTestMode(result); }
    public void onRedeemVerifyCodeResult(String code, String json) {}
    public void onRedeemGetCodeResult(String code, String json) {}
    public void onRedeemGetAllInfoResult(String code, String json) {}
    public void onRedeemOffCodeResult(String code, String json) {}
    /**
     * Forwards by position: userId becomes the key argument of onLoginUploadUserData, and old and
     * newData below become key and value.
     */
    public void onLoginUploadUserDataResult(int code, String userId) { onLoginUploadUserData(code, userId); }
    public void onLoginGetUserDataResult(int code, String old, String newData) { onLoginGetUserData(code, old, newData); }
    public void onRanklistAddRankDataResult(int code, String msg) { onRanklistAddRankData(code, msg); }
    /**
     * rankType and selfRank travel into the code parameter of the query methods they forward to.
     */
    public void onRanklistRankResult(int rankType, String json) { onRanklistQueryRank(rankType, json); }
    public void onRanklistUserRankListResult(int selfRank, String data) { onRanklistQueryUserRankList(selfRank, data); }
    public void onRanklistRankListResult(int rankType, String json) { onRanklistQueryRankList(rankType, json); }
    public void onLoginAppServerResult(int result, String msg) { onLoginAppServer(result, msg); }
    public void onGameServiceUserInfoResult(int result, String msg) { onGameServiceGetUserInfo(result, msg); }
    /**
     * onBannerShow, onFeedAdShow, the two interstitial names and onAppShared have no counterpart
     * that forwards to them, so they are empty unless overridden.
     */
    public void onBannerShow() {}
    public void onFeedAdShow() {}
    public void onInterstitialClosed() {}
    public void onInterstitialShown(int result) {}
    public void onGameOverBigAdsResult(int result) { onGameOverBigAds(result); }
    public void onVideoButtonStatusSet(int status) { setVideoButtonStatus(status); }
    public void onVideoAfterPlay(int advIndex) {}
    public void onVideoPlayed(int advIndex, long timestamp) { onAfterVideo(advIndex, timestamp); }
    public void onShareAppPlatform(int shareWay) { onAfterShareApp(shareWay); }
    public void onAppShared() {}
    public void onCertificationChecked(int state) { onCheckCertificationResult(state); }
    /**
     * onGdprInAppResult and onGdprInAppStatus are empty; the status flag has no counterpart in the
     * first group.
     */
    public void onGdprInAppResult(int type, int code, String msg) {}
    public void onGdprInAppStatus(boolean enabled) {}
    public void onNewOrderStarted(String orderId) {}
    /**
     * onPayFinished carries the full purchase details but is empty here and paired with nothing.
     */
    public void onPayFinished(String orderId, String isoId, String productId, String price, long timestamp, String extra) {}
    public void onPlatSucceeded(String orderId, String message) {}
    public void onInAppMsgUrlSet(String websiteUrl) { onSetInAppMsgUrl(websiteUrl); }
    public void onIsoCountryCodeResult(String countryCode) {}
    public void onQrCodeCreated(String qrCodePath) { onCreateQrCode(qrCodePath); }
    public void onServerNoUiTokenInvalid() {}
    /**
     * The no-UI account pairs pass strings by position: account becomes state, and for the custom
     * data calls the second and third strings keep their order.
     */
    public void onServerNoUiUnBind(String account) { onServerNoUiLoginUnBind(account); }
    public void onServerNoUiAccountExit() { onServerNoUiLoginAccountExit(); }
    public void onServerNoUiUploadCustomData(String account, String uploadStatus) { onServerNoUiUploadCustomServerData(account, uploadStatus); }
    public void onServerNoUiCustomDataResult(String account, String key, String value) { onServerNoUiGetCustomServerData(account, key, value); }
    public void onServerNoUiUpdatePhoneMail(String json) { onServerNoUiLoginUpdatePhoneMail(json); }
    public void onServerNoUiGetUnionCode(String json) { onServerNoUiLoginGetUnionCode(json); }
    public void onUnzipResult(int code, String info) { onUnzipPathToPath(code, info); }
    public void onGoogleAssetDownloaded(String moduleName, String assetPath) { onDownloadGoogleAssetSuccess(moduleName, assetPath); }
    public void onGoogleAssetDownloadFailed(String moduleName, int errorCode) { onDownloadGoogleAssetFail(moduleName, errorCode); }
    /**
     * Argument order is kept: a call with "level2", 5000 and 1200 reaches
     * onDownloadGoogleAssetSchedule as module name, total size 5000 and downloaded size 1200.
     */
    public void onGoogleAssetDownloadProgress(String moduleName, long totalSize, long downloadSize) { onDownloadGoogleAssetSchedule(moduleName, totalSize, downloadSize); }
    public void onWatchConnectInit(int connectType) { onInitWatchConnect(connectType); }
    public void onSendMessageToWatchResult(int resultCode) { onWatchMessageSendResult(resultCode); }
    public void onSendFileToWatchResult(int resultCode) { onWatchFileSendResult(resultCode); }
    public void onSendFileProgress(long progress) { onWatchFileSendProgress(progress); }
    public void onCameraAlbumPermissionResult(boolean granted) { onCameraAlbumPermission(granted); }
    public void onPhotoCameraAuthorizationResult(int cameraRequestType, int authResult) {}
    public void onRestoreStaticStarted(List<Map<String, String>> orders) {}
    public void onRefundProductsResult(List<Map<String, String>> items) {}
    public void onCopyToDcimResult(int resultCode) { onCopy2SystemDcim(resultCode); }
    /**
     * From here to the end of this group the methods have no paired name; the int and boolean
     * queries answer 0 or false, and composeText answers null, until overridden.
     */
    public int queryStatus(int queryType) { return 0; }
    public void onError(int errorCode, String errorMsg) {}
    public void onNotice(int code, String msg) {}
    public void onNotify() {}
    public void onMessageResult(int code, String msg) {}
    public int queryCode(int queryType, String key) { return 0; }
    public void onTypedResult(int type, int code, String msg) {}
    public int queryState() { return 0; }
    public void onKeyStatus(String key, int status) {}
    public void onTimedRecord(String type, String key, String value, long time) {}
    public void onStatusResult(int code, String msg) {}
    public String composeText(String first, String second, short flag) { return null; }
    public void onText(String text) {}
    public void onResponse(int code, String msg) {}
    public void onTypedEvent(int type, int code, String msg) {}
    public int queryMode() { return 0; }
    public boolean isEnabled() { return false; }

    /**
     * Deprecated empty methods with no forwarding in either direction.
     */
    @Deprecated
    public void onVideoShown(int advIndex) {}
    @Deprecated
    public void onCertificationNeeded(int state) {}

    // ---- callback.CallbackBase's abstract methods: nothing calls these names and no game event
    // answers to them, so they forward nothing ----
    @Override public void trackStage(int stage) {}
    @Override public void onPause() {}
    @Override public void pauseSession() {}
    @Override public void trackEventWithValue(String eventName, String value) {}
    @Override public void logEvent(String value) {}
    /**
     * getStatus returns 0 for every code until a subclass overrides it.
     */
    @Override public int getStatus(int code) { return 0; }
    @Override public void setValueAt(int id, String value) {}
    @Override public void clearCache() {}
    @Override public void setSlot(int slot) {}
    @Override public void recordResult(int code, String message) {}
    @Override public void stopTimer() {}
    /**
     * startTimer and stopTimer do nothing here, so this class keeps no timing.
     */
    @Override public void startTimer() {}
    @Override public void sendCustomEvent(String eventName, String value) {}
    @Override public void onSlotFailed(int code, String adUnitId) {}
    @Override public void onSlotLoaded(int code, String adUnitId) {}
    @Override public void showMessage(String message) {}
    @Override public void pollState() {}
    @Override public void setUserTag(String userTag) {}
    @Override public void openUrl(String url) {}
    @Override public void notifyError(String message) {}
    @Override public void onProgress(int progress, String info) {}
    @Override public void setPlacement(String placement) {}
    /**
     * release, close, finish and reset are empty too, so calling them on a dispatcher frees or
     * stops nothing in this class.
     */
    @Override public void release() {}
    @Override public void reportSize(int width, int height, String extra) {}
    @Override public void addParam(String key, String value) {}
    @Override public void requestAd(String adUnitType) {}
    @Override public void showAd(String adUnitType) {}
    @Override public void reportLocation(int status, String countryCode, String countryName, String region, String city, double latitude, double longitude) {}
    @Override public void setHeader(String key, String value) {}
    @Override public void setConfig(String key, String value) {}
    @Override public void setRewardList(List<Map<String, String>> rewardList) {}
    @Override public void setTimestamp(long timestamp) {}
    /**
     * indexOfItem returns 0 for any id and name unless overridden.
     */
    @Override public int indexOfItem(int id, String name) { return 0; }
    @Override public void onItemSelected(int position, String id) {}
    @Override public void setToken(String token) {}
    @Override public void logDetail(int code, String reason, String parameter, String extra) {}
    @Override public void setVolume(int volume) {}
    @Override public void onSizeChanged(int width, int height, String extra) {}
    /**
     * getDuration returns 0 here.
     */
    @Override public int getDuration() { return 0; }
    @Override public void setTitle(String title) {}
    @Override public void setKeyValue(String key, String value) {}
    @Override public void setQuality(int quality) {}
    @Override public void setMode(int mode) {}
    @Override public void setBounds(int width, int height) {}
    @Override public void setLabelIndex(String labelId, int index) {}
    @Override public void finish() {}
    @Override public void putValue(String key, String value) {}
    @Override public void reportFailure(int code, String url, String reason) {}
    @Override public void onAppStart() {}
    @Override public void setCookie(String name, String value) {}
    @Override public void setPriority(int priority) {}
    @Override public void setMuted(boolean mute) {}
    @Override public void setTextAt(int index, String text) {}
    @Override public void setIconAt(int index, String iconUrl) {}
    @Override public void setDeepLink(String deepLink) {}
    @Override public void setBody(String text) {}
    @Override public void reportDetail(int code, String url, String reason) {}
    @Override public void setItems(List<Map<String, String>> items) {}
    @Override public void recordTiming(String category, String subcategory, String label, long durationMs) {}
    @Override public void setDelay(int index, long delay) {}
    @Override public void setNameAt(int index, String creativeId) {}
    @Override public void trackPurchase(String productId, String productId2, String currency, String price, long durationMs, String eventSource) {}
    @Override public void setSource(String sourceUrl) {}
    @Override public void refresh() {}
    @Override public void logWarning(String tag, String message) {}
    @Override public void setRetryCount(int retryCount) {}
    @Override public void setLabel(int position, String labelId) {}
    @Override public void setDescription(int index, String description) {}
    @Override public void setSubtitle(String subtitle) {}
    @Override public void setLegacyIndex(int index) {}
    @Override public void setIndex(int index) {}
    @Override public void close() {}
    @Override public void setEntry(String qualityId, String method) {}
    @Override public void setVisible(boolean visible) {}
    @Override public void onResume() {}
    @Override public void setOptions(List<Map<String, String>> qualityList) {}
    @Override public void setLimit(int limit) {}
    @Override public void setSize(int width, int height) {}
    @Override public void setTypeName(int index, String typeId) {}
    @Override public void setExtra(String key, String value) {}
    @Override public void logFull(String tag, String message, String reason) {}
    @Override public void setOffset(int versionCode) {}
    @Override public void setMessageAt(int index, String message) {}
    @Override public void setStatusText(String statusText, int value) {}
    @Override public void setFilter(String filterId) {}
    @Override public void setOrientation(int orientation) {}
    @Override public void reportRange(String tag, long start, long end) {}
    /**
     * formatKey returns null, like composeText and onGameSocketMessage above, so callers must
     * handle null.
     */
    @Override public String formatKey(String key, String value, short c) { return null; }
    @Override public void setHint(String hint) {}
    @Override public void setColor(int color) {}
    @Override public void setCode(String code) {}
    @Override public void setBrand(String brand) {}
    @Override public void setRows(List<Map<String, String>> rows) {}
    @Override public void setFieldAt(String key, int index, String source) {}
    @Override public void setName(String name) {}
    @Override public void reset() {}
    @Override public void setCaption(int index, String value) {}
    @Override public void setRegion(int xMin, int maxX, String symbolName) {}
    /**
     * getCount returns 0 and isReady below returns false, so without overrides a dispatcher
     * reports an empty count and never reports ready.
     */
    @Override public int getCount() { return 0; }
    @Override public void setProperty(String key, String value) {}
    @Override public void setAlpha(int alpha) {}
    @Override public void setNote(String note) {}
    @Override public void setWidth(int width) {}
    @Override public void setHeight(int height) {}
    @Override public boolean isReady() { return false; }
    /**
     * setOldMode, like setMode above, accepts its argument and discards it.
     */
    @Override public void setOldMode(int mode) {}
}
