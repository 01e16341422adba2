package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's AFLogger (only the log level the code sets).
 */
public class AFLogger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }
}
