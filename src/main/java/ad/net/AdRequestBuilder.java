/*
 * Builds the parameter map for an ad request. buildPhead gathers fixed protocol values, locale,
 * app package and version data, screen, memory, storage, network and carrier data, plus fields
 * copied from the AdData, into one JSON object. toMap nests that object as phead next to a vinfos
 * object inside pvas. It then encodes pvas with the secret via CodecUtil and signs it. Failures
 * never propagate: buildPhead returns whatever it had gathered, and toMap returns an empty map.
 */
package ad.net;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告请求参数构建类
 */
public final class AdRequestBuilder {
    public final Context context;
    /**
     * Source of the ad fields copied into the pk, ch, dn, so, pd and dev keys and into
     * vinfos.vtype.
     */
    public final AdData params;
    /**
     * Used both as the encoding key for data and as the salt on both sides of the signed text.
     */
    public final String secret;
    public final String publicKey;

    public AdRequestBuilder(Context context, AdData params, String secret, String publicKey) {
        this.params = params;
        this.context = context;
        this.secret = secret;
        this.publicKey = publicKey;
    }

    /**
     * 构建请求头 phead 参数
     */
    public final JSONObject buildPhead() {
        // Filled in two guarded stages, so a failure in the first stage returns only the base keys
        // and skips everything from sc onward.
        JSONObject PHEAD = new JSONObject();
        try {
            // part base
            PHEAD.put("pv", 3);
            // Request time as a millisecond timestamp, sent as a string.
            PHEAD.put("rqd", String.valueOf(System.currentTimeMillis()));
            PHEAD.put("pk", params.title);
            PHEAD.put("ch", params.callToAction);
            PHEAD.put("ua", DeviceUtils.userAgent());
            PHEAD.put("gd", IpResolver.instance.getResult());
            // SIM 国家码，取不到时使用系统地区
            String countryCode = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // The ISO code is upper-cased, so "us" becomes "US", matching the locale
                    // fallback below.
                    countryCode = telephonyManager.getSimCountryIso().toUpperCase();
                }
            } catch (Throwable t) {
                NetAdSdkImpl.getInstance();
            }
            // An empty SIM code, whether from no SIM, no telephony service or a thrown lookup,
            // falls back to the default locale's country, also upper-cased.
            PHEAD.put("co", TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry().toUpperCase() : countryCode);
            PHEAD.put("ln", Locale.getDefault().getLanguage());
            PHEAD.put("sn", Build.VERSION.RELEASE);
            DeviceUtils.prepare();
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
            return PHEAD;
        }
        try {
            PHEAD.put("sc", String.valueOf(Build.VERSION.SDK_INT));
            String packageName;
            // The package name lookup holds the NetworkUtils class monitor, so it runs one at a
            // time with any other code that synchronizes on that class.
            synchronized (NetworkUtils.class) {
                try {
                    packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                } catch (Exception e) {
                    NetAdSdkImpl.getInstance();
                    packageName = null;
                }
            }
            // On Android's JSONObject, putting a null value removes the key, so a failed lookup
            // leaves pn out of the header instead of sending null.
            PHEAD.put("pn", packageName);
            int versionCode;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                NetAdSdkImpl.getInstance();
                // A failed lookup sends cv as "0".
                versionCode = 0;
            }
            PHEAD.put("cv", String.valueOf(versionCode));
            String versionName = "";
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                NetAdSdkImpl.getInstance();
            }
            PHEAD.put("cn", versionName);

            // part extra
            PHEAD.put("dn", params.iconUrl);
            PHEAD.put("so", params.rating);
            PHEAD.put("nt", DeviceUtils.networkType(context));
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Sent as width*height in pixels, for example 1080 and 2340 give "1080*2340".
            PHEAD.put("ss", String.format("%s*%s", Integer.valueOf(widthPixels), Integer.valueOf(heightPixels)));
            PHEAD.put("rm", String.valueOf(DeviceUtils.remainingMemory()));
            PHEAD.put("st", DeviceUtils.storageState(context));
            PHEAD.put("cs", NetworkUtils.getConnectionType(context));
            PHEAD.put("pd", params.mediaUrl);
            PHEAD.put("af", "android");
            PHEAD.put("gs", 1);
            PHEAD.put("igi", 0);
            PHEAD.put("irt", DeviceStateUtils.isRooted() ? 1 : 0);
            try {
                // A stored service_id above 0 wins. Zero, a negative value, or a read or cast that
                // throws falls back to the carrier code, so tc is set on every path.
                long key = (long) PrefsUtil.readPref(context, "service_id", 0L);
                if (key > 0) {
                    PHEAD.put("tc", key);
                } else {
                    PHEAD.put("tc", NetworkUtils.getCarrierCode(context));
                }
            } catch (Exception e) {
                PHEAD.put("tc", NetworkUtils.getCarrierCode(context));
                NetAdSdkImpl.getInstance();
            }

            // part support
            PHEAD.put("sr", 8);
            PHEAD.put("smr", 0);
            PHEAD.put("shp", 0);
            PHEAD.put("smb", 0);
            // The ad's clickable flag is sent as 1 or 0.
            PHEAD.put("dev", params.clickable ? 1 : 0);
            PHEAD.put("nr", 0);
            return PHEAD;
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
        }
        // Reached only when the second stage threw, returning the keys added before the failure.
        return PHEAD;
    }

    public final Map<String, Object> toMap() {
        try {
            // This local map shadows the params field, which is why the ad data below is reached
            // through this.params.
            HashMap<String, Object> params = new HashMap<>();

            // build pvas
            JSONObject pvas = new JSONObject();
            pvas.put("phead", buildPhead());
            JSONObject vinfos = new JSONObject();
            try {
                // A failed vtype put leaves vinfos empty but still sends it.
                vinfos.put("vtype", this.params.width);
            } catch (Exception e) {
                NetAdSdkImpl.getInstance();
            }
            pvas.put("vinfos", vinfos);

            // build data & pkey & sign
            String data = CodecUtil.gzipEncrypt(pvas.toString(), secret);
            // The signed text is the secret, then the pvas JSON, then the secret again. With
            // secret "k" and pvas {"a":1}, the input is k{"a":1}k.
            String md5 = CodecUtil.md5(secret + pvas + secret);
            params.put("data", data);
            params.put("pkey", publicKey);
            params.put("sign", md5);

            return params;
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
            // Any failure yields an empty map, so callers get no data, pkey or sign keys rather
            // than an exception.
            return new HashMap<>();
        }
    }
}
