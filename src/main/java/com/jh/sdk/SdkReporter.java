package com.jh.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.statistic.GameInfoProvider;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.CommonUtil;
import com.jh.biddingkit.utils.BiddingThreadUtil;
import com.ads.utils.AdTestUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.quadavex.UrlRequester;

/**
 * 广告数据上报（upType 请求/填充/展示/点击…），GET 到广告统计服务器，参数拼在 query 里。
 */
public class SdkReporter {
    private static final String REPORT_PATH = "/AdsStatServ/report.do";
    private static SdkReporter instance;
    private String reportParams = "";

    public static synchronized SdkReporter getInstance() {
        if (instance == null) {
            instance = new SdkReporter();
        }
        return instance;
    }

    /**
     * 应用级参数（配置更新后重算，appId 来自广告配置）
     */
    public void setReportParams(Context ctx) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", AdsFacade.getInstance().appId);
        map.put("pkg", CommonUtil.getAppPkgName(ctx));
        map.put("appVer", AppVersionHelper.getInstance().getVersionName(ctx));
        map.put("chnl", ChannelConfig.getInstance().getChannel());
        map.put("osVer", Build.VERSION.RELEASE);
        map.put("device", Build.MODEL);
        map.put("cfgVer", AdsFacade.getInstance().cfgVer);
        reportParams = join(map);
    }

    /**
     * 应用级参数加上给出的参数，拼成 k=v&k=v
     */
    public String getParam(HashMap<String, Object> param) {
        if (TextUtils.isEmpty(reportParams) && UserAppHelper.curApp() != null) {
            setReportParams(UserAppHelper.curApp());
        }
        String own = join(param);
        return TextUtils.isEmpty(reportParams) ? own : reportParams + "&" + own;
    }

    /**
     * 游戏信息，以 & 开头
     */
    public String getGameParam() {
        String game = join(GameInfoProvider.getInstance().getGameInfo());
        return TextUtils.isEmpty(game) ? "" : "&" + game;
    }

    public void reportSever(final String query) {
        final String host = DomainConfigManager.getInstance().getBizDomain("dads");
        if (TextUtils.isEmpty(host)) {
            return;
        }
        AdTestUtil.LogDByDebug("reportSever " + query);
        BiddingThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                UrlRequester.get(host + REPORT_PATH + "?" + query, 10000);
            }
        });
    }

    private static String join(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                // UTF-8 is always there
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
