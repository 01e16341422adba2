/*
 * Keeps one uploader per context and a list of every uploader made, so uploadAll can reach them
 * all. Records wait per product in pending; addRecord adds to it, and scheduleUpload and
 * uploadPending queue send tasks on one static thread shared by all uploaders, so uploads never
 * run in parallel. send cuts batches under the pending lock, sends them without it, and removes a
 * batch only after sendBatch succeeded. getRemoteService, getBatchSize and getMaxRetries are read
 * at each send.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.common.utils.NamedThreadFactory;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.Logger2;

/**
 * Holds the user info records of each product until they are sent, and sends them on one
 * background thread through getRemoteService(), at most getBatchSize() records a request (as a
 * JSON array). A request that fails is tried again up to getMaxRetries() times, 1 s, 2 s, 4 s ...
 * apart; records are removed only once the server took them, so a batch that still fails waits
 * for the next upload.
 */
class StatisticsUploader {
    private static final String TAG = "NDStatistic.NDUserInfoSDK";
    private static final Map<Context, StatisticsUploader> instances = new HashMap<>();
    /**
     * Copy-on-write, so uploadAll can walk the list while another thread creates an uploader.
     */
    private static final List<StatisticsUploader> uploaders = new CopyOnWriteArrayList<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("NDUserInfoUpload"));

    /**
     * Records per product id; a LinkedHashMap, so uploadPending schedules products in the order
     * their first record came.
     */
    private final Map<String, List<JSONObject>> pending = new LinkedHashMap<>();

    StatisticsUploader(Context context) {
        uploaders.add(this);
    }

    static StatisticsUploader getInstance(Context context) {
        synchronized (instances) {
            StatisticsUploader instance = instances.get(context);
            if (instance == null) {
                instance = new StatisticsUploader(context);
                instances.put(context, instance);
            }
            return instance;
        }
    }

    /**
     * Every uploader sends what it holds.
     */
    static void uploadAll() {
        for (StatisticsUploader uploader : uploaders) {
            uploader.uploadPending();
        }
    }

    protected RemoteService getRemoteService() {
        return null;
    }

    protected int getMaxRetries() {
        return 3;
    }

    protected int getBatchSize() {
        return 50;
    }

    protected boolean isAutoUploadEnabled() {
        return true;
    }

    protected void onUploadRequested() {
        uploadPending();
    }

    /**
     * Queues the record; sends the product's records now when asked to, or when a batch is full.
     */
    void addRecord(JSONObject record, String productId, boolean uploadNow) {
        int size;
        synchronized (pending) {
            List<JSONObject> records = pending.get(productId);
            if (records == null) {
                records = new ArrayList<>();
                pending.put(productId, records);
            }
            records.add(record);
            size = records.size();
        }
        // With the default batch size of 50, the 50th waiting record of a product schedules a
        // send; uploadNow schedules one even for a single record.
        if (uploadNow || size >= getBatchSize()) {
            scheduleUpload(productId);
        }
    }

    void scheduleUpload(final String productId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(productId);
            }
        });
    }

    private void uploadPending() {
        List<String> products;
        synchronized (pending) {
            products = new ArrayList<>(pending.keySet());
        }
        for (String productId : products) {
            // Each product gets its own task on the shared worker; a product with an empty list
            // returns at once there.
            scheduleUpload(productId);
        }
    }

    private void send(String productId) {
        RemoteService service = getRemoteService();
        // Without a service nothing is sent, and the records stay pending.
        if (service == null) {
            return;
        }
        while (true) {
            List<JSONObject> batch;
            synchronized (pending) {
                List<JSONObject> records = pending.get(productId);
                if (records == null || records.isEmpty()) {
                    return;
                }
                // Math.max keeps a batch size of 0 or less from giving an empty batch, which would
                // never shrink the list and would keep the loop running; for example, 120 records
                // at 50 go as 50, 50 and 20.
                batch = new ArrayList<>(records.subList(0, Math.min(records.size(), Math.max(1, getBatchSize()))));
            }
            // A batch that still fails after all retries ends this send and keeps it and every
            // later record.
            if (!sendBatch(service, new JSONArray(batch).toString())) {
                return;
            }
            synchronized (pending) {
                // removeAll matches the sent objects, so records added during the request stay for
                // the next batch.
                pending.get(productId).removeAll(batch);
            }
        }
    }

    private boolean sendBatch(RemoteService service, String param) {
        for (int attempt = 0; ; attempt++) {
            try {
                // No domain and no socket factory are passed; the service decides both.
                service.request(null, param, false, null);
                return true;
            } catch (Exception e) {
                Logger2.warn(TAG, "Upload failed (" + (attempt + 1) + "): " + e.getMessage());
                // With getMaxRetries at 3 there are four tries in all, attempts 0 to 3, and the
                // fourth failure gives up.
                if (attempt >= getMaxRetries()) {
                    return false;
                }
            }
            try {
                // Waits 1 s, 2 s and 4 s after attempts 0, 1 and 2; the shift stops at 6, so no
                // wait exceeds 64 s.
                Thread.sleep(1000L << Math.min(attempt, 6));
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the worker can see it, and the batch counts as
                // failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
