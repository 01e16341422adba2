/*
 * Static facade that passes every debug, info, warning, error, exception and log-level call
 * straight to one shared Logger instance named MraidLog, so callers never build their own.
 */
package app.mraid.log;

import com.ralrero.iab.utils.Logger;

public class MraidLogger {

    /**
     * Created once when the class loads; it is public, so outside code can use the same instance.
     */
    public static final Logger logger = new Logger("MraidLog");

    public static void logDebug(String debug, String message) {
        logger.clQo(debug, message);
    }

    public static void logInfo(String message) {

        logger.xZp(message);

    }

    public static void logWarning(String tag, String warning) {

        logger.fQI(tag, warning);

    }

    public static void logError(String tag, String error) {

        logger.ljW(tag, error);

    }

    public static void logException(String debug, Throwable exception) {

        logger.BFFNY(debug, exception);

    }


    public static Logger.LogLevel getLogLevel() {
        return logger.rubZd();
    }

    public static void setLogLevel(Logger.LogLevel logLevel) {
        logger.toJV(logLevel);
    }

}
