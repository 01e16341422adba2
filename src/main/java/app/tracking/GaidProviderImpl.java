/*
 * Obtains the Google advertising id, keeps it in memory, and caches it in shared preferences under
 * "IDS_INFO_FETCHED_gaid". initGaid first loads the cached value, so getGAID has an answer before
 * the lookup finishes. It then queries AdvertisingIdClient, updates the cache and reports the
 * value. getAdvertisingIdInfo blocks, so initGaid must run off the main thread. getGAID hands out
 * the id only when the privacy gate allows.
 */
package app.tracking;

import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.gaid.GaidProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import privacy.PrivacyGate;

import java.io.IOException;

public class GaidProviderImpl implements GaidProvider {
    private String gaid;
    private String logTag = "GaidProviderImp";

    /**
     * Returns null for an empty key or when nothing is stored under the prefixed key.
     */
    public static String getCachedGaid(String strKey) {

        String strValue = null;

        if (!TextUtils.isEmpty(strKey)) {
            strKey = "IDS_INFO_FETCHED_" + strKey;
            strValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), strKey, null);
        }

        return strValue;
    }

    /**
     * Writes only when the stored value is empty or different. With "abc" stored, a new "abc"
     * changes neither preferences nor the field. A null value is ignored.
     */
    public void cacheGaid(String strKey, String strValue) {
        if (strValue != null && !TextUtils.isEmpty(strKey)) {
            String strFetchedKey = "IDS_INFO_FETCHED_" + strKey;
            String strStoredValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), strFetchedKey, null);
            if (TextUtils.isEmpty(strStoredValue) || !strStoredValue.equals(strValue)) {
                LogUtils.logSdkDev("满足" + strKey + "存储条件");
                this.gaid = strValue;
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), strFetchedKey, strValue);
            }
        }
    }

    /**
     * Returns null whenever the privacy gate refuses, even if an id is cached.
     */
    @Override
    public String getGAID() {
        // 判断隐私授权
        if (PrivacyGate.isAllowCollectUserInfoNorLogError2()) {
            return gaid;
        }
        return null;
    }

    /**
     * reportOnInfoChange runs after every successful lookup, even when the id did not change. A
     * null id is passed through but not cached.
     */
    @Override
    public void initGaid() {
        gaid = GaidProviderImpl.getCachedGaid("gaid");
        try {
            UserAppHelper.LogD(logTag, "开始获取GAID");
            long t = System.currentTimeMillis();
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(UserAppHelper.curApp());
            String idGAID = info.getId();
            cacheGaid("gaid", idGAID);
            NDStatisticHelper.reportOnInfoChange("gaid", idGAID);
            LogUtils.logDebugIfEnabled(logTag, "获取GAID完成，GAID:" + info.getId() + ", limitAdTrackingEnabled:"
                    + info.isLimitAdTrackingEnabled() + ",耗时:" + (System.currentTimeMillis() - t));
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            UserAppHelper.LogD(logTag, "获取GAID异常");
        }
    }
}
