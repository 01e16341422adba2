/*
 * Formats one debug message as a framed Logcat block: a header with the optional thread name and
 * up to methodCount caller frames, the body split into 4000-character pieces, and a closing rule.
 * init stores the tag in the single shared Settings and returns it, so the level, thread and frame
 * options can be chained onto it. Every later print reads those shared values.
 */
package applog;

import android.util.Log;

import com.orhanobut.logger.LogLevel;

/**
 * Pretty log of the network engines' exchanges, set up as orhanobut Logger 1.x is:
 * init(tag).hideThreadInfo().logLevel(level).methodCount(n). print() writes one message to
 * Logcat in chunks that fit a Logcat line, framed, with the calling methods unless hidden.
 */
public class AppLogger {
    /**
     * Body slice length, so a 9000-character message prints as slices of 4000, 4000 and 1000.
     */
    private static final int CHUNK = 4000;
    private static final Settings settings = new Settings();

    public static class Settings {
        private String tag = "AppLogger";
        private boolean showThreadInfo = true;
        private LogLevel logLevel = LogLevel.FULL;
        private int methodCount = 2;

        public Settings hideThreadInfo() {
            showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel level) {
            logLevel = level;
            return this;
        }

        public Settings methodCount(int count) {
            // Negative counts are clamped to 0, which prints no caller frames.
            methodCount = Math.max(count, 0);
            return this;
        }
    }

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void print(String message) {
        // A NONE level or a null message prints nothing at all, not even the frame.
        if (settings.logLevel == LogLevel.NONE || message == null) {
            return;
        }
        StringBuilder head = new StringBuilder("┌────────────────────────────────\n");
        if (settings.showThreadInfo) {
            head.append("│ Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 print, 2 the caller.
        for (int i = 2; i < trace.length && i < 2 + settings.methodCount; i++) {
            // With methodCount 2 this appends frames 2 and 3, which are the caller of print and
            // that caller's caller; a shorter stack stops at trace.length.
            head.append("│ ").append(trace[i].getClassName()).append('.')
                    .append(trace[i].getMethodName()).append(" (").append(trace[i].getFileName())
                    .append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        Log.d(settings.tag, head.toString());
        for (int start = 0; start < message.length(); start += CHUNK) {
            Log.d(settings.tag, "│ " + message.substring(start, Math.min(message.length(), start + CHUNK)));
        }
        Log.d(settings.tag, "└────────────────────────────────");
    }
}
