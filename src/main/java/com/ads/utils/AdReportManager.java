/*
 * Keeps the most recent ad request errors in one shared, synchronized list. reportErrorMsg appends
 * and trims the list to the newest five, init and reportAdSuccess empty it, and getErrorMsgJson
 * renders it as a JSON array of code/msg objects.
 */
package com.ads.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 记录最近的广告请求错误，随上报参数 error_msg 一起发出；请求成功后清空。
 */
public class AdReportManager {
    private static final int MAX_ERRORS = 5;
    private static AdReportManager instance;
    private final LinkedList<ErrorInfo> errors = new LinkedList<>();

    public static synchronized AdReportManager getInstance() {
        if (instance == null) {
            instance = new AdReportManager();
        }
        return instance;
    }

    public synchronized void init() {
        errors.clear();
    }

    public synchronized void reportErrorMsg(ErrorInfo info) {
        errors.addLast(info);
        // Oldest entries drop first, so a sixth error removes the first one.
        while (errors.size() > MAX_ERRORS) {
            errors.removeFirst();
        }
    }

    public synchronized void reportAdSuccess() {
        errors.clear();
    }

    public synchronized String getErrorMsgJson() {
        if (errors.isEmpty()) {
            // With no errors the result is an empty string rather than an empty JSON array.
            return "";
        }
        JSONArray array = new JSONArray();
        for (ErrorInfo info : errors) {
            JSONObject item = new JSONObject();
            try {
                item.put("code", info.code);
                item.put("msg", info.msg);
            } catch (Exception e) {
                // An entry that fails to serialize is skipped rather than aborting the whole
                // array.
                continue;
            }
            array.put(item);
        }
        return array.toString();
    }

    public static class ErrorInfo {
        int code;
        String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
