/*
 * Asynchronous GET seam for config fetching; results return through Callback as text or error.
 */
package com.common.appconfig.listener;

import java.util.Map;

/**
 * 配置拉取的网络请求接口
 */
public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callback);

    interface Callback {
        void onError(String e);

        void onResponse(String response);
    }
}
