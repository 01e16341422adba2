/*
 * Supplies the default device, app and network values that go into bidding requests, through a
 * lazily created singleton. Most getters compute a value once, store it in the shared bidParam map
 * under a key matching the getter name, and on later calls read it back through PriceFormatUtil
 * conversions, so values such as orientation or screen size stay fixed from their first call.
 * Language, region and time zone are read fresh each time and fall back to constants when empty.
 * getUa and getConnectionType add their own caching twists, described at each.
 */
package com.jh.biddingkit.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.common.UserApp;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.AdIdHelper;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.ReverseBase64Codec;

import java.util.HashMap;
import java.util.UUID;

/**
 * @describe 招投标中默认的请求参数
 */
public class BidParamProvider {

    public static final int VUNGLE_ID = 7;
    public static final int GDT_ID = 1;
    public static final int ADCOLONY_ID = 38;
    public static final int MTG_ID = 15;
    public static final int ALGORIX_ID = 39;
    public static final int ALGORIX_VIDEO_WT = 720;
    public static final int ALGORIX_VIDEO_HT = 1280;
    public static final int SMAATO_ID = 31;

    public static final int DEFAULT_BANNER_WT = 320;
    public static final int DEFAULT_BANNER_HT = 50;
    public static final int INTER_AD_BANNER_HT = 480;
    public static final int DEFAULT_INTER_WT = 0;
    public static final int DEFAULT_INTER_HT = 0;
    public static final int DEFAULT_VIDEO_WT = 0;
    public static final int DEFAULT_VIDEO_HT = 0;
    public static final int DEFAULT_NATIVE_WT = -1;
    public static final int DEFAULT_NATIVE_HT = -1;
    public static final String DEFAULT_VIDEO_TYPE = "rewarded";

    public static final int VIDEO_WT = 1080;
    public static final int VIDEO_HT = 1920;

    public static final String ADV_BIDDING_REQUEST_BID = "/BiddingServer/bid/reqBid";
    public static final String ADV_BIDDING_NOTIFY_BID = "/BiddingServer/bid/reportRes";
    public static final String ADV_BIDDING_REQUEST_BIDBKS = "/BiddingServer/bid/reqBks";
    public static final String ADV_BIDDING_REQUEST_BIDLIST = "/BiddingServer/bid/reqBidList";

    /**
     * Three auction type codes, 0, 1 and 2; callers compare against these exact ints.
     */
    public static final int  AUCTION_TYPE_C2S = 0;
    public static final int AUCTION_TYPE_S2S = 1;
    public static final int AUCTION_TYPE_BKS = 2;

    private static final int BID_TYPE = 1;

    private static final String AES_KEY = "==BW9AWHZIaCdryYYO1Z1MbE";
    private static final double API_VER = 1.1;
    private static final String LANGUAGE = "CN";
    private static final String REGION = "CN";
    private static final String TIME_ZONE = "CN";

    public static final int TEST_MODE = 0;
    public static final int DEFAULT_LMT = 0;
    public static final int DEFAULT_COPPA = 0;
    public static final int DEFAULT_DNT = 0;
    public final static int DEFAULT_TIMEOUT_MS = 10000; // 超时时间


    private static final int LENGTH = 20;

    public static double rate = 7.15;

    /**
     * Per-instance cache shared by the getters; keys are the getter names and values are boxed
     * results, so every cached getter runs its lookup only once per process while the singleton
     * lives.
     */
    private HashMap<String, Object> bidParam = new HashMap<>();

    private static BidParamProvider instance;

    /**
     * Double-checked locking: the outer null test skips the lock after creation, and the inner
     * test stops two threads that both saw null from each building an instance.
     */
    public static BidParamProvider getInstance() {
        if (instance == null) {
            synchronized (BidParamProvider.class) {
                if (instance == null) {
                    instance = new BidParamProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 获取bid请求的跟域名地址
     *
     * @return
     */
    public String getBidS2SRootUrl() {
        // Both root-URL getters ask for the same "adsbidding" domain key, so S2S and BKS requests
        // resolve to the same host.
        return DomainConfigManager.getInstance().getDomainUrl("adsbidding");
    }

    public String getBidBKSRootUrl() {
        return DomainConfigManager.getInstance().getDomainUrl("adsbidding");
    }

    /**
     * 获取包名
     *
     * @return
     */
    public String getAppPkgName() {
        if (bidParam.containsKey("getAppPkgName")) {
            return PriceFormatUtil.getString(bidParam.get("getAppPkgName"));
        }
        String appPkgName = UserApp.getAppPkgName(UserApp.curApp());
        bidParam.put("getAppPkgName", appPkgName);
        return appPkgName;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWith() {
        // Cached on first call, so a later rotation or window change does not alter the returned
        // width; getScreenHeight follows the same rule.
        if (bidParam.containsKey("getScreenWith")) {
            return PriceFormatUtil.getInt(bidParam.get("getScreenWith"));
        }
        int screenWidth = CommonUtil.getScreenWidth(UserApp.curApp());
        bidParam.put("getScreenWith", screenWidth);
        return screenWidth;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public String getVersionCode() {
        if (bidParam.containsKey("getVersionCode")) {
            return PriceFormatUtil.getString(bidParam.get("getVersionCode"));
        }
        String result = PriceFormatUtil.getString(AppVersionHelper.getInstance().getVersionCode(UserApp.curApp()));
        bidParam.put("getVersionCode", result);
        return result;
    }

    public int getScreenHeight() {
        if (bidParam.containsKey("getScreenHeight")) {
            return PriceFormatUtil.getInt(bidParam.get("getScreenHeight"));
        }
        int screenHeight = CommonUtil.getScreenHeight(UserApp.curApp());
        bidParam.put("getScreenHeight", screenHeight);
        return screenHeight;
    }

    /**
     * 应用名称
     *
     * @return
     */
    public String getAppName() {
        if (bidParam.containsKey("getAppName")) {
            return PriceFormatUtil.getString(bidParam.get("getAppName"));
        }
        String appName = CommonUtil.getAppName(UserApp.curApp());
        bidParam.put("getAppName", appName);
        return appName;
    }

    public String getCurrency() {
        return "CNY";
    }

    /**
     * 是否是横屏
     *
     * @return
     */
    public boolean isLandscape() {
        // Orientation is captured once; after a rotation this still returns the value seen on the
        // first call.
        if (bidParam.containsKey("isLandscape")) {
            return PriceFormatUtil.getBoolean(bidParam.get("isLandscape"));
        }
        boolean result = UserApp.curApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        bidParam.put("isLandscape", result);
        return result;
    }

    public int getBidType() {
        return BID_TYPE;
    }

    public String getAes() {
        // Runs the stored constant through ReverseBase64Codec on every call; the decoded result is
        // not cached in bidParam.
        return ReverseBase64Codec.getBase64Decode(AES_KEY);
    }

    /**
     * @describe 硬件的字符串
     */
    public String getOAID() {
        if (bidParam.containsKey("getOaid")) {
            return PriceFormatUtil.getString(bidParam.get("getOaid"));
        }
        String gid = DeviceUtils.getOaid();
        bidParam.put("getOaid", gid);
        return gid;
    }

    public String getAndroidId() {
        if (bidParam.containsKey("getAndroidId")) {
            return PriceFormatUtil.getString(bidParam.get("getAndroidId"));
        }
        String gid = DeviceUtils.getAndroidId();
        bidParam.put("getAndroidId", gid);
        return gid;
    }

    /**
     * @describe 硬件的字符串
     */
    public String getGAID() {
        if (bidParam.containsKey("getGAID")) {
            return PriceFormatUtil.getString(bidParam.get("getGAID"));
        }
        String gid = AdIdHelper.getInstance().getGaid();
        bidParam.put("getGAID", gid);
        return gid;
    }

    /**
     * @describe 硬件的字符串
     */
    public String getIMEI() {
        if (bidParam.containsKey("getIMEI")) {
            return PriceFormatUtil.getString(bidParam.get("getIMEI"));
        }
        String gid = DeviceUtils.getImei();
        bidParam.put("getIMEI", gid);
        return gid;
    }


    /**
     * @describe 网络连接类型：0 未知，2 WiFi，3-7 移动网络
     */
    public int getConnectionType() {
        if (bidParam.containsKey("getConnectionType")) {
            return PriceFormatUtil.getInt(bidParam.get("getConnectionType"));
        }
        // A null active network returns 0 before anything is stored, so the next call queries the
        // system again instead of reusing "unknown".
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) (UserApp.curApp().getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return 0;
        }
        int typeId = activeNetworkInfo.getType();
        int connectionType = 0;
        // Type 1 is ConnectivityManager's Wi-Fi type and 0 its mobile type; any other type falls
        // through and is cached as 0.
        if (typeId == 1) {
            connectionType = 2;
        } else if (typeId == 0) {
            // Mobile starts at 3, and only a matched TelephonyManager subtype raises it. For
            // example, subtype 13 while not roaming gives 6, but subtype 13 while roaming matches
            // no branch and stays 3.
            int xxType = 3;
            int netType = activeNetworkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (netType == 20) {
                xxType = 7;
            } else if (netType == 13 && !telephonyManager.isNetworkRoaming()) {
                xxType = 6;
            } else if (netType == 3 || netType == 8 || (netType == 5 && !telephonyManager.isNetworkRoaming())) {
                xxType = 5;
            } else if (netType == 1 || netType == 2 || (netType == 4 && !telephonyManager.isNetworkRoaming())) {
                xxType = 4;
            }
            connectionType = xxType;
        }
        bidParam.put("getConnectionType", connectionType);
        return connectionType;
    }

    public int getDeviceType() {
        if (bidParam.containsKey("getDeviceType")) {
            return PriceFormatUtil.getInt(bidParam.get("getDeviceType"));
        }
        // Defaults to 1 and becomes 2 only when DeviceUtils reports a tablet; the result is cached
        // like the other device getters.
        int result = 1;
        if (DeviceUtils.isTablet(UserApp.curApp())) {
            result = 2;
        }
        bidParam.put("getDeviceType", result);
        return result;
    }

    public double getApiVer() {
        return API_VER;
    }

    public String getLanguage() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case yields the "CN"
        // constant; these three locale getters are not cached.
        String language = DeviceUtils.getLanguage(UserApp.curApp());
        return !TextUtils.isEmpty(language) ? language : LANGUAGE;
    }

    public String getRegion() {
        String region = DeviceUtils.getRegion(UserApp.curApp());
        return !TextUtils.isEmpty(region) ? region : REGION;
    }

    public String getTimeZone() {
        String timeZone = DeviceUtils.getTimeZone(UserApp.curApp());
        return !TextUtils.isEmpty(timeZone) ? timeZone : TIME_ZONE;
    }


    public String getUa() {
        if (bidParam.containsKey("ua")) {
            return PriceFormatUtil.getString(bidParam.get("ua"));
        }
        // The real WebView user agent is fetched asynchronously on the main looper and stored
        // under "ua"; this call never waits for it, so the first calls return the fallback built
        // below, and only calls made after the posted task has run get the cached WebView string.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any failure creating the WebView is printed and swallowed, leaving "ua" absent,
                // so the next call posts the task again.
                try {
                    WebView weview = new WebView(UserApp.curApp());
                    WebSettings settings = weview.getSettings();
                    String userAgent = settings.getUserAgentString();
                    bidParam.put("ua", userAgent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        String sysRelease = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String defaultUa = "Mozilla/5.0 (Linux; Android 10; MI 8 SE Build/QKQ1.190828.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 " +
                "Mobile Safari/537.36";

        String afterUa = "Build/) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile Safari/537.36";
        // When both the release and model are non-empty, the fallback becomes "Mozilla/5.0 (Linux;
        // Android " + release + ";" + model followed directly by afterUa; otherwise the fixed
        // defaultUa string is returned.
        if (!TextUtils.isEmpty(sysRelease) && !TextUtils.isEmpty(model)) {
            defaultUa = "Mozilla/5.0 (Linux; Android " + sysRelease + ";" + model +
                    afterUa;

        }
        return defaultUa;
    }

    /**
     * Static and uncached, so each call gives a new value: a random UUID's 36 characters lose the
     * four dashes to leave 32 hex digits, and the first LENGTH (20) of them are returned.
     */
    public static String getAccountId() {
        String uuid = UUID.randomUUID().toString();
        String ua = uuid.replaceAll("-", "");
        ua = ua.substring(0, LENGTH);
        return ua;
    }

    /**
     * 判断设备是否支持H265编码
     */
    public int isH265EncoderSupport() {
        if (bidParam.containsKey("isH265EncoderSupport")) {
            return PriceFormatUtil.getInt(bidParam.get("isH265EncoderSupport"));
        }
        // Scans every codec the device lists and returns 1 if any encoder's name contains the
        // lowercase substring "hevc", else 0; the match is case-sensitive and decoders are
        // ignored. The result is cached after the first scan.
        int canPlay = 0;
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String name = info.getName();
            if (info.isEncoder()) {
                if (name.contains("hevc")) {
                    canPlay = 1;
                }
            }
        }
        bidParam.put("isH265EncoderSupport", canPlay);
        return canPlay;
    }
}
