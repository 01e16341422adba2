/*
 * Ten constants; declaration order fixes each constant's ordinal value.
 */
package com.utils;

/**
 * 竞价平台状态
 */
public enum AdsBidStatus {
    DEFAULT, REQUEST, BID_FIL, RESULT, NOBID, LOAD, LOAD_SUC, LOAD_FAIL, SHOW, CLOSE
}
