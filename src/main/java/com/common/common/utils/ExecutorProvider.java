/*
 * Hands out one process-wide ExecutorProvider and one lazily created cached thread pool, whose
 * threads come from NamedThreadFactory. The name passed to getInstance matters only on the first
 * call, when the constructor stores it in the static typeName. Later calls return the existing
 * instance whatever name they pass.
 */
package com.common.common.utils;

import com.common.common.AppType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    private static Map<String, Object> cache = new HashMap();

    private static String typeName = "common";
    private static String sdkTag = "COM-sdk";
    private static ExecutorService executor = null;
    private static ExecutorProvider instance;

    private ExecutorProvider(String name) {
        ExecutorProvider.typeName = name;
    }

    public static ExecutorProvider getInstance(String name) {
        String type = typeName;
        // The SDK app type maps to the "COM-sdk" tag; any other name keeps the current typeName.
        if (name.equals(AppType.SDK.name)) {
            type = sdkTag;
        }
        if (instance == null) {
            instance = new ExecutorProvider(type);
        }
        return instance;
    }

    public static ExecutorProvider of(String name) {
        return getInstance(name);
    }

    public static ExecutorProvider forAppType(String appType) {
        return getInstance(appType);
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            // Every provider alias and getStatisticsConfig share this single pool.
            executor = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadUtilsThreadPool"));
        }
        return executor;
    }

    /**
     * The executor that the statistics SDK runs on: the shared pool.
     */
    public ExecutorService getStatisticsConfig() {
        return getExecutor();
    }
}
