/*
 * Forwards the announcement route's single callback, for when the first in-game scene has finished
 * loading, to the AnnouncementManager singleton, after writing a debug log under a fixed tag.
 */
package app.tracking;

import android.content.Context;

import announcement.AnnouncementManager;
import com.common.common.utils.LogUtils;
import com.common.route.announcement.AnnouncementProvider;

/**
 * 公告面板接口提供类
 */
public class AnnouncementProviderImpl implements AnnouncementProvider {

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        log("initInGameFirstSceneLoadEnd");
        AnnouncementManager.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    private void log(String msg) {
        LogUtils.logDebugIfEnabled("COM-AnnouncementProvider", "Imp-" + msg);
    }
}
