/*
 * Adds to the base WebView bridge a commit call that passes the phone string from JavaScript to a
 * CommitListener.
 */
package js.commit;

import android.webkit.JavascriptInterface;

import com.common.common.utils.LogUtils;

import commit.CommitListener;
import host.HostBridgeListener;
import js.bridge.BaseJsBridge;

public class CommitJsBridge extends BaseJsBridge {

    private CommitListener commitListener;

    public CommitJsBridge(HostBridgeListener hostBridgeListener , CommitListener commitListener) {

        super(hostBridgeListener);

        this.commitListener = commitListener;
    }

    /**
     * Does nothing when no CommitListener was given. The host listener is not involved in this
     * call.
     */
    @JavascriptInterface
    public void jsCallMobileCommit(String phone){
        LogUtils.logDebugIfEnabled(tag , "jsCallMobileCommit....> " + phone);

        if (commitListener != null){
            commitListener.onCommit(phone);
        }
    }
}
