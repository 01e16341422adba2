package com.common.common.utils;

import com.common.common.BaseActivityHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Time marks of the launch (System.currentTimeMillis by name) and the durations between them.
 * A duration is null when a mark it needs was not recorded in this process.
 */
public class LaunchTimeRecorder {
    private static final LaunchTimeRecorder instance = new LaunchTimeRecorder();
    /**
     * Concurrent, since marks may be recorded from any thread.
     */
    private final Map<String, Long> marks = new ConcurrentHashMap<>();

    public static LaunchTimeRecorder getInstance() {
        return instance;
    }

    public void recordTime(String name, long timeMs) {
        // A second mark with the same name replaces the first.
        marks.put(name, timeMs);
    }

    public void record(String name, long timeMs) {
        recordTime(name, timeMs);
    }

    public void recordStart(String name) {
        recordTime(name, System.currentTimeMillis());
    }

    /**
     * Milliseconds from the mark until now.
     */
    public Long getDuration(String name) {
        Long start = marks.get(name);
        // Uses wall-clock time, so a clock change between the mark and now can make the result
        // jump or go negative.
        return start == null ? null : System.currentTimeMillis() - start;
    }

    public Long getTime(String name) {
        return getDuration(name);
    }

    /**
     * Milliseconds from the first mark to the second.
     */
    public Long getDuration(String from, String to) {
        Long start = marks.get(from);
        Long end = marks.get(to);
        // Negative when the "to" mark was recorded before the "from" mark.
        return start == null || end == null ? null : end - start;
    }

    /**
     * Reports the time since the event's start as the event with "_duration_ms"; nothing when
     * the start was not recorded.
     */
    public void recordEvent(String name) {
        Long duration = getDuration(name);
        if (duration == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("_duration_ms", duration);
        // The duration is a Long in milliseconds.
        BaseActivityHelper.onNewEvent(name, params);
    }
}
