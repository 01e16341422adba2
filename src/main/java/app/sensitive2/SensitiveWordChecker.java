/*
 * Checks text or images for sensitive content through a remote service, using a lazily created
 * singleton. checkSensitive is the entry point: it returns a fixed success reply when the network
 * isn't validated, then dispatches by type to checkText or checkImage. Those build a parameter map
 * holding the identifier from getDbtId, the content and an optional scene, and post hands it with
 * the caller's callback to the SensitiveWordFetcher client. Empty content or an unknown type
 * answers the callback at once with "{}".
 */
package app.sensitive2;

import android.text.TextUtils;

import app.callback2.EventCallback;
import app.sensitive.SensitiveWordFetcher;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkStateChecker;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.VideoConfig;

import java.util.HashMap;
import java.util.Map;

public class SensitiveWordChecker {
    private static SensitiveWordChecker instance;
    private EventCallback client = new SensitiveWordFetcher();

    private SensitiveWordChecker() {
        client = new SensitiveWordFetcher();
    }

    /**
     * Picks the value sent as dbtId: SDK-type apps use the channel dbt id of the current app, and
     * every other type uses the Umeng app key.
     */
    private String getDbtId() {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return ChannelInfoUtils.getDbtId(UserAppHelper.curApp());
        } else {
            return ChannelInfoUtils.getInstance().getUmengAppKey();
        }
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops a thread that
     * waited on the lock from building another one.
     */
    public static SensitiveWordChecker getInstance() {
        if (null == instance) {
            synchronized (SensitiveWordChecker.class) {
                if (null == instance) {
                    instance = new SensitiveWordChecker();
                }
            }
        }
        return instance;
    }

    private void post(String path, Map<String, String> mapParams, VideoConfig<String> callback) {
        client.send(path, mapParams, callback);
    }

    private void logError(String msg) {
        LogUtils.logDebugIfEnabled("Sensitive-online", msg);
    }

    private void checkImage(String checkInfo, String scene, VideoConfig<String> callback) {
        if (TextUtils.isEmpty(checkInfo)) {
            logError("图片为空");
            callback.onResult("{}");
            return;
        }
        String path = "/sensitive/v1/image/check";
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("dbtId", getDbtId());
        // scene is optional: it is added only when non-empty, so the request carries no scene key
        // otherwise.
        if (!TextUtils.isEmpty(scene)) {
            mapParams.put("scene", scene);
        }
        mapParams.put("img", checkInfo);
        post(path, mapParams, callback);
    }

    private void checkText(String checkInfo, String scene, VideoConfig<String> callback) {
        if (TextUtils.isEmpty(checkInfo)) {
            logError("文本为空");
            callback.onResult("{}");
            return;
        }
        String path = "/sensitive/v1/text/check";
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("dbtId", getDbtId());
        mapParams.put("text", checkInfo);
        if (!TextUtils.isEmpty(scene)) {
            mapParams.put("scene", scene);
        }
        post(path, mapParams, callback);
    }

    public void checkSensitive(int type, String checkInfo, String scene, VideoConfig<String> callback) {
        // Without a validated network no request is made, and the caller receives the fixed reply
        // from successResponse rather than an error.
        if (!NetworkStateChecker.getInstance().isNetworkValidated(UserAppHelper.curApp())) {
            callback.onResult(successResponse());
            return;
        }
        logError("三方敏感词检测: type = " + type + " ,checkInfo = " + checkInfo + " ,scene = " + scene);
        // Type 1 selects text and type 2 selects image; any other value is answered with "{}".
        if (type == 1) {
            checkText(checkInfo, scene, callback);
        } else if (type == 2) {
            checkImage(checkInfo, scene, callback);
        } else {
            logError("type 错误");
            callback.onResult("{}");
        }
    }

    private String successResponse() {
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }
}
