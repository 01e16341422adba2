/*
 * Maps the AppsFlyerProvider route interface onto the AppsFlyerTracker singleton. Each override
 * hands its arguments unchanged to one tracker method and keeps no state or checks of its own, so
 * any ordering or validation belongs to the tracker.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

public class AppsFlyerProviderImpl implements AppsFlyerProvider {
    @Override
    public void initSDK(Application app, boolean isTestUser) {
        AppsFlyerTracker.getInstance().init2(app, isTestUser);
    }

    @Override
    public void onEvent(Context context, String eventName) {
        AppsFlyerTracker.getInstance().reportUpEvent(context, eventName);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerTracker.getInstance().logEvent2(context, eventName, eventValues);
    }


    @Override
    public void onEventRevenue(Context context, Float revenue, String orderId, String contentType, String contentId) {
        AppsFlyerTracker.getInstance().reportRevenue(context, revenue, orderId, contentType, contentId);
    }


    @Override
    public void onEventNextDayStart(Context context) {
        AppsFlyerTracker.getInstance().reportNextDayStart(context);
    }

    /**
     * Online time and its type go to onPlayTime, while the count-only variant below goes to
     * reportTimeLevel instead.
     */
    @Override
    public void onEventOnLineTime(Long time, int type) {
        AppsFlyerTracker.getInstance().onPlayTime(time, type);
    }

    @Override
    public void onEventOnLineTimeNum(int num) {
        AppsFlyerTracker.getInstance().reportTimeLevel(num);
    }

    @Override
    public void manualStartLogSession() {
        // A manual session start reaches only reportDelayEnd; nothing else runs for this call.
        AppsFlyerTracker.getInstance().reportDelayEnd();
    }
}
