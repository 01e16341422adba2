/*
 * Single-method callback; the submitted content arrives as one JSON string.
 */
package commit;

/**
 * 网页提交内容（CommitJsBridge.jsCallMobileCommit）的回调
 */
public interface CommitListener {
    void onCommit(String json);
}
