/*
 * Delivers an announcement request's outcome: data, or tag and message.
 */
package com.common.common.announcement.net;

/**
 * 公告网络回调
 */
public interface NetCallback<T> {
    void onSuccess(T data);

    void onFailed(String tag, String errorMsg);
}
