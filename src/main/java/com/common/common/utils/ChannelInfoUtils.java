/*
 * Reads and writes app and attribution identifiers kept in SharedPreferencesUtil under fixed
 * string keys. Several alias methods return the same stored value. The setters and the non-AF
 * getters catch any exception, log it under "COM-UnionIdUtils" and fall back to "", 0 or false, so
 * their callers never see the failure. Two values are cached in static fields after the first
 * read: the company from the "PrjBuild" config entry, and the Umeng app key from manifest
 * metadata. The lazily built singleton serves only the methods that read the current app through
 * UserAppHelper.curApp().
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.statistic.CrashFlagChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoUtils {
    /**
     * Holds no per-instance state; the instance methods read only statics and other singletons.
     */
    private static ChannelInfoUtils instance;
    /**
     * Umeng的APPKey,供外部使用
     */
    private static String umengAppKey = "";
    /**
     * 构建配置的的 Company,供外部使用
     */
    private static String company;
    /**
     * 私有化
     */
    private ChannelInfoUtils() {

    }

    /**
     * 获取实例
     */
    public static ChannelInfoUtils getInstance() {
        if (instance == null) {
            instance = new ChannelInfoUtils();
        }
        return instance;
    }

    /**
     * 设置dbtid
     */
    public static void setDbtId(Context context, String dbtid) {
        try {
            // Any exception from the store is logged and dropped, so the caller cannot tell
            // whether the write succeeded.
            SharedPreferencesUtil.getInstance().setString(context, "DBT_ID", dbtid);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
    }

    /**
     * 获取dbtid
     */
    public static String getDbtId(Context context) {
        try {
            // Returns "" both when nothing was stored and when the read throws, so an empty result
            // does not tell the two apart.
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_ID", "");
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
        return "";
    }

    /**
     * 设置头条id
     */
    public static void setToutiaoId(Context context, String id) {
        try {
            // Integer.valueOf parses the text. "42" is stored as the int 42, while a null or
            // non-numeric id such as "abc" throws NumberFormatException; the catch logs it and
            // nothing is stored.
            SharedPreferencesUtil.getInstance().setInt(context, "DBT_TOUTIAOID", Integer.valueOf(id));
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
    }

    /**
     * 获取头条APP_ID
     */
    public static int getDbtToutiaoId(Context context) {
        try {
            // 0 is returned both for an unset id and for a failed read.
            return SharedPreferencesUtil.getInstance().getInt(context, "DBT_TOUTIAOID", 0);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
        return 0;
    }

    /**
     * 设置头条名称
     */
    public static void setToutiaoName(Context context, String aName) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_TOUTIAONAME", aName);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
    }

    /**
     * 获取头条名称
     */
    public static String getDbtToutiaoName(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_TOUTIAONAME", "");
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
        return "";
    }

    /**
     * 设置bugly_key
     */
    public static void setDbtBuglyKey(Context context, String aBuglyKey) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_BUGLYKEY", aBuglyKey);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
    }

    /**
     * 初始化头条注册状态
     */
    public static void initToutiaoRegister(Context context) {
        // Writes true only when the flag reads false. A failed read also yields false, so a read
        // error still leads to a write of true.
        if (!isToutiaoRegistered(context)) {
            setToutiaoRegistered(context, true);
        }
    }

    /**
     * 设置头条注册状态
     */
    public static void setToutiaoRegistered(Context context, boolean result) {
        try {
            SharedPreferencesUtil.getInstance().setBoolean(context, "DBT_TOUTIAOREGISTER", result);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
    }

    /**
     * 获取头条注册状态
     */
    public static boolean isToutiaoRegistered(Context context) {
        // Starts as false so that an exception from the store reports "not registered".
        boolean result = false;
        try {
            result = SharedPreferencesUtil.getInstance().getBoolean(context, "DBT_TOUTIAOREGISTER", false);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
        return result;
    }

    /**
     * 获取bugly_key
     */
    public static String getBuglyKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_BUGLYKEY", "");
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
        return "";
    }

    /**
     * 设置umengkey
     */
    public static void setUmengKey(Context context, String umengKey) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_UMENGKEY", umengKey);
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
    }

    /**
     * 获取umengkey
     */
    public static String getUmengKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_UMENGKEY", "");
        } catch (Exception aE) {
            LogUtils.logErrorIfEnabled("COM-UnionIdUtils", aE.getMessage());
        }
        return "";
    }

    /**
     * AF参数的获取
     */
    public static String getAfAd(Context context) {
        // Unlike the getters above, the AF_ reads have no try/catch, so an exception from
        // SharedPreferencesUtil reaches the caller.
        return SharedPreferencesUtil.getInstance().getString(context, "AF_AD", "");
    }

    public static String getAfAdId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_AD_ID", "");
    }

    public static String getAfAdset(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_ADSET", "");
    }

    public static String getAfAdsetId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_ADSET_ID", "");
    }

    public static String getAfCampaign(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_CAMPAIGN", "");
    }

    public static String getAfMediaSource(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_MEDIA_SOURCE", "");
    }

    public static String getAfSiteId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_SITE_ID", "");
    }

    public static String getAppsflyerId(Context context) {
        // The stored key is spelled "APPSFLY_ID". getAfId and getAfid below read it through this
        // method.
        return SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
    }

    /**
     * The dbt id is the app's id in the SDK app type: getAppId, getAppKey and getSdkDbtId are
     * getDbtId.
     */
    public static String getAppId(Context context) {
        // All three aliases read the same "DBT_ID" preference, so they always return the same
        // string.
        return getDbtId(context);
    }

    public static String getAppKey(Context context) {
        return getDbtId(context);
    }

    public static String getSdkDbtId(Context context) {
        return getDbtId(context);
    }

    /**
     * The app id that requests carry: the dbt id, else the Umeng app key.
     */
    public String getAppId() {
        // Uses the current app from UserAppHelper rather than a passed context. When the dbt id is
        // empty, for example because it was never set, the Umeng key from the manifest is returned
        // instead.
        String dbtId = getDbtId(UserAppHelper.curApp());
        return TextUtils.isEmpty(dbtId) ? getUmengAppKey() : dbtId;
    }

    public String getChannelId() {
        // Delegates to the ChannelConfig singleton on each call; nothing is cached here.
        return ChannelConfig.getInstance().getChannelId();
    }

    public String getChannelTag() {
        return ChannelConfig.getInstance().getChannel();
    }

    /**
     * AF attribution values under the names that the statistics requests use.
     */
    public static String getAfId(Context context) {
        // Alias pairs such as getAfId and getAfid return the same stored value. Changing a storage
        // key means changing only the getAf* method they delegate to.
        return getAppsflyerId(context);
    }

    public static String getAfid(Context context) {
        return getAppsflyerId(context);
    }

    public static String getCampaign(Context context) {
        return getAfCampaign(context);
    }

    public static String getAfcampaign(Context context) {
        return getAfCampaign(context);
    }

    public static String getSiteId(Context context) {
        return getAfSiteId(context);
    }

    public static String getAfsite(Context context) {
        return getAfSiteId(context);
    }

    public static String getMedia(Context context) {
        return getAfMediaSource(context);
    }

    public static String getAfsource(Context context) {
        return getAfMediaSource(context);
    }

    public static String getAdCreativeName(Context context) {
        return getAfAd(context);
    }

    public static String getAdCreativeId(Context context) {
        return getAfAdId(context);
    }

    public static String getAdsetName(Context context) {
        return getAfAdset(context);
    }

    public static String getAdsetId(Context context) {
        return getAfAdsetId(context);
    }

    /**
     * The AF ids composed as adset id + country code + ad id.
     */
    public static String getIdPrefix(Context context) {
        // The prefix is the adset id and the suffix is the ad id. The country code that goes
        // between them comes from DeviceUtils; this class does not join them.
        return getAfAdsetId(context);
    }

    public static String getIdSuffix(Context context) {
        return getAfAdId(context);
    }

    public static String getCountryCode(Context context) {
        return DeviceUtils.getCountryCode(context);
    }

    public static String getCompanyName() {
        return getCompany();
    }

    /**
     * 获取Company
     */
    public static String getCompany() {

        // 不为空直接返回
        if (company != null) {
            // Any non-null value counts as a cache hit, including "". Once a lookup has failed, it
            // is not retried for the life of the process.
            return company;
        }
        // 初始化成空字符串
        company = "";

        // 从支持的配置文件中,获取Company
        String build = AppConfigReader.getValue(UserAppHelper.curApp(), "PrjBuild");
        // 为空, 直接返回空
        if (build == null) {
            // Returns the "" just stored, so a missing "PrjBuild" entry stays cached as empty.
            return company;
        }
        // 解密
        String decrypt = CryptoUtils.decrypt("PRJBUILD_KEY_16B", build);
        // The config value is decrypted with a fixed key string and the result is parsed as JSON.
        // Only its "company" member is read.
        try {
            // 解析JSON 并返回
            JSONObject jsonObject = new JSONObject(decrypt);
            // JSONObject.get throws JSONException when "company" is absent. The catch then logs it
            // and company stays "".
            company = (String) jsonObject.get("company");
        } catch (JSONException e) {
            LogUtils.logSdkDev("Company配置文件未检测到");
        }
        return company;
    }

    /**
     * 获取Umeng的AppKey
     */
    public String getUmengAppKey() {

        // Only a non-empty key counts as cached, so an empty or null result is looked up again on
        // the next call.
        if (!TextUtils.isEmpty(umengAppKey)) {
            return umengAppKey;
        }

        try {
            ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle, metaData is null and this line throws. The
            // Throwable is reported through CrashFlagChecker, and the previous value (initially
            // "") is returned.
            umengAppKey = PriceFormatUtil.toStringOrNull(appInfo.metaData.get("UMENG_APPKEY"));
        } catch (Throwable aE) {
            CrashFlagChecker.postCatchedException(aE);
        }

        return umengAppKey;
    }

}
