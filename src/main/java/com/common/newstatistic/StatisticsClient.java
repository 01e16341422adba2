/*
 * Keeps one statistics client per context and product id, and turns provided properties into
 * upload records. Building a client starts two background preference loads. The first is a
 * process-wide file, loaded once. The second is a per-product file that backs both the enabled
 * flag and the stored super properties. upload assembles a JSON record from the properties
 * provider, base fields and user log info, then hands it to the uploader. Clients made through
 * getInstance get an uploader subclass whose retry, batch and auto-upload behaviour comes from the
 * caller's callbacks.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import util.AdUtils;
import app.util.JsonDateFormatter;
import app.util.Logger2;
import app.util.ObjectUtils;

import prefs.EnabledStore;
import prefs.SuperPropertiesStore;

import com.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

class StatisticsClient {

    /**
     * Two-level cache keyed by context, then productId; getInstance reads and fills it only while
     * holding the map's own lock.
     */
    private static final Map<Context, Map<String, StatisticsClient>> instances = new HashMap<>();
    private final EnabledStore userStore;
    private final SuperPropertiesStore superPropsStore;
    private final StatisticsUploader uploader;
    private final static PrefsLoader prefsLoader = new PrefsLoader();
    /**
     * Assigned on the first construction and reused by later clients; getInstance constructs
     * inside its lock, so that path checks it one client at a time.
     */
    private static Future<SharedPreferences> prefsFuture;
    /**
     * The name is produced at runtime by reversing a literal.
     */
    private static final String PREFS_NAME = ObjectUtils.reverseString("ofniresudn.tsebodew.moc");

    private PropertiesProvider propertiesProvider;
    private SystemInformation systemInfo;
    private NDUserInfoConfig config;

    StatisticsClient(NDUserInfoConfig config) {
        this.config = config;
        if (prefsFuture == null) {
            prefsFuture = prefsLoader.loadPrefs(config.context, PREFS_NAME);
        }
        // E.g. productId "p1" gives PREFS_NAME + "_p1"; both stores get the same future, so they
        // share one file.
        String prefsName = PREFS_NAME + '_' + config.productId;
        Future<SharedPreferences> storedPreferences = prefsLoader.loadPrefs(config.context, prefsName);
        userStore = new EnabledStore(storedPreferences);
        superPropsStore = new SuperPropertiesStore(storedPreferences);
        systemInfo = SystemInformation.getInstance(config.context);
        // This overridable call runs from the constructor; the subclass built in getInstance
        // supplies an uploader wired to its callbacks.
        uploader = createUploader(config.context);

        Logger2.info("NDStatistic.NDUserInfoSDK", String.format(Locale.CHINA,
                "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s",
                "2.4.2.12", config.getLaunchMode().name()
        ));
    }

    public static StatisticsClient getInstance(NDUserInfoConfig config, final RemoteService remoteService, final UploadCallbacks callbacks) {
        // A null config yields null, so callers must check the result.
        if (config == null) {
            Logger2.warn("NDStatistic.NDUserInfoSDK", "Cannot initial SDK instance with null config instance.");
            return null;
        }

        StatisticsClient instance;

        synchronized (instances) {
            Map<String, StatisticsClient> productInstances = instances.get(config.context);
            // Only the first client for a context starts the quit-safely service; later products
            // on that context skip it.
            if (productInstances == null) {
                productInstances = new HashMap<>();
                instances.put(config.context, productInstances);
                // 開Service
                NDQuitSafelyService.getInstance(config.context).startService();
            }

            instance = productInstances.get(config.productId);
            if (instance == null) {
                // callbacks is only dereferenced when the uploader calls these overrides, so a
                // null callbacks fails then, not here.
                instance = new StatisticsClient(config) {
                    @Override
                    protected StatisticsUploader createUploader(Context context) {
                        return new StatisticsUploader(context) {

                            @Override
                            protected RemoteService getRemoteService() {
                                return remoteService;
                            }

                            @Override
                            protected int getMaxRetries() {
                                return callbacks.getMaxRetries();
                            }

                            @Override
                            protected int getBatchSize() {
                                return callbacks.getBatchSize();
                            }

                            @Override
                            protected boolean isAutoUploadEnabled() {
                                return callbacks.isAutoUploadEnabled();
                            }

                            @Override
                            protected void onUploadRequested() {
                                callbacks.onUploadRequested();
                            }
                        };
                    }
                };
                productInstances.put(config.productId, instance);
            }
        }

        return instance;
    }

    boolean isDisabled() {
        return !this.isEnabled();
    }

    public boolean isEnabled() {
        // The stored value is cast to Boolean and unboxed, so a null from the store throws.
        return (Boolean) userStore.get();
    }

    /**
     * Without a provider the record is an empty object; with one, null or invalid properties still
     * give an empty properties object plus base fields. Any exception is printed and the partly
     * filled record is still added.
     */
    void upload(boolean infoUpload) {
        JSONObject properties = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            if (this.propertiesProvider != null) {
                JSONObject props = this.propertiesProvider.getProperties();
                if (props != null && AdUtils.isValidProperties(props)) {
                    JsonDateFormatter.copyWithDates(props, properties);
                }

                dataObj.put("properties", properties);
                this.addBaseFields(dataObj);
                InterstitialListener interstitialListener = InterstitialListener.getInstance();
                JSONObject userLogInfo = interstitialListener.getUserLogInfo();
                if (userLogInfo != null) {
                    // User log info is passed with the record itself as target, not the properties
                    // object.
                    JsonDateFormatter.copyWithDates(userLogInfo, dataObj);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        this.uploader.addRecord(dataObj, this.config.productId, infoUpload);
    }

    public void setPropertiesProvider(PropertiesProvider provider) {
        // Ignored while disabled, so a provider set then is dropped, not deferred.
        if (!this.isDisabled()) {
            this.propertiesProvider = provider;
        }
    }

    protected StatisticsUploader createUploader(Context context) {
        return StatisticsUploader.getInstance(context);
    }

    public JSONObject getSuperProperties() {
        // Locking the store keeps reads from interleaving with the read-merge-commit in
        // setSuperProperties.
        synchronized (superPropsStore) {
            return (JSONObject) superPropsStore.get();
        }
    }

    public void uploadIfNeeded() {
        // With auto upload, a record is built if enabled and the callback is asked to send;
        // otherwise only a later upload for this product is scheduled and no record is added here.
        if (this.uploader.isAutoUploadEnabled()) {
            this.uploadIfEnabled();
            Logger2.info("NDStatistic.NDUserInfoSDK", "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            this.uploader.onUploadRequested();
        } else {
            this.uploader.scheduleUpload(this.config.productId);
        }
    }

    public void uploadIfEnabled() {
        if (this.isEnabled()) {
            this.upload(false);
        }
    }

    public void setSuperProperties(JSONObject superProperties) {
        if (!this.isDisabled()) {
            try {
                if (superProperties != null && AdUtils.isValidProperties(superProperties)) {
                    synchronized (superPropsStore) {
                        // New keys are copied into the stored object, which is then committed, so
                        // stored keys absent from the new set remain.
                        JSONObject oldProps = (JSONObject) superPropsStore.get();
                        JsonDateFormatter.copyWithDates(superProperties, oldProps);
                        superPropsStore.commit(oldProps);
                    }
                } else if (this.config.isDebugMode()) {
                    // Null or invalid input throws only in debug mode, and the catch below prints
                    // it, so callers never receive the exception.
                    throw new NDDebugException("Set super properties failed. Please refer to the SDK debug log for details.");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    void addBaseFields(JSONObject dataObj) throws JSONException {
        String uuid = UUID.randomUUID().toString();

        // A fresh formatter per call avoids sharing SimpleDateFormat across threads; the time is
        // rendered in the config's zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        timeFormat.setTimeZone(this.config.getTimeZone());
        String userTime = timeFormat.format(new Date());

        dataObj.put("report_type", 1);
        dataObj.put("_uuid", uuid);
        dataObj.put("_user_time", userTime);
    }

    /**
     * Passed to getInstance; the uploader subclass forwards to these on every call, so their
     * answers may change between uploads.
     */
    public interface UploadCallbacks {
        boolean isAutoUploadEnabled();

        void onUploadRequested();

        int getBatchSize();

        int getMaxRetries();
    }

    public interface PropertiesProvider {
        JSONObject getProperties();
    }
}
