/*
 * Singleton registry of per-platform app managers, which are themselves subclasses of this class.
 * getAllAppPlatId creates an instance of every class AdsFacade lists under "app", using its
 * no-argument constructor, and maps each platform id that instance reports to it.
 * setConfigPlatIdApp then normalizes a configured platform id, passes the app id to the matching
 * manager and records that manager with its first app id; getDAUAdsAppList returns the recorded
 * managers. Hooks such as initAdsSdk, addUnitId and updatePrivacyStates do nothing in this class.
 */
package com.jh.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AgeRestrictionUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DauAdsAppManager {

    static DauAdsAppManager instance;
    private static String TAG = "DAUAdsApp";
    public int[] PLAT_IDS = new int[0];
    /**
     * Maps platform id to manager; a manager that covers several ids appears under each of them.
     */
    private HashMap<Integer, DauAdsAppManager> mAllAppList = new HashMap<>();
    /**
     * Managers that received a configured app id, each keeping the first id it was given.
     */
    private HashMap<DauAdsAppManager, String> mAppsMap = new HashMap<>();
    public String idsone = "";
    public String idstwo = "";
    public static final String DELAY_INIT_KEY = "badplatform_initsdk_delay";

    public static DauAdsAppManager getInstance() {
        if (instance == null) {
            synchronized (DauAdsAppManager.class) {
                if (instance == null)
                    instance = new DauAdsAppManager();
            }
        }
        return instance;
    }

    protected boolean delayInit() {
        String result = BaseActivityHelper.getOnlineConfigParams(DELAY_INIT_KEY);
        // Delay is on when the online config value is present and not "0".
        return !TextUtils.isEmpty(result) && !"0".equals(result);
    }

    protected boolean specialDelayInit(String key) {
        String result = BaseActivityHelper.getOnlineConfigParams(key);
        boolean ret = !TextUtils.isEmpty(result) && !"0".equals(result);
        return ret;
    }

    public void initAdsSdk(Application application, String sdkAppLovinKey) {
    }
    public void getAllAppPlatId() {
        HashMap<String, List<Class<?>>> adapters = AdsFacade.getInstance().getAdapterClass();

        List<Class<?>> apps = adapters.get("app");
        AdTestUtil.LogDByDebug(TAG + " getAppPlatId apps : " + apps.size());
        if (apps.size() < 1) {
            return;
        }
        Class[] parameterTypes = new Class[0];
        DauAdsAppManager appImp;
        for (int i = 0; i < apps.size(); i++) {
            try {

                // A class without a public no-argument constructor, or not of this type, throws
                // and is only logged, so one bad class does not stop the others from loading.
                Constructor con = apps.get(i).getConstructor(parameterTypes);
                appImp = (DauAdsAppManager) con.newInstance(new Object[0]);
                // getPLAT_IDS is called instead of reading the field, so a subclass's own id
                // array, such as 872, is used.
                for (int j = 0; j < appImp.getPLAT_IDS().length; j++) {
                    mAllAppList.put(appImp.getPLAT_IDS()[j], appImp);
                }
            } catch (Exception e) {
                AdTestUtil.LogDByDebug(TAG + " getAppPlatId Exception e : " + e.getMessage());
            }
        }
        AdTestUtil.LogDByDebug(TAG + " mAllAppList : " + mAllAppList);
    }

    public HashMap<Integer, DauAdsAppManager> getAllApps() {
        return mAllAppList;
    }


    public void setConfigPlatIdApp(int platId, String appId) {
        // Ids above 10000 drop their last two digits, e.g. 87201 becomes 872.
        platId = platId > 10000 ? (platId / 100) : platId;

        if (mAllAppList.containsKey(platId)) {
            DauAdsAppManager app = mAllAppList.get(platId);
            app.addUnitId(platId, appId);
            // Each known platform id reaches addUnitId, but only the first app id per manager is
            // kept in the map.
            if (!mAppsMap.containsKey(app)) {
                mAppsMap.put(app, appId);
            }
        }

    }

    public void addUnitId(int platId, String appId) {

    }


    public HashMap<DauAdsAppManager, String> getAppsMap() {
        AdTestUtil.LogDByDebug(TAG + " mAppsMap : " + mAppsMap.size());
        return mAppsMap;
    }

    public List<DauAdsAppManager> getDAUAdsAppList() {
        List<DauAdsAppManager> apps = new ArrayList<>();

        Iterator iterator = mAppsMap.keySet().iterator();
        DauAdsAppManager app;
        while (iterator.hasNext()) {
            app = (DauAdsAppManager) iterator.next();
            if (app != null) {
                apps.add(app);
            }

        }
        return apps;
    }

    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }


    public void updatePrivacyStates() {

    }

    /**
     * Privacy states are refreshed only when the age can be returned.
     */
    public void returnAge() {
        boolean canReturn = AgeRestrictionUtil.canReturnAge();
        if (canReturn) {
            updatePrivacyStates();
        }
    }

    public boolean splashInitAdvance() {
        return false;
    }
}
