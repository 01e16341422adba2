/*
 * Exposes methods to WebView JavaScript that log each call and forward it to a HostBridgeListener
 * for the app name, toasts, finishing the activity and event reports. With a null listener every
 * call does nothing, and the app name comes back as an empty string.
 */
package js.bridge;

import android.webkit.JavascriptInterface;

import com.common.common.utils.LogUtils;

import host.HostBridgeListener;

public class BaseJsBridge {

    /**
     * Public and non-final, so subclasses log under this same tag unless they change it.
     */
    public String tag = "BaseJsObject";
    protected HostBridgeListener listener;

    public BaseJsBridge(HostBridgeListener listener){

        this.listener = listener;

    }

    @JavascriptInterface
    public String jsCallMobileGetAppName() {

        LogUtils.logDebugIfEnabled(tag , "jsCallMobileGetAppName....>");
        if (listener != null){
            return listener.getAppName();
        }

        return "";
    }

    @JavascriptInterface
    public void jsCallMobileShowToast(String content) {

        LogUtils.logDebugIfEnabled(tag , "jsCallMobileShowToast....> " + content);

        if (listener  != null){
            listener.showToast(content);
        }

    }

    @JavascriptInterface
    public void jsCallMobileFinishActivity(){

        LogUtils.logDebugIfEnabled(tag , "jsCallMobileFinishActivity....> ");

        if (listener != null){
            listener.finishActivity();
        }

    }

    /**
     * properties is handed on as the raw string that JavaScript sent, without parsing.
     */
    @JavascriptInterface
    public void onNewEvent(String eventId , String properties){

        LogUtils.logDebugIfEnabled(tag , "onNewEvent....> eventId : " + eventId + ",properties : " + properties);
        if (listener != null){
            listener.reportEvent(eventId , properties);
        }
    }
}
