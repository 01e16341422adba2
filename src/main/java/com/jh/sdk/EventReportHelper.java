package com.jh.sdk;

import android.text.TextUtils;

import com.common.common.net.DomainConfigManager;
import com.common.common.statistic.GameInfoProvider;
import com.jh.biddingkit.utils.BiddingThreadUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quadavex.UrlRequester;

/**
 * 广告事件上报（JSON）：普通事件攒够一批再发，展示事件立即发。
 */
public class EventReportHelper {
    private static final String REPORT_PATH = "/AdsEventServ/report.do";
    private static final int BATCH_SIZE = 10;
    private static EventReportHelper instance;
    private final List<HashMap<String, Object>> pending = new ArrayList<>();

    public static synchronized EventReportHelper getInstance() {
        if (instance == null) {
            instance = new EventReportHelper();
        }
        return instance;
    }

    public HashMap<String, Object> getGameParam() {
        HashMap<String, Object> game = GameInfoProvider.getInstance().getGameInfo();
        return game == null ? new HashMap<String, Object>() : game;
    }

    public void reportEventSever(HashMap<String, Object> map) {
        List<HashMap<String, Object>> batch = null;
        synchronized (pending) {
            pending.add(new HashMap<>(map));
            if (pending.size() >= BATCH_SIZE) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
        }
        if (batch != null) {
            send(batch);
        }
    }

    public void reportEventSeverRealTime(HashMap<String, Object> map) {
        List<HashMap<String, Object>> batch;
        synchronized (pending) {
            pending.add(new HashMap<>(map));
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        send(batch);
    }

    private void send(final List<HashMap<String, Object>> batch) {
        final String host = DomainConfigManager.getInstance().getBizDomain("dads");
        if (TextUtils.isEmpty(host)) {
            return;
        }
        BiddingThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                JSONArray array = new JSONArray();
                for (HashMap<String, Object> event : batch) {
                    array.put(new JSONObject(event));
                }
                UrlRequester.postEncrypted(host + REPORT_PATH, 10000, array.toString());
            }
        });
    }
}
