/*
 * Fetches the current announcement for this app and channel once the game's first scene has
 * loaded, by queuing a Volley string request on the shared request queue. When the body parses to
 * a response with code "0" and AnnouncementCacheUtil allows it, AnnouncementDialogUtil shows it.
 * Parse failures and network errors are only logged, so nothing is shown and nothing retries.
 */
package announcement;

import android.content.Context;

import announcement.cache.AnnouncementCacheUtil;
import announcement.dialog.AnnouncementDialogUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.net.DomainConfigManager;
import com.google.gson.Gson;
import app.util.Logger2;

/**
 * 公告管理: 游戏首个场景加载完成后向服务器取公告, 缓存允许时弹出。
 */
public class AnnouncementManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile AnnouncementManager instance;
    private static String logTag = "AnnouncementManager";

    private AnnouncementManager() {
    }

    public static AnnouncementManager getInstance() {
        if (instance == null) {
            synchronized (AnnouncementManager.class) {
                if (instance == null) {
                    instance = new AnnouncementManager();
                }
            }
        }
        return instance;
    }

    private void log(String logStr) {
        Logger2.logDebugIfEnabled("COM-AnnouncementProvider", logTag + "-" + logStr);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        log("initInGameFirstSceneLoadEnd");
        // The host comes from the domain config under the "announcement" business key; the query
        // carries the app key as dbtId and the channel as chnl.
        String domain = DomainConfigManager.getInstance().getBizDomain("announcement");
        String url = domain + "/AnnouncementServ/announcement/getInfo?dbtId=" + UserApp.curApp().getUmengAppKey()
                + "&chnl=" + UserApp.curApp().getAppChannel();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                log("onResponse:" + body);
                AnnouncementGetInfoResponse response;
                try {
                    response = new Gson().fromJson(body, AnnouncementGetInfoResponse.class);
                } catch (Exception e) {
                    log("parse error:" + e);
                    return;
                }
                // 只有 code "0" 才算有公告
                if (response == null || !"0".equals(response.getCode())) return;
                // The cache util decides, from the parsed response, whether this announcement may
                // be shown.
                if (AnnouncementCacheUtil.getInstance().canShowAnnouncement(response)) {
                    AnnouncementDialogUtil.getInstance().showAnnouncementDialog(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("onErrorResponse:" + error);
            }
        }) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The application context keeps the shared queue from holding on to a short-lived context
        // such as an activity.
        VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
    }
}
