/*
 * Static entry points that send crash-reporting calls to every BuglyProvider the ServiceLocator
 * returns. Each method fetches the provider list afresh and does nothing when the list is null or
 * empty. Otherwise it calls the same method on each provider in list order. No state is kept here.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;

import locator.ServiceLocator;

public class CrashFlagChecker {

    /**
     * True as soon as any provider reports an exception; false when none do or no provider is
     * registered.
     */
    public static boolean hasException() {
        List<BuglyProvider> bs = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (bs != null && !bs.isEmpty()) {
            for (BuglyProvider b : bs) {
                if (b.isHappenException()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void reportException(int type, String crash, String error, String detail, boolean uploadDumps) {
        List<BuglyProvider> bs = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (bs != null && !bs.isEmpty()) {
            for (BuglyProvider b : bs) {
                // Every provider receives the same arguments, so with two providers one report
                // goes out twice, once through each.
                b.reportException(type, crash, error, detail, uploadDumps);
            }
        }
    }

    public static void setExtrasFromGame(String key, String val) {
        List<BuglyProvider> bs = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (bs != null && !bs.isEmpty()) {
            for (BuglyProvider b : bs) {
                b.setExceptionExtrasFromGameStatic(key, val);
            }
        }
    }

    public static void initBugly(Context context) {
        List<BuglyProvider> bs = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (bs != null && !bs.isEmpty()) {
            for (BuglyProvider b : bs) {
                b.initBugly(context);
            }
        }
    }

    public static void postCatchedException(Throwable ex) {
        List<BuglyProvider> bs = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (bs != null && !bs.isEmpty()) {
            for (BuglyProvider b : bs) {
                b.postCatchedException(ex);
            }
        }
    }

    /**
     * The name AnrMonitorTask uses for hasException.
     */
    public static boolean hasCrashed() {
        // Delegates, so it uses the same provider lookup and returns false when no provider is
        // registered.
        return hasException();
    }
}
