/*
 * Host actions the page's JS bridge calls: app name, toast, closing the screen, event report.
 */
package host;

/**
 * 网页 JS 桥调用宿主的接口（BaseJsBridge 转发到这里）
 */
public interface HostBridgeListener {
    String getAppName();

    void showToast(String toast);

    void finishActivity();

    void reportEvent(String event, String val);
}
