/*
 * Sends app-update analytics: each method logs a line and posts one "dbt_app_update" event through
 * StatisticUtils. The "type" key separates install success and dialog display from clicks. Click
 * events set type to "click_type" and name the specific action under a "click_type" key: give up,
 * update entrance, exit game or to market. Each call builds a new map, so events share no state.
 */
package app.update;

import com.common.common.utils.LogUtils;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class UpdateStatistics {
    /**
     * Called from AlertConfigStore.checkConfigChanged when the stored version name differs from
     * the current one.
     */
    public static void reportInstallSuccess() {
        LogUtils.logInfoIfEnabled("Update-UpdateStatisticUtil", "reportInstallPackageSuccess");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "install_package_success");
        StatisticUtils.onNewEvent("dbt_app_update", map);
    }

    public static void reportGiveUpUpdate() {
        LogUtils.logInfoIfEnabled("Update-UpdateStatisticUtil", "reportClickGiveUpUpdate");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_give_up_update");
        StatisticUtils.onNewEvent("dbt_app_update", map);
    }

    public static void reportUpdateEntrance() {
        LogUtils.logInfoIfEnabled("Update-UpdateStatisticUtil", "reportClickUpdateEntrance");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_update_entrance");
        StatisticUtils.onNewEvent("dbt_app_update", map);
    }

    public static void reportDialogShow() {
        LogUtils.logInfoIfEnabled("Update-UpdateStatisticUtil", "reportDialogShow");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "update_dialog_show");
        StatisticUtils.onNewEvent("dbt_app_update", map);
    }

    public static void reportExitGame() {
        LogUtils.logInfoIfEnabled("Update-UpdateStatisticUtil", "reportClickExitGame");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_exit_game");
        StatisticUtils.onNewEvent("dbt_app_update", map);
    }

    public static void reportToMarket() {
        LogUtils.logInfoIfEnabled("Update-UpdateStatisticUtil", "reportClickToMarket");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_to_market");
        StatisticUtils.onNewEvent("dbt_app_update", map);
    }
}
