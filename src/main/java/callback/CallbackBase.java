/*
 * Provides an abstract set of callback hooks, a factory that picks a concrete implementation from
 * the current app type, and logging helpers that tag each message with that type. getInstance
 * reads UserApp.getAppType(), stores a label for it in the static appType field, and returns the
 * object that NativeCallbackDispatcher or CallbackBridge hands back. The two logging helpers read
 * that shared field, so messages logged before the first getInstance call carry the prefix
 * "Undefined". The many abstract methods hold no logic here; each concrete implementation supplies
 * their behavior.
 */
package callback;

import app.callback.CallbackBridge;
import app.callback.NativeCallbackDispatcher;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; appType and logTag are static, so every instance and both
 * implementations share them.
 */
public abstract class CallbackBase {
    /**
     * Shared by all instances and overwritten on each getInstance call, so the prefix always
     * reflects the most recent lookup rather than the object doing the logging.
     */
    private static String appType = "Undefined";

    /**
     * Not final, yet nothing in this class reassigns it, so every message from both helpers uses
     * this tag.
     */
    private static String logTag = "COM-GameCallbackHelper";

    // Cocos games get their own dispatcher; every other app type uses the generic bridge.
    public static CallbackBase getInstance() {
        // Declared as the base type so either branch's object can be returned; each branch's
        // getInstance result must therefore be a CallbackBase.
        CallbackBase instance;
        // Calling equals on the constant rather than on the looked-up value means a null app type
        // simply fails the test and falls to the else branch.
        if (AppType.COCOS_GAME_APP.equals(UserApp.getAppType())) {
            // Stores the short label "Cocos" instead of the raw app type value, so Cocos logs read
            // "Cocos <msg>".
            appType = "Cocos";
            instance = NativeCallbackDispatcher.getInstance();
        } else {
            // UserApp.getAppType() is called a second time here; a null result makes string
            // concatenation print the prefix as "null".
            appType = UserApp.getAppType();
            instance = CallbackBridge.getInstance();
        }
        return instance;
    }

    /**
     * Builds the message as the prefix, a space, then msg, for example appType "Cocos" and msg
     * "paused" give "Cocos paused", and logs it under logTag.
     */
    protected void logDebugMessage(String msg) {
        LogUtils.logDebugWithTagIfEnabled(logTag, appType + " " + msg);
    }

    /**
     * Uses the same prefix format as logDebugMessage but goes through LogUtils.logDebugIfEnabled,
     * a different LogUtils call.
     */
    protected void logDebugMessageIfEnabled(String msg) {
        LogUtils.logDebugIfEnabled(logTag, appType + " " + msg);
    }

    /**
     * Whatever concrete object getInstance returns must implement every abstract method from here
     * to the end of the class.
     */
    public abstract void trackStage(int stage);

    public abstract void onPause();

    public abstract void pauseSession();

    public abstract void trackEventWithValue(String eventName, String value);

    public abstract void logEvent(String value);

    public abstract int getStatus(int code);

    public abstract void setValueAt(int id, String value);

    public abstract void clearCache();

    public abstract void setSlot(int slot);

    public abstract void recordResult(int code, String message);

    public abstract void stopTimer();

    public abstract void startTimer();

    public abstract void sendCustomEvent(String eventName, String value);

    public abstract void onSlotFailed(int code, String adUnitId);

    public abstract void onSlotLoaded(int code, String adUnitId);

    public abstract void showMessage(String message);

    public abstract void pollState();

    public abstract void setUserTag(String userTag);

    public abstract void openUrl(String url);

    public abstract void notifyError(String message);

    public abstract void onProgress(int progress, String info);

    public abstract void setPlacement(String placement);

    public abstract void release();

    public abstract void reportSize(int width, int height, String extra);

    public abstract void addParam(String key, String value);

    public abstract void requestAd(String adUnitType);

    public abstract void showAd(String adUnitType);

    /**
     * Takes four strings followed by two doubles, so callers must keep latitude before longitude
     * when passing coordinates positionally.
     */
    public abstract void reportLocation(int status, String countryCode, String countryName, String region, String city, double latitude, double longitude);

    public abstract void setHeader(String key, String value);

    public abstract void setConfig(String key, String value);

    /**
     * Takes each reward as a map of string keys to string values inside a list; setItems,
     * setOptions and setRows take the same shape.
     */
    public abstract void setRewardList(List<Map<String, String>> rewardList);

    public abstract void setTimestamp(long timestamp);

    public abstract int indexOfItem(int id, String name);

    public abstract void onItemSelected(int position, String id);

    public abstract void setToken(String token);

    public abstract void logDetail(int code, String reason, String parameter, String extra);

    public abstract void setVolume(int volume);

    public abstract void onSizeChanged(int width, int height, String extra);

    public abstract int getDuration();

    public abstract void setTitle(String title);

    public abstract void setKeyValue(String key, String value);

    public abstract void setQuality(int quality);

    public abstract void setMode(int mode);

    public abstract void setBounds(int width, int height);

    public abstract void setLabelIndex(String labelId, int index);

    public abstract void finish();

    public abstract void putValue(String key, String value);

    public abstract void reportFailure(int code, String url, String reason);

    public abstract void onAppStart();

    public abstract void setCookie(String name, String value);

    public abstract void setPriority(int priority);

    public abstract void setMuted(boolean mute);

    public abstract void setTextAt(int index, String text);

    public abstract void setIconAt(int index, String iconUrl);

    public abstract void setDeepLink(String deepLink);

    public abstract void setBody(String text);

    public abstract void reportDetail(int code, String url, String reason);

    public abstract void setItems(List<Map<String, String>> items);

    public abstract void recordTiming(String category, String subcategory, String label, long durationMs);

    public abstract void setDelay(int index, long delay);

    public abstract void setNameAt(int index, String creativeId);

    /**
     * Both product strings and the price are passed as String while the duration is a long, so
     * numeric parsing, if any, happens in the implementation.
     */
    public abstract void trackPurchase(String productId, String productId2, String currency, String price, long durationMs, String eventSource);

    public abstract void setSource(String sourceUrl);

    public abstract void refresh();

    public abstract void logWarning(String tag, String message);

    public abstract void onError(int code, String reason);

    public abstract void setRetryCount(int retryCount);

    public abstract void setLabel(int position, String labelId);

    public abstract void setDescription(int index, String description);

    public abstract void setSubtitle(String subtitle);

    /**
     * Still abstract despite the deprecation marker, so each implementation must keep providing it
     * alongside setIndex.
     */
    @Deprecated
    public abstract void setLegacyIndex(int index);

    public abstract void setIndex(int index);

    public abstract void close();

    public abstract void setEntry(String qualityId, String method);

    public abstract void setVisible(boolean visible);

    public abstract void onResume();

    public abstract void setOptions(List<Map<String, String>> qualityList);

    public abstract void setLimit(int limit);

    public abstract void setSize(int width, int height);

    public abstract void setTypeName(int index, String typeId);

    public abstract void setExtra(String key, String value);

    public abstract void logFull(String tag, String message, String reason);

    public abstract void setOffset(int versionCode);

    public abstract void setMessageAt(int index, String message);

    public abstract void setStatusText(String statusText, int value);

    public abstract void setFilter(String filterId);

    public abstract void setOrientation(int orientation);

    public abstract void reportRange(String tag, long start, long end);

    /**
     * The only abstract method here that returns a String; its short parameter is passed through
     * as given.
     */
    public abstract String formatKey(String key, String value, short c);

    public abstract void setHint(String hint);

    public abstract void setColor(int color);

    public abstract void setCode(String code);

    public abstract void setBrand(String brand);

    public abstract void setRows(List<Map<String, String>> rows);

    public abstract void setFieldAt(String key, int index, String source);

    public abstract void setName(String name);

    public abstract void reset();

    public abstract void setCaption(int index, String value);

    public abstract void setRegion(int xMin, int maxX, String symbolName);

    public abstract int getCount();

    public abstract void setProperty(String key, String value);

    public abstract void setAlpha(int alpha);

    public abstract void setNote(String note);

    public abstract void setWidth(int width);

    public abstract void setHeight(int height);

    /**
     * Returns a boolean that callers can check before other calls; its meaning is defined by the
     * implementation.
     */
    public abstract boolean isReady();

    /**
     * Deprecated yet abstract like setLegacyIndex, so removing it means changing every
     * implementation as well.
     */
    @Deprecated
    public abstract void setOldMode(int mode);
}
