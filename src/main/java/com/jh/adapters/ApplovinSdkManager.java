/*
 * Owns the one AppLovin SDK instance for the app and a single shared interstitial dialog.
 * getApplovinSdk builds the SDK lazily from settings that carry the ad unit ids collected from
 * addAdUnitId and the ad zone configs, so ids must be added before the first call to take effect.
 * initPlatforSDK starts SDK initialization and, once it completes, applies EEA consent and the
 * age-restricted flag before reporting success. Interstitial adapters register one listener per
 * zone id, and the shared dialog routes each callback to the listener matching the ad's zone id.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.utils.DeviceUtils;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.ad.config.AdzConfig;

/**
* Applovin 管理类
* 初始化和统一Application
*/
public class ApplovinSdkManager extends SdkInitManager {
    /**
     * Per-zone receiver for events from the shared interstitial dialog; its methods mirror the
     * AppLovin click and display callbacks.
     */
    public interface AppLovinShowListener {
        void adClicked(AppLovinAd appLovinAd);
        void adDisplayed(AppLovinAd appLovinAd);
        void adHidden(AppLovinAd appLovinAd);
    }

    /**
     * Collected without duplicates and read once, when the SDK instance is first built.
     */
    List<String> adUnitIds = new ArrayList<>();
    AppLovinSdk applovinSdk = null;
    /************************* sdk管理类代码 满足单例 ******************************/
    //单例 sdk
    static ApplovinSdkManager instance;

    private AppLovinInterstitialAdDialog interstitialAdDialog;


    /**
     * Keyed by zone id; registering again under the same id replaces the earlier listener.
     */
    private Map<String, AppLovinShowListener> mShowIntersMap = new HashMap<>();
    public void addShowListener(String adUnitId, AppLovinShowListener showListener) {
        mShowIntersMap.put(adUnitId, showListener);
    }
    public AppLovinInterstitialAdDialog getDialog(Context context) {
        // Only one dialog is created, using the context of the first caller. Later calls get the
        // same dialog whatever context they pass.
        if(interstitialAdDialog == null) {
            interstitialAdDialog = AppLovinInterstitialAd.create(getApplovinSdk(context), context);
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    String s = appLovinAd.getZoneId();
                    log("adClicked s : " + s);
                    // Events for a zone id with no registered listener are only logged.
                    if(mShowIntersMap.containsKey(s) && mShowIntersMap.get(s)!=null) {
                        mShowIntersMap.get(s).adClicked(appLovinAd);
                    }
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    String s = appLovinAd.getZoneId();
                    log("adDisplayed s : " + s);
                    if(mShowIntersMap.containsKey(s) && mShowIntersMap.get(s)!=null) {
                        mShowIntersMap.get(s).adDisplayed(appLovinAd);
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    String s = appLovinAd.getZoneId();
                    log("adHidden s : " + s);
                    if(mShowIntersMap.containsKey(s) && mShowIntersMap.get(s)!=null) {
                        mShowIntersMap.get(s).adHidden(appLovinAd);
                    }
                }
            });
        }
        return interstitialAdDialog;
    }

    private ApplovinSdkManager() {
        TAG = "ApplovinInitManager ";
    }

    //双重校验实现单例
    public static ApplovinSdkManager getInstance() {
        //单例创建后不再进入同步块
        if (instance == null) {
            // Double-checked locking: the synchronized re-check stops two threads that both saw
            // null from creating two managers.
            synchronized (ApplovinSdkManager.class) {
                if (instance == null) {
                    instance = new ApplovinSdkManager();
                }
            }
        }

        return instance;
    }

    /***
     * 添加初始化时的adunitid
     */
    private void addMaxAdUnitId() {
        // Only zone configs whose union type is 3 contribute, and empty or already collected ids
        // are skipped.
        for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
            if(adzConfig.adzUnionType == 3) {
                String adUnitId = adzConfig.adzUnionIdVals;

                if (!TextUtils.isEmpty(adUnitId) && !adUnitIds.contains(adUnitId)) {
                    adUnitIds.add(adUnitId);
                }

            }
        }

    }
    /***
     * add UnitId
     *
     * @param adPlatId 广告平台对应的平台号
     * @param adIdVals 对应平台的广告id
     */
    public void addAdUnitId(int adPlatId, String adIdVals) {
        // Only the four listed platform numbers are collected, and only when the value contains a
        // comma. For "abc,def" the id "abc" is added; "abc" alone is ignored.
        if (adPlatId == 760 || adPlatId == 859 ||
                adPlatId == 145 || adPlatId == 242) {
            if (!TextUtils.isEmpty(adIdVals) && adIdVals.contains(",")) {
                String[] keyId = adIdVals.split(",");
                String adUnit = keyId[0];
                if (!adUnitIds.contains(adUnit)) {
                    adUnitIds.add(adUnit);
                }
            }
        }
    }

    public AppLovinSdk getApplovinSdk(Context context) {
        // Settings and the user identifier are applied only on first creation, so unit ids added
        // afterwards are not passed to the SDK.
        if(applovinSdk == null) {
            AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(context);
            addMaxAdUnitId();

            if(adUnitIds != null && adUnitIds.size() > 0)
                appLovinSdkSettings.setInitializationAdUnitIds(adUnitIds);
            applovinSdk = AppLovinSdk.getInstance(appLovinSdkSettings, context);

            // The device id from DeviceUtils becomes the SDK user identifier.
            applovinSdk.setUserIdentifier(DeviceUtils.getOrCreateDeviceId(false));
        }

        return applovinSdk;
    }

    @Override
    public void initPlatforSDK(Context context) {
        getApplovinSdk(context);
        // getApplovinSdk guarantees applovinSdk is set before initializeSdk is called on it.
        applovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {

                boolean isLocationEea = AdManager.getInstance().isLocationEea(context);
                boolean isAllowPersonalAds = AdManager.getInstance().isAllowPersonalAds(context);

                // Consent is written only for users located in the EEA, following their
                // personalized-ads choice; elsewhere it is left unchanged.
                if(isLocationEea) {
                    if(isAllowPersonalAds) {
                        AppLovinPrivacySettings.setHasUserConsent(true,context);
                    } else {
                        AppLovinPrivacySettings.setHasUserConsent(false,context);
                    }
                }

                // Family projects are marked age restricted once init completes. This line only
                // ever sets true, while updatePrivacyStates can set either value.
                if(AppConfigStore.getBoolean("AdsFamilyProject",false)) {
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(true,context);
                }

                // Success is reported only after the privacy settings above have been applied.
                OnInitSuccess(appLovinSdkConfiguration);
            }
        });

    }

    public void setChildDirected(boolean tag,Context context) {
        // A null context makes this a no-op.
        if(context!=null) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(tag,context);
        }
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser(), UserAppHelper.curApp());
    }
}
