/*
 * Static bridge functions that script-side calls use to reach SDK state: each takes a BridgeCall,
 * an argument list or nothing, and reads from or forwards to the call, AdQualityRegistry,
 * AdQualityController, ConfigManager, ActivityTracker or the report and info classes. Almost every
 * method first advances one of two shared static counters, opIndex and opCounter, by a fixed step
 * modulo 128 and checks the parity of the result. Each counter is seeded from the other, so the
 * order of calls across the class decides their values. The counters are plain statics with no
 * locking, while decodeString serialises its own work on DecodeState.lock.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.List;

import org.json.JSONObject;

/**
 * Extends BridgeBase for its getArg and getArgsFrom helpers, which pull typed values out of the
 * positional argument lists passed from the bridge.
 */
public final class SdkBridgeFunctions extends BridgeBase {

    // Key material mixed into every character produced by decodeString.
    private static int cipherKey = 647566062;
    /**
     * cipherMask and cipherSalt are XORed, together with cipherKey, into every character that
     * decodeString emits, so changing any of them changes all decoded text.
     */
    private static char cipherMask = 0;
    private static long cipherSalt = 0;
    /**
     * Shared counters kept in 0..127 by the modulo-128 updates; a method usually writes one of
     * them from the other plus a constant, then tests whether the new value is even.
     */
    private static int opIndex = 1;
    private static int opCounter = 0;

    /**
     * Takes an event name from argument 0 and a JSONObject payload from argument 1, hands both to
     * the call and returns null. With the initial opIndex of 1, opCounter becomes (1 + 3) % 128 =
     * 4.
     */
    public static Object sendEvent(BridgeCall call, List<Object> args) {
        int i = opIndex + 3;
        i = i % 128;
        opCounter = i;

        boolean assertionsDisabled = i % 2 == 0;

        // Arguments are picked by position, so a caller that swaps name and payload gets whatever
        // getArg yields for the wrong type instead of a reordered call.
        call.dispatch(getArg(args, 0, String.class), getArg(args, 1, JSONObject.class));

        int i2 = opIndex + 77;
        i2 = i2 % 128;
        opCounter = i2;

        boolean assertionsDisabled2 = i2 % 2 == 0;
        return null;
    }

    /**
     * Passes an ad call on to the registered AdEventHandler: argument 0 is the handler-side name
     * and everything from index 1 on becomes its argument list. Returns null whether or not a
     * handler exists.
     */
    public final Object invokeAdCall(List<Object> args) {
        String name = BridgeBase.getArg(args, 0, String.class);
        List<Object> argsFrom = getArgsFrom(args, 1);
        // The handler is looked up on every call rather than cached, so one registered later is
        // picked up by the next call.
        AdEventHandler adEventHandler = AdQualityRegistry.getInstance().getAdEventHandler();
        boolean assertionsDisabled = adEventHandler == null;
        // With no handler registered the call is dropped silently and only the counter update
        // below runs.
        if (!assertionsDisabled) {
            int i = opIndex + 87;
            i = i % 128;
            opCounter = i;

            boolean assertionsDisabled2 = i % 2 == 0;
            adEventHandler.handle(name, argsFrom);
            if (!assertionsDisabled2) {
                throw null;
            }
        }

        int i2 = opIndex + 113;
        i2 = i2 % 128;
        opCounter = i2;

        boolean assertionsDisabled3 = i2 % 2 == 0;
        return null;
    }

    /**
     * Reads a ListenerInfo from argument 0 and schedules it through the call, so the listener runs
     * later and this method returns null at once; the callback is never called directly from here.
     */
    public final Object runOnListener(BridgeCall call, List<Object> args, BridgeCallback callback) {
        int i = opCounter + 23;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        ListenerInfo listenerInfo = BridgeBase.getArg(args, 0, ListenerInfo.class);

        // A missing or mistyped listener argument means nothing is posted and the caller gets no
        // signal beyond the null result.
        if (listenerInfo != null) {
            // call and callback are captured by the Runnable, so they must stay usable until the
            // posted work runs.
            call.post(new Runnable() {
                public final void run() {
                    listenerInfo.invoke(call, callback);
                }
            });
            int i3 = opCounter + 59;
            opIndex = i3 % 128;

            boolean assertionsDisabled2 = i3 % 2 == 0;
        }
        return null;
    }

    /**
     * Logs the string in argument 0 through Logger2, using a tag produced by decodeString.
     */
    public static Object logMessage(List<Object> args) {
        int i = opCounter + 81;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        // Only the bits of the maximum fling velocity above bit 15 survive the shift, and that
        // value becomes the character XORed into the key's first word.
        int i3 = ViewConfiguration.getMaximumFlingVelocity() >> 16;

        // intern() makes every call return the same String instance for the decoded tag, even
        // though it is decoded afresh each time.
        Logger2.log(decodeString("\000\000\000\000", (char) i3, "\uD03E\u5895\uB2DD\u356D\u7D48\u4C93\u786F\u2198\u7100\u9961\u40A3\u613C", ViewConfiguration.getMinimumFlingVelocity() >> 16, "\u920C\u8E81\u89DE\uB09E").intern(), BridgeBase.getArg(args, 0, String.class));

        int i4 = opIndex + 71;
        int i5 = i4 % 128;
        opCounter = i5;

        boolean assertionsDisabled2 = i5 % 2 == 0;
        if (assertionsDisabled2) {
            return null;
        }

        throw null;
    }

    /**
     * Returns the call's Context unchanged. Example: an opCounter of 4 gives opIndex = (4 + 65) %
     * 128 = 69, and opCounter then becomes (69 + 109) % 128 = 50.
     */
    public static Object getContext(BridgeCall call) {
        int i = opCounter + 65;
        opIndex = i % 128;

        int i2 = i % 2;
        Context context = call.getContext();

        int i3 = opIndex + 109;
        opCounter = i3 % 128;

        int i4 = i3 % 2;
        if (i4 != 0) {
            int i5 = 49 / 0;
        }
        return context;
    }

    /**
     * Returns the call's JSON parameters as they are, without copying or validating them.
     */
    public static JSONObject getParamsJson(BridgeCall call) {
        int i = opCounter + 7;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        org.json.JSONObject jSONObject = call.getJsonParams();
        int i3 = opCounter + 25;
        int i4 = i3 % 128;
        opIndex = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        return jSONObject;
    }

    /**
     * Returns the raw parameters object of the call typed as Object, for bridge code that needs
     * the whole object rather than one field.
     */
    public static Object getParamsObject(BridgeCall call) {
        int i = opCounter + 95;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        Object obj = call.getParams();
        if (assertionsDisabled) {
            int i5 = 74 / 0;
        }

        int i3 = opIndex + 111;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        if (assertionsDisabled2) {
            return obj;
        }

        throw null;
    }

    /**
     * Reads the name from the call's metadata, not from its parameters.
     */
    public static String getNameParam(BridgeCall call) {
        int i = opIndex + 87;
        int i2 = i % 128;
        opCounter = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        String name = call.getMeta().getName();

        int i3 = opCounter + 87;
        int i4 = i3 % 128;
        opIndex = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        if (!assertionsDisabled2) {
            return name;
        }

        throw null;
    }

    /**
     * Returns the value field of the call's parameters; getSecondaryString, getHeaderValue and
     * getLabel read the other fields of the same params object.
     */
    public static String getStringValue(BridgeCall call) {
        int i = opCounter + 107;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        String value = call.getParams().getValue();

        int i3 = opIndex + 83;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        return value;
    }

    /**
     * Returns the secondary field of the call's parameters.
     */
    public static String getSecondaryString(BridgeCall call) {
        int i = opCounter + 61;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        BridgeParams params = call.getParams();
        if (assertionsDisabled) {
            params.getSecondary();
            throw null;
        }

        String secondary = params.getSecondary();

        int i3 = opCounter + 57;
        int i4 = i3 % 128;
        opIndex = i4;

        boolean assertionsDisabled3 = i4 % 2 != 0;
        if (!assertionsDisabled3) {
            int i5 = 28 / 0;
        }
        return secondary;
    }

    /**
     * Returns the header field of the call's parameters; i3 holds one of two character codes
     * chosen by the parity of the new opCounter.
     */
    public static String getHeaderValue(BridgeCall call) {
        int i = opIndex + 47;
        int i2 = i % 128;
        opCounter = i2;

        int i3 = (i2 % 2 != 0) ? 'Y' : '7';
        BridgeParams params = call.getParams();

        if (i3 != 'Y') {
            return params.getHeader();
        }

        params.getHeader();
        throw null;
    }

    /**
     * Returns the label field of the call's parameters.
     */
    public static String getLabel(BridgeCall call) {
        int i = opCounter + 49;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 != 0;
        BridgeParams params = call.getParams();
        if (!assertionsDisabled) {
            params.getLabel();
            throw null;
        }

        String label = params.getLabel();

        int i3 = opIndex + 11;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        return label;
    }

    /**
     * Returns whatever Activity ActivityTracker currently holds, which may be none if no Activity
     * has been tracked.
     */
    public static Activity getCurrentActivity() {
        int i = opCounter + 79;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();

        int i3 = opIndex + 35;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        if (assertionsDisabled2) {
            return activity;
        }

        throw null;
    }

    /**
     * Reports AdQualityController's enabled state; both branches query the same method.
     */
    public static boolean isEnabledFlag() {
        int i = opIndex + 3;
        int i2 = i % 128;
        opCounter = i2;

        boolean assertionsDisabled = i2 % 2 != 0;
        boolean enabled;
        if (!assertionsDisabled) {
            enabled = AdQualityController.getInstance().isEnabled();
        } else {
            enabled = AdQualityController.getInstance().isEnabled();
            int i3 = 35 / 0;
        }

        int i4 = opCounter + 67;
        int i5 = i4 % 128;
        opIndex = i5;

        boolean assertionsDisabled2 = i5 % 2 == 0;
        return enabled;
    }

    /**
     * Returns the controller's double-valued setting as it stands at call time.
     */
    public static double getDoubleSetting() {
        int i = opCounter + 29;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        double doubleValue = AdQualityController.getInstance().getDoubleValue();

        int i3 = opIndex + 87;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        return doubleValue;
    }

    /**
     * Returns the controller's JSON configuration; '!' is character code 33, so the comparison is
     * true exactly when the new opIndex is even.
     */
    public static JSONObject getJsonSettings() {
        int i = opCounter + 33;
        int i2 = i % 128;
        opIndex = i2;

        int i3 = (i2 % 2 == 0) ? '!' : 'B';
        boolean assertionsDisabled = i3 == 33;

        if (!assertionsDisabled) {
            JSONObject jsonConfig = AdQualityController.getInstance().getJsonConfig();
            int i4 = opIndex + 49;
            int i5 = i4 % 128;
            opCounter = i5;
            if (i5 % 2 != 0) {
                int i6 = 61 / 0;
            }
            return jsonConfig;
        }

        AdQualityController.getInstance().getJsonConfig();
        throw null;
    }

    /**
     * Reports whether AdQualityController says it is running, which is queried separately from the
     * enabled flag read by isEnabledFlag.
     */
    public static boolean isActive() {
        int i = opCounter + 49;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        boolean isRunning = AdQualityController.getInstance().isRunning();

        int i3 = opIndex + 61;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        return isRunning;
    }

    /**
     * Despite the name, returns the timestamp stored in the report data from ConfigManager, not a
     * computed duration.
     */
    public static long getDurationValue() {
        int i = opIndex + 115;
        int i2 = i % 128;
        opCounter = i2;

        boolean assertionsDisabled = i2 % 2 != 0;
        if (!assertionsDisabled) {
            return getReportData().getTimestamp();
        }

        getReportData().getTimestamp();
        throw null;
    }

    /**
     * Returns the current wall-clock time in milliseconds from SdkUtils.
     */
    public static long getTimestamp() {
        int i = opIndex + 95;
        int i2 = i % 128;
        opCounter = i2;

        int i3 = (i2 % 2 != 0) ? '=' : '\"';
        boolean assertionsDisabled = i3 == '\"';

        if (assertionsDisabled) {
            long currentTime = SdkUtils.getCurrentTimeMillis();
            int i4 = opIndex + 119;
            opCounter = i4 % 128;
            return currentTime;
        }

        SdkUtils.getCurrentTimeMillis();
        throw null;
    }

    /**
     * Maps the integer in argument 0 to an ISAdQualityAdType and returns its enum constant name in
     * lower case.
     */
    public static String getAdTypeName(List<Object> args) {
        int i = opIndex + 27;
        int i2 = i % 128;
        opCounter = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        // If getArg yields null, the intValue unboxing on the next line throws
        // NullPointerException.
        Integer num = BridgeBase.getArg(args, 0, Integer.class);

        // toLowerCase() without a Locale follows the device's default locale.
        String lowerCase = ISAdQualityAdType.fromInt(num.intValue()).name().toLowerCase();

        int i3 = opIndex + 43;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        if (assertionsDisabled2) {
            return lowerCase;
        }

        throw null;
    }

    /**
     * Returns the SDK version string from the public SDK entry class.
     */
    public static String getSdkVersion() {
        int i = opIndex + 125;
        int i2 = i % 128;
        opCounter = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        String sDKVersion = IronSourceAdQuality.getSDKVersion();

        int i3 = opIndex + 97;
        int i4 = i3 % 128;
        opCounter = i4;

        int i5 = (i4 % 2 != 0) ? '^' : '/';
        boolean assertionsDisabled2 = i5 == '/';

        if (assertionsDisabled2) {
            return sDKVersion;
        }

        throw null;
    }

    // Decodes an obfuscated string using a four-word key stream seeded from str3 and str.
    private static String decodeString(String str, char c, String str2, int charCodeAt, String str3) {
        // Only str3 (key words), str2 (ciphertext) and str (state words) are read; the output has
        // exactly as many characters as str2.
        char[] charArray = (char[]) (str3 != null ? str3.toCharArray() : str3);
        char[] charArray2 = (char[]) (str2 != null ? str2.toCharArray() : str2);
        char[] charArray3 = (char[]) (str != null ? str.toCharArray() : str);

        // DecodeState.index and DecodeState.current are shared statics, so the whole decoding loop
        // must run under this lock to keep concurrent callers from corrupting each other.
        synchronized (DecodeState.lock) {
            // Working copies are mutated below, so cloning keeps the caller's arrays and strings
            // untouched.
            char[] cArr = (char[]) charArray.clone();
            char[] cArr2 = (char[]) charArray3.clone();
            // c alters only the first key word, and charCodeAt only the third state word, before
            // any output is produced.
            cArr[0] = (char) (cArr[0] ^ c);
            cArr2[2] = (char) (cArr2[2] + charCodeAt);

            int length = charArray2.length;
            int index = 0;
            char[] cArr3 = new char[length];
            DecodeState.index = index;

            while (DecodeState.index < length) {
                // Each step mixes a state word with a key word multiplied by 32718 and keeps the
                // remainder modulo 65535 as the next key-stream character.
                DecodeState.current = (char) ((cArr2[(DecodeState.index + 2) % 4] + (cArr[DecodeState.index % 4] * 32718)) % 65535);
                int i = (DecodeState.index + 3) % 4;
                // The quotient of the same sum, using slot (index + 3) % 4 of the key, is kept as
                // a carry in the state slot that the next steps read.
                cArr2[i] = (char) ((cArr2[(DecodeState.index + 2) % 4] + (cArr[i] * 32718)) / 65535);

                // The new character replaces the key word in the same slot, so each output
                // character depends on all earlier steps.
                cArr[i] = DecodeState.current;

                int i2 = DecodeState.index;
                // The ciphertext character is XORed with the fresh key word and the salt.
                char c2 = (char)((charArray2[i2] ^ cArr[i]) ^ cipherSalt);

                // cipherKey and cipherMask are XORed in last, the same for every position.
                cArr3[i2] = (char) (c2 ^ cipherKey ^ cipherMask);

                DecodeState.index = i2 + 1;
            }


            // Builds the result from the decoded buffer; no trimming or validation is done.
            return new String(cArr3);
        }
    }

    /**
     * Fetches the current ReportData from ConfigManager; buildReport and getDurationValue both
     * read through this helper.
     */
    private static ReportData getReportData() {
        int i = opCounter + 83;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        ReportData reportData = ConfigManager.getInstance().getReportData();

        int i3 = opIndex + 75;
        int i4 = i3 % 128;
        opCounter = i4;

        boolean assertionsDisabled2 = i4 % 2 == 0;
        return reportData;
    }

    /**
     * Builds a report JSON from the ReportData fields in fixed order: session id, app key,
     * timestamp, then data payload.
     */
    public static JSONObject buildReport() {
        int i = opIndex + 95;
        int i2 = i % 128;
        opCounter = i2;

        int i3 = (i2 % 2 == 0) ? '_' : '/';

        if (i3 == '_') {
            ReportData reportData = getReportData();
            // The ReportData is fetched once, so all four fields come from the same snapshot.
            return ReportFactory.createReport(reportData.getSessionId(), reportData.getAppKey(), reportData.getTimestamp(), reportData.getDataPayload());
        }

        ReportData reportData2 = getReportData();
        ReportFactory.createReport(reportData2.getSessionId(), reportData2.getAppKey(), reportData2.getTimestamp(), reportData2.getDataPayload());
        throw null;
    }

    /**
     * Creates a new EventInfo on every call; nothing is cached or shared between callers.
     */
    public static EventInfo createEventInfo() {
        EventInfo eventInfo = new EventInfo();
        int i = opIndex + 113;
        int i2 = i % 128;
        opCounter = i2;

        int i3 = (i2 % 2 == 0) ? 'o' : '6';
        boolean assertionsDisabled = i3 == '6';

        if (assertionsDisabled) {
            int i4 = 95 / 0;
        }

        return eventInfo;
    }

    /**
     * Creates a new LogInfo on every call.
     */
    public static LogInfo createLogInfo() {
        LogInfo logInfo = new LogInfo();
        int i = opCounter + 61;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;
        if (!assertionsDisabled) {
            return logInfo;
        }

        throw null;
    }

    /**
     * Creates a new DeviceInfo on every call.
     */
    public static DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        int i = opIndex + 83;
        int i2 = i % 128;
        opCounter = i2;

        boolean assertionsDisabled = i2 % 2 == 0;

        return deviceInfo;
    }

    /**
     * Creates and returns a new ScriptFunctionHandler, despite the method's session-info name.
     */
    public static ScriptFunctionHandler createSessionInfo() {
        ScriptFunctionHandler sessionInfo = new ScriptFunctionHandler();
        int i = opCounter + 83;
        int i2 = i % 128;
        opIndex = i2;

        boolean assertionsDisabled = i2 % 2 == 0;

        return sessionInfo;
    }
}
