/*
 * Sends video ad analytics, all under the event "ortb_video_data" with count 1. Error reports
 * carry ad type and error type, plus the URL only when non-empty; reportError passes an empty URL,
 * so that key is left out. State reports carry ad type and a stage label.
 */
package app.ad.video;

import android.text.TextUtils;

import com.common.common.statistic.PurchaseStatistics;

import java.util.HashMap;

public class VideoReport {

    public static void reportVideoError(int adType, String errorType, String url) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("video_ad_type", adType);
        map.put("video_error_type", errorType);
        if (!TextUtils.isEmpty(url)) {
            map.put("video_error_url", url);
        }
        PurchaseStatistics.trackEvent("ortb_video_data", map, 1);
    }

    public static void reportError(int adType, String errorType) {
        reportVideoError(adType, errorType, "");
    }

    public static void reportRotateState(int adType, String rotateState) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("video_ad_type", adType);
        map.put("video_rotate_state", rotateState);
        PurchaseStatistics.trackEvent("ortb_video_data", map, 1);
    }
}
