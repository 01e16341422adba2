/*
 * Writes a "testType" field into the caller's JSON object in place and sends it as "testEvent"; a
 * JSONException is printed, not thrown.
 */
package app.util;

import com.common.newstatistic.NewStatisticManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TestEventLogger {
    public static void recordTest(String onlineConfigParams, JSONObject param) {
        try {
            param.put("testType", onlineConfigParams);
            NewStatisticManager.getInstance().onEvent("testEvent", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
