/*
 * Wires the user info SDK together: init builds a StatisticsClient for the app key of NDConfig and
 * hands it a RemoteService that wraps each upload in the current header. It also gives the client
 * a properties provider that joins the common params with the app's own properties. The public
 * methods act only after init has set client; before that, they do nothing or return null. flush
 * and report also need setEnabled(true). Events are not handled here but passed on to
 * EventStatisticManager.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.common.statistic.ServiceUnavailableException;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import app.util.Logger2;
import statcore.JsonUtils;

/**
 * 用户属性统计（NDUserInfoSDK）：每条记录是当时的用户属性（公共参数 + 应用设置的属性），
 * 由 StatisticsClient 生成、StatisticsUploader 发送。An upload is the header (from the
 * HeaderProvider, read as it is sent) with the records under "data". At init, a changed app
 * version sends a record at once.
 */
public class NewStatisticManager {
    private static final String TAG = "NDStatistic.NDUserInfoSDK";
    private static final NewStatisticManager instance = new NewStatisticManager();

    /**
     * Set by setEnabled from any thread; it gates flush and report but not setUserInfo or init.
     */
    private volatile boolean enabled;
    private StatisticsClient client;

    public interface HeaderProvider {
        JSONObject getHeader();
    }

    public interface CommonParamsProvider {
        JSONObject getCommonParams();
    }

    public interface VersionChecker {
        boolean isVersionChanged();

        void saveVersion();
    }

    private NewStatisticManager() {
    }

    public static NewStatisticManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void init(Context context, final HeaderProvider headerProvider,
                                  final CommonParamsProvider commonParamsProvider,
                                  VersionChecker versionChecker, final RemoteService remoteService) {
        NDConfig config = NDConfig.getInstance(context);
        if (config == null) {
            return;
        }
        // Each upload from StatisticsUploader arrives as JSON array text; this wrapper reads the
        // header at send time and puts the parsed array under "data", so a header change reaches
        // the next request. An empty object is used when the provider gives null.
        RemoteService withHeader = new RemoteService() {
            @Override
            public String request(String domain, String param, boolean flag, SSLSocketFactory sslSocketFactory)
                    throws IOException, JSONException, ServiceUnavailableException {
                JSONObject body = headerProvider.getHeader();
                if (body == null) {
                    body = new JSONObject();
                }
                body.put("data", new JSONArray(param));
                return remoteService.request(domain, body.toString(), flag, sslSocketFactory);
            }
        };
        // The callbacks answer 50 records a batch and 3 retries, and an upload request calls
        // uploadAll on every uploader; the product id is the app key of NDConfig.
        client = StatisticsClient.getInstance(new NDUserInfoConfig(config, config.appKey), withHeader,
                new StatisticsClient.UploadCallbacks() {
                    @Override
                    public boolean isAutoUploadEnabled() {
                        return true;
                    }

                    @Override
                    public void onUploadRequested() {
                        StatisticsUploader.uploadAll();
                    }

                    @Override
                    public int getBatchSize() {
                        return 50;
                    }

                    @Override
                    public int getMaxRetries() {
                        return 3;
                    }
                });
        // client has already been overwritten, so when getInstance gives null the public methods
        // behave as they do before init.
        if (client == null) {
            return;
        }
        // The provider captures this client rather than reading the field, so it keeps reading the
        // super properties of the client it was built for.
        final StatisticsClient current = client;
        client.setPropertiesProvider(new StatisticsClient.PropertiesProvider() {
            @Override
            public JSONObject getProperties() {
                // A fresh object on each call: the common params are merged in first, then the
                // properties the app set.
                JSONObject properties = new JSONObject();
                try {
                    JsonUtils.merge(commonParamsProvider.getCommonParams(), properties);
                    JsonUtils.merge(current.getSuperProperties(), properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return properties;
            }
        });
        // A changed version requests a record at once, and only then is the new version saved.
        if (versionChecker != null && versionChecker.isVersionChanged()) {
            Logger2.info(TAG, "App version changed, report user info.");
            flush();
            versionChecker.saveVersion();
        }
    }

    /**
     * A record of the user info now, sent at once.
     */
    public void flush() {
        StatisticsClient c = client;
        // Unlike report, flush also needs the client itself to be enabled.
        if (enabled && c != null && c.isEnabled()) {
            c.upload(true);
        }
    }

    /**
     * A record of the user info now, sent as the uploader sees fit (at app open).
     */
    public void report() {
        StatisticsClient c = client;
        if (enabled && c != null) {
            c.uploadIfNeeded();
        }
    }

    /**
     * The properties the app set (setUserInfo), or null before init.
     */
    public JSONObject getUserProps() {
        StatisticsClient c = client;
        return c == null ? null : c.getSuperProperties();
    }

    public void setUserInfo(JSONObject userInfo) {
        StatisticsClient c = client;
        if (c != null) {
            c.setSuperProperties(userInfo);
        }
    }

    /**
     * An event goes to the event statistics.
     */
    public void onEvent(String event, JSONObject properties) {
        // Sent at once on the event worker and queued when that fails; the user info path is not
        // used.
        EventStatisticManager.getInstance().trackEvent(event, properties);
    }
}
