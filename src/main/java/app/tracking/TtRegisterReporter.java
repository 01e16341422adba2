/*
 * Sends the tt_register event through AppsFlyerTracker at most once per install. Each public
 * report method names a numeric trigger point and calls shouldReport. The event goes out only for
 * a new-install user, when the saved AF_TT_REGISTER flag is not 1, and when that trigger equals
 * the static triggerPoint. After sending, the flag is saved, so any later trigger is refused.
 */
package app.tracking;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

/**
 * tt_register 事件上报工具类
 */
public class TtRegisterReporter {

    /**
     * The trigger point this app uses, shared by every method; left at 0, no report method can
     * pass, because their own points run from 1 to 7.
     */
    public static int triggerPoint = 0;

    public static void log(String message) {
        AppsFlyerTracker.log(message);
    }

    /**
     * 初始化完成时上报 tt_register 事件
     */
    public static void reportInitComplete(Context context) {
        if (!shouldReport(7)) {
            return;
        }
        log("初始化完成上报事件");
        reportTtRegister(context);
    }

    public static void reportRetentionDay2(Context context){
        if (!shouldReport(5)) {
            return;
        }
        log("次日留存day2_start完成上报事件");
        reportTtRegister(context);
    }

    public static void reportRetentionDay3(Context context){
        if (!shouldReport(6)) {
            return;
        }
        log("次日留存day3_start完成上报事件");
        reportTtRegister(context);
    }

    public static void reportPlayTime10Min(Context context){
        if (!shouldReport(1)) {
            return;
        }
        log("游戏时长到10分钟上报事件");
        reportTtRegister(context);
    }

    public static void reportPlayTime40Min(Context context){
        if (!shouldReport(2)) {
            return;
        }
        log("游戏时长到40分钟上报事件");
        reportTtRegister(context);
    }

    /**
     * The parameter hides the static field, so the static value is reached through the class name.
     * Checks run in order: install version, saved flag, zero point, then a match. For example,
     * with triggerPoint set to 2, only reportPlayTime40Min passes.
     */
    public static boolean shouldReport(int triggerPoint) {
        if (!BaseActivityHelper.isInstallVersion(UserAppHelper.curApp())) {
            log("老用户不上报 tt_register 事件");
            return false;
        }

        int sentTtRegister = SharedPreferencesUtil.getInstance().getInt("AF_TT_REGISTER", 0);
        if (sentTtRegister == 1) {
            log("已经上报过 tt_register 事件，不再上报");
            return false;
        }

        if (triggerPoint == 0) {
            log("该APP不需要上报 tt_register 事件");
            return false;
        }
        if (triggerPoint != TtRegisterReporter.triggerPoint) {
            log("触发时机不符合要求不需要上报 tt_register 事件");
            return false;
        }
        log("没有上报过 tt_register 事件,继续上报");
        return true;
    }

    public static void reportTtRegister(Context context) {
        AppsFlyerTracker.getInstance().reportUpEvent(context, "tt_register");
        log("AF上报tt_register事件成功");
        // The flag is written after reportUpEvent returns; if that call throws, no flag is saved
        // and a later trigger can send again.
        SharedPreferencesUtil.getInstance().setInt("AF_TT_REGISTER", 1);
    }
}
