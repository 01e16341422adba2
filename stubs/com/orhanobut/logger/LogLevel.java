package com.orhanobut.logger;

/**
 * Stand-in for orhanobut Logger 1.x's LogLevel (the library is not served): FULL prints, NONE
 * prints nothing.
 */
public enum LogLevel {
    FULL,
    NONE
}
