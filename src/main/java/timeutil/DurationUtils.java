package timeutil;

/**
 * VAST time values ("HH:MM:SS" or "HH:MM:SS.mmm") in milliseconds.
 */
public class DurationUtils {
    /**
     * A null, empty or malformed value gives 0.
     */
    public static long toMillis(String duration) {
        if (duration == null) {
            return 0;
        }
        String[] parts = duration.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            double seconds = Double.parseDouble(parts[2]);
            // For example, "00:01:30.500" gives 60000 + 30500 = 90500 ms; fractional seconds are
            // rounded to the millisecond.
            return hours * 3600000L + minutes * 60000L + Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
