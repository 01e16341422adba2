/*
 * Process-wide entry point holding the application context, the active NetConfig and one
 * RequestDispatcher. getInstance lazily creates the shared object with double-checked locking on a
 * volatile field. init must run before requests are added, because the dispatcher and ApiRequest
 * read headers, params, timeout and engine type through getConfig, which is null until then. init
 * also wires up logging and the download manager, and in debug mode logs the whole config as
 * indented JSON.
 */
package com.common.net;

import android.content.Context;

import com.common.net.common.NetEngineType;
import com.common.net.filedownload.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class  NetLib {
    private volatile static NetLib instance = null;
    private Context context;
    private NetConfig config;
    private final RequestDispatcher dispatcher = new RequestDispatcher();

    public static NetLib getInstance() {
        if (instance == null) {
            synchronized (NetLib.class) {
                if (instance == null) {
                    instance = new NetLib();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the request straight to the dispatcher on the calling thread and returns the same
     * object.
     */
    public <T> ApiRequest<T> addRequest(ApiRequest<T> request) {
        dispatcher.dispatch(request);
        return request;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Throws NullPointerException if called before init has set config.
     */
    NetEngineType getEngineType() {
        return config.getEngineType();
    }

    public void init(Context context, NetConfig config) {
        this.context = context;
        this.config = config;
        NetLogs.NetLogger.setDebug(config.isDebug());
        NetLogs.NetLogger.setLogger(config.getLogger());
        DownloadManager.init(context);
        NetLogs.NetLogger.log("Com-NetLib", "NetLib already initialized\uff0ccurrent lib version is 1.0.0.");
        // Debug mode only: headers and params are joined as "[name=value]" runs, for example
        // "[a=1][b=2]", and logged with the timeout as JSON indented by 4; a JSONException is
        // printed and the rest of the dump is skipped.
        if (this.config.isDebug()) {
            JSONObject object = new JSONObject();
            try {
                object.put("CONFIG_DEBUG", this.config.isDebug());
                if (this.config.getHeaders() != null) {
                    StringBuilder builder = new StringBuilder();
                    for (Header2 header : this.config.getHeaders()) {
                        builder.append("[").append(header.getName())
                                .append("=").append(header.getValue()).append("]");
                    }
                    object.put("CONFIG_COMMON_HEADERS", builder.toString());
                }
                if (this.config.getParams() != null) {
                    StringBuilder builder = new StringBuilder();
                    for (Param param : this.config.getParams()) {
                        builder.append("[").append(param.getName())
                                .append("=").append(param.getValue()).append("]");
                    }
                    object.put("CONFIG_COMMON_PARAM", builder.toString());
                }
                object.put("CONFIG_TIMEOUT", this.config.getTimeout());
                NetLogs.NetLogger.log("Com-NetLib", "Configuration shows as follow : \n " + object.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    NetConfig getConfig() {
        return this.config;
    }

}
