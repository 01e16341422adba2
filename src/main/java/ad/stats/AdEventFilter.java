/*
 * Renames and holds back video ad statistics events, keeping parameters from one event so they can
 * be merged into a later one. isFilteredEvent returns true for api_ad, dbt_ad_videoComplete and
 * video_play, and caches the parameters of the last two. filterEvent turns a video dbt_ad_show
 * into video_play and merges in the cached play parameters. It also merges the complete
 * parameters, or failing those the show parameters, into video_success. Both methods share the
 * static caches, so results depend on call order, and in an SDK project nothing is changed.
 */
package ad.stats;

import android.text.TextUtils;

import com.common.common.AppConfigStore;
import com.common.common.utils.LogUtils;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class AdEventFilter {

    private static String tag = "AdShowEventFilter";

    private static String apiAdEvent = "api_ad";
    private static String videoCompleteEvent = "dbt_ad_videoComplete";
    private static String videoPlayEvent = "video_play";
    private static String videoSuccessEvent = "video_success";
    private static String showEvent = "dbt_ad_show";

    private static int adzTypeVideo = 4;
    /**
     * Holds the last video show's parameters without jhsdk and adz_type. video_success uses them
     * only when no complete parameters are cached.
     */
    private static HashMap<String, Object> pendingShowParams = new HashMap<>();
    private static HashMap<String, Object> completeParams = new HashMap<>();
    private static HashMap<String, Object> pendingPlayParams = new HashMap<>();
    /**
     * Read once when the class loads, so a later config change has no effect here.
     */
    private static boolean isSdkProject = AppConfigStore.getBoolean("SDK_PROJECT", false);

    public static String filterEvent(String event, HashMap<String, Object> params) {

        if (isSdkProject) {
            LogUtils.logDebugIfEnabled(tag, "curr project is sdk ");
            return event;
        }

        if (TextUtils.equals(showEvent, event)) {
            if (params == null || params.get("adz_type") == null) {
                return event;
            }

            // adz_type must be an Integer here. The value 4 marks a video slot, and any other
            // value passes through unchanged.
            int adzType = (Integer) params.get("adz_type");
            if (adzType != adzTypeVideo) {
                return event;
            }

            if (params.containsKey("jhsdk")) {
                params.remove("jhsdk");
            }
            if (params.containsKey("adz_type")) {
                params.remove("adz_type");
            }

            // Cached before the play parameters are merged in, so the copy kept for video_success
            // holds only the show's own fields.
            cacheShowParams(params);

            // 把 play 缓存的参数合并到 show 事件中.(可能为空)
            params.putAll(pendingPlayParams);
            // Cleared so that one cached video_play feeds only the next video show.
            pendingPlayParams.clear();

            LogUtils.logDebugIfEnabled(tag, "convert event_id form " + event + " to " + videoPlayEvent);
            return videoPlayEvent;
        } else if (TextUtils.equals(videoSuccessEvent, event)) {
            // 把complete缓存的参数合并到success事件中，没有时用show缓存的参数。

            if (params != null) {

                // Because jhsdk is removed first, a complete cache holding only jhsdk counts as
                // empty: {jhsdk} becomes {} and the show parameters are used instead.
                if (completeParams.containsKey("jhsdk")) {
                    completeParams.remove("jhsdk");
                }

                if (completeParams.isEmpty()) {
                    params.putAll(pendingShowParams);
                    pendingShowParams.clear();
                } else {
                    params.putAll(completeParams);
                    completeParams.clear();
                }
            }

            // This check runs even when params is null. Play parameters still pending here are
            // reported as a dbt_ad_show with adz_type 4 through StatisticUtils.
            if (!pendingPlayParams.isEmpty()) {
                HashMap<String, Object> showParams = new HashMap<>();
                showParams.put("adz_type", adzTypeVideo);

                StatisticUtils.onNewEvent(showEvent, showParams, new int[]{1});
            }
        }

        return event;
    }


    public static boolean isFilteredEvent(String event, HashMap<String, Object> params) {

        if (isSdkProject) {
            LogUtils.logDebugIfEnabled(tag, "curr project is sdk ");
            return false;
        }

        if (TextUtils.equals(apiAdEvent, event)) { // api_ad
            return true;
        } else if (TextUtils.equals(videoCompleteEvent, event)) { // dbt_ad_videoComplete
            cacheCompleteParams(params);
            return true;
        } else if (TextUtils.equals(videoPlayEvent, event)) { // video_play
            cachePlayParams(params);
            return true;
        }

        return false;
    }

    /**
     * Each cache keeps only the latest event's parameters, and a null map leaves the previous
     * cache untouched.
     */
    private static void cachePlayParams(HashMap<String, Object> params) {

        if (params != null) {
            pendingPlayParams.clear();
            pendingPlayParams.putAll(params);
        }
    }

    private static void cacheShowParams(HashMap<String, Object> params) {

        if (params != null) {
            pendingShowParams.clear();
            pendingShowParams.putAll(params);
        }
    }

    private static void cacheCompleteParams(HashMap<String, Object> params) {

        if (params != null) {
            completeParams.clear();
            completeParams.putAll(params);
        }
    }

}
