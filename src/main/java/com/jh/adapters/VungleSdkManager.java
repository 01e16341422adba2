/*
 * Lazily creates a single Vungle init manager. It starts the Vungle SDK and, after a successful
 * init, applies EEA consent. It also records which placements the SDK has reported as having an
 * auto-cached ad, in firstInitPidList, and forwards each report to any callback registered for
 * that placement. setAutoCacheCallback fires at once when its placement was already reported.
 * isTokenReady and removeToken read and clear that record.
 */
package com.jh.adapters;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VungleSdkManager extends SdkInitManager {
    private static VungleSdkManager instance;
    private VungleSettings settings;

    /**
     * Double-checked creation under the class lock, so concurrent first calls still produce one
     * instance.
     */
    public static VungleSdkManager getInstance(){
        if (instance == null){
            synchronized (VungleSdkManager.class){
                if (instance == null){
                    instance = new VungleSdkManager();
                }
            }
        }
        return instance;
    }

    private VungleSdkManager(){
        TAG = "VungleInitManager ";
        // Default settings, used by initPlatforSDK unless setSettings replaces them before init
        // runs.
        settings = new VungleSettings.Builder().build();
    }

    private HashMap<String, AutoCacheCallback> autoCacheCallbackMap = new HashMap<>();
    /**
     * Wrapped with Collections.synchronizedList so each add, remove and contains call is
     * synchronized on the list.
     */
    private List<String> firstInitPidList = Collections.synchronizedList(new ArrayList<String>());
    @Override
    public void initPlatforSDK(Context context) {
        VungleSettings settings = this.settings;
        try {
            // Init uses FIRSTID from the base class and the application context rather than the
            // passed context, together with the settings captured above.
            Vungle.init(FIRSTID, UserAppHelper.curApp().getApplicationContext(), new InitCallback() {

                @Override
                public void onSuccess() {
                    boolean isEea = AdManager.getInstance().isLocationEea(context);
                    boolean isAllow = AdManager.getInstance().isAllowPersonalAds(context);
                    // Consent is only updated for users located in the EEA: opted in when
                    // personalised ads are allowed, opted out otherwise. Nothing is sent for other
                    // users.
                    if (isEea){
                        if (isAllow){
                            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "");
                        }else {
                            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "");
                        }
                    }
                    OnInitSuccess("");
                }

                @Override
                public void onError(VungleException exception) {
                    if (exception != null) {
                        // The error message is stored before OnInitFaile runs, so it is already
                        // set when the failure is reported.
                        initErrorMsg = exception.getLocalizedMessage();
                    }
                    OnInitFaile(exception);
                }

                @Override
                public void onAutoCacheAdAvailable(String placementReferenceId) {
                    // Each placement is recorded once, even when the SDK reports it repeatedly.
                    if (!firstInitPidList.contains(placementReferenceId)){
                        firstInitPidList.add(placementReferenceId);
                    }
                    if (autoCacheCallbackMap.containsKey(placementReferenceId)){
                        autoCacheCallbackMap.get(placementReferenceId).onAutoCacheAdAvailable(placementReferenceId);
                    }
                }
            }, settings);


        } catch (Exception e) {
            log(e.getLocalizedMessage());
        }
    }

    public boolean isTokenReady(String placementId){
        return firstInitPidList.contains(placementId);
    }

    public void setAutoCacheCallback(String pid, AutoCacheCallback callback){
        // Only the first callback for a placement is kept. A later callback is not stored, but it
        // still gets the immediate call below if the placement was already reported.
        if (!autoCacheCallbackMap.containsKey(pid)){
            autoCacheCallbackMap.put(pid, callback);
        }
        if (firstInitPidList.contains(pid)){
            callback.onAutoCacheAdAvailable(pid);
        }
    }

    public void removeToken(String placementId){
        firstInitPidList.remove(placementId);
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }

    public void setChildDirected(boolean isTFC) {
        Vungle.updateUserCoppaStatus(isTFC);
    }

    public void setSettings(VungleSettings settings){
        this.settings = settings;
    }

    public interface AutoCacheCallback{
        void onAutoCacheAdAvailable(String placementId);
    }
}
