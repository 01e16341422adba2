/*
 * Collects statistic events and uploads them on one scheduled worker thread, which runs direct
 * sends, flushes and periodic ticks one after another. init supplies the NDConfig, the parameter
 * provider and the RemoteService; until it has run, send refuses everything, so events stay
 * queued. start must be called for the periodic loop to run; each tick sends the queue and then
 * schedules the next. The queue is shared by caller threads and the worker, and is only touched
 * under its own lock.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.common.utils.NamedThreadFactory;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.Logger2;
import statcore.JsonUtils;

/**
 * 新事件统计：事件先进入内存队列，由后台线程按间隔（IntervalProvider，缺省为 NDConfig 的时间上限）
 * 批量上报；队列达到 NDConfig 的条数上限时立即上报。An upload is {"data":[events]} with at
 * most the count limit of events; events leave the queue only once the server took them, so a
 * failed upload is sent again at the next tick. trackEvent sends its event at once on its own
 * and queues it when that fails. Each event is the event params (EventParamsProvider), the
 * caller's params and _event, _uuid, _time, _duration (DurationProvider).
 */
public class EventStatisticManager {
    private static final String TAG = "NDStatistic.Event";
    private static final EventStatisticManager instance = new EventStatisticManager();

    /**
     * Events waiting to be sent, oldest first; caller threads add to it and the worker reads and
     * removes from it, each only while holding this list's lock.
     */
    private final List<JSONObject> queue = new ArrayList<>();
    /**
     * One thread runs direct sends, flushes and periodic ticks one at a time, so two uploads never
     * overlap and a batch is removed before the next one is taken.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("NDStatisticsThread"));
    private volatile IntervalProvider intervalProvider;
    private volatile DurationProvider durationProvider;
    private volatile EventParamsProvider paramsProvider;
    private volatile RemoteService remoteService;
    private volatile NDConfig config;
    /**
     * Guarded by this object's lock through the synchronized start, so only the first call
     * schedules the loop.
     */
    private boolean started;

    public interface IntervalProvider {
        int getInterval();
    }

    public interface DurationProvider {
        long getDuration();
    }

    public interface EventParamsProvider {
        JSONObject getEventParams();
    }

    private EventStatisticManager() {
    }

    public static EventStatisticManager getInstance() {
        return instance;
    }

    public void setIntervalProvider(IntervalProvider provider) {
        this.intervalProvider = provider;
    }

    public void setDurationProvider(DurationProvider provider) {
        this.durationProvider = provider;
    }

    public void init(Context context, EventParamsProvider provider, RemoteService service) {
        this.config = NDConfig.getInstance(context);
        this.paramsProvider = provider;
        this.remoteService = service;
    }

    /**
     * Starts the upload loop; later calls do nothing.
     */
    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        scheduleNext();
    }

    public void trackEvent(String event, JSONObject params) {
        // The record is built on the caller's thread, so _time is the moment of the call, not of
        // the send.
        final JSONObject record = buildRecord(event, params);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> single = new ArrayList<>();
                single.add(record);
                // A direct send uses the single form (batchForm false); on refusal or failure the
                // record joins the queue and goes out with a later batch.
                if (!send(single, false)) {
                    enqueue(record);
                }
            }
        });
    }

    public void trackEventBatch(String event, JSONObject params) {
        // enqueue returns the queue size after adding, so with a count limit of 20 the 20th
        // waiting event triggers a flush, and each later one does too while the queue stays at or
        // above 20.
        if (enqueue(buildRecord(event, params)) >= getCountLimit()) {
            flush();
        }
    }

    /**
     * Sends the queue now.
     */
    public void flush() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                sendPending();
            }
        });
    }

    private void scheduleNext() {
        NDConfig c = config;
        // The interval provider wins over the NDConfig time limit, and 60000 ms is used before
        // init; a negative value is clamped to 0 below, so the next tick runs at once.
        long delay = intervalProvider != null ? intervalProvider.getInterval() : c != null ? c.getTimeLimit() : 60000;
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                sendPending();
                // Rescheduling after sendPending makes the interval count from the end of the
                // previous send, so ticks never pile up behind a slow upload.
                scheduleNext();
            }
        }, Math.max(delay, 0), TimeUnit.MILLISECONDS);
    }

    private int enqueue(JSONObject record) {
        synchronized (queue) {
            queue.add(record);
            return queue.size();
        }
    }

    private int getCountLimit() {
        NDConfig c = config;
        // 20 before init; a stored limit of 0 or less becomes 1, because an empty batch would
        // never shrink the queue and sendPending would not end.
        return c == null ? 20 : Math.max(1, c.getCountLimit());
    }

    private void sendPending() {
        while (true) {
            List<JSONObject> batch;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return;
                }
                // The batch copies the oldest events up to the count limit under the lock, so the
                // request itself runs without holding it; for example, 45 queued with a limit of
                // 20 go as 20, 20 and 5.
                batch = new ArrayList<>(queue.subList(0, Math.min(queue.size(), getCountLimit())));
            }
            NDConfig c = config;
            // Queued batches use the batch form only in user register mode; a refused send ends
            // this round and leaves the whole queue for the next tick.
            if (!send(batch, c != null && c.isUserRegisterMode())) {
                return;
            }
            synchronized (queue) {
                // removeAll matches the batch's own objects, so events added while the request was
                // out stay queued.
                queue.removeAll(batch);
            }
        }
    }

    /**
     * True when the server took the events.
     */
    private boolean send(List<JSONObject> events, boolean batchForm) {
        NDConfig c = config;
        RemoteService service = remoteService;
        // Refusing before init, while disabled or with reporting off keeps the events in the queue
        // instead of dropping them.
        if (c == null || service == null || !c.isEnabled() || !c.isReportEnabled()) {
            return false;
        }
        // The current network kind from SystemInformation, such as "WIFI" or "4G", must be one
        // that NDConfig allows.
        if (!c.isNetworkAllowed(SystemInformation.getInstance(c.appContext).getNetworkType())) {
            return false;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("data", new JSONArray(events));
            // Any exception from the request, including a ServiceUnavailableException when the
            // server refuses the data, counts as not taken.
            service.request(c.getBaseUrl(), body.toString(), batchForm, c.getSslSocketFactory());
            return true;
        } catch (Exception e) {
            Logger2.warn(TAG, "Upload failed: " + e.getMessage());
            return false;
        }
    }

    private JSONObject buildRecord(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            EventParamsProvider provider = paramsProvider;
            if (provider != null) {
                // The shared event params go in first, then the caller's params; the underscore
                // fields are put afterwards, so they hold these values even if a source used the
                // same key.
                JsonUtils.merge(provider.getEventParams(), record);
            }
            JsonUtils.merge(params, record);
            record.put("_event", event);
            record.put("_uuid", UUID.randomUUID().toString());
            // A new formatter on each call, since SimpleDateFormat is not thread safe and this
            // runs on caller threads; with no config, the device's default time zone applies.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            NDConfig c = config;
            if (c != null) {
                format.setTimeZone(c.getTimeZone());
            }
            record.put("_time", format.format(new Date()));
            DurationProvider duration = durationProvider;
            if (duration != null) {
                record.put("_duration", duration.getDuration());
            }
        } catch (JSONException e) {
            // A JSON error leaves the record with whatever fields were put before it, and it is
            // still returned and sent.
            e.printStackTrace();
        }
        return record;
    }
}
