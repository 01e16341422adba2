/*
 * Sends three announcement analytics events through BaseActivityHelper.onNewEvent: trigger and
 * show with empty parameter maps, and click with the given click_behavior value as its only
 * parameter.
 */
package announcement.report;

import com.common.common.BaseActivityHelper;

import java.util.HashMap;

/**
 * 公告事件上报: 触发, 展示, 点击
 */
public class AnnouncementReporter {

    public static void reportTrigger() {
        BaseActivityHelper.onNewEvent("announcement_trigger", new HashMap<>());
    }

    public static void reportShow() {
        BaseActivityHelper.onNewEvent("announcement_show", new HashMap<>());
    }

    public static void reportClick(int clickBehavior) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("click_behavior", clickBehavior);
        BaseActivityHelper.onNewEvent("announcement_click", params);
    }
}
