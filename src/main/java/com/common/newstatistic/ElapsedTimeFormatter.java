/*
 * Formats the time since this object was built, plus an offset, as a string in the configured unit
 * with three decimals, falling back to "0" for out-of-range values or errors.
 */
package com.common.newstatistic;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ElapsedTimeFormatter {

    /**
     * Uses the monotonic elapsed-realtime clock captured at construction, so wall-clock changes do
     * not affect the result.
     */
    private long startTime = SystemClock.elapsedRealtime();
    private long offset;
    private TimeUnit timeUnit;
    String formatElapsed() {
        long elapsed = SystemClock.elapsedRealtime() - startTime + offset;
        try {
            // Negative spans or spans over one day yield "0".
            if (elapsed < 0 || elapsed > DateUtils.DAY_IN_MILLIS) {
                return String.valueOf(0);
            }
            float elapsedFloat;
            if (timeUnit == TimeUnit.MILLISECONDS) {
                elapsedFloat = elapsed;
            } else if (timeUnit == TimeUnit.SECONDS) {
                // For example, 1500 ms becomes 1.5 and formats as "1.500".
                elapsedFloat = 1.f*elapsed / 1000.f;
            } else if (timeUnit == TimeUnit.MINUTES) {
                elapsedFloat =  (1.f*elapsed / 1000.f)/ 60.f;
            } else if (timeUnit == TimeUnit.HOURS) {
                elapsedFloat =  ((1.f*elapsed / 1000.f)/ 60.f) / 60.f;
            } else {
                // Any other unit, including a null one, reports raw milliseconds.
                elapsedFloat = elapsed;
            }
            if (elapsedFloat < 0) return String.valueOf(0);
            // The fixed locale keeps a period as the decimal separator.
            return String.format(Locale.CHINA, "%.3f", elapsedFloat);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(0);
        }
    }
}
