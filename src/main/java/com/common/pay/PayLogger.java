/*
 * Passes each pay-module log call unchanged to the matching LogUtils method; log and logWarn pass
 * the caller's tag, while logDebug and logError pass only the message.
 */
package com.common.pay;

import com.common.common.utils.LogUtils;

public class PayLogger {


    public static void log(String tag,String msg){
        LogUtils.log(tag, msg);
    }

    public static void logWarn(String tag,String msg){
        LogUtils.logWarn(tag, msg);
    }

    public static void logDebug(String msg){
        LogUtils.logDebug(msg);
    }

    public static void logError(String msg){
        LogUtils.logError(msg);
    }

}
