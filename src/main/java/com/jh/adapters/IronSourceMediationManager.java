package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.DeviceUtils;
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理 ironSource 的聚合模式与 Demand Only 模式初始化及广告实例
 */
public class IronSourceMediationManager extends SdkInitManager
{
    private static IronSourceMediationManager instance;

    private static final String CHILD_DIRECTED_DATA_KEY = "is_child_directed";
    public static final int INIT_MODE_NONE = 0;
    public static final int INIT_MODE_MEDIATION = 1;
    public static final int INIT_MODE_DEMAND = 2;

    // Map to manage the list of available instances
    private ConcurrentHashMap<String, WeakReference<RewardedVideoListener>> availableInstances;
    private ConcurrentHashMap<String, WeakReference<InterstitialListener>> availableInterstitialInstances;
    // Listeners of rewarded instances that have closed, kept so a reward arriving after close is still delivered
    private final ConcurrentHashMap<String, WeakReference<RewardedVideoListener>> closedRewardedInstances = new ConcurrentHashMap<>();

    private IronSourceBannerLayout banner;
    private String mInstanceID = null;
    private int initMode = INIT_MODE_NONE;

    public static IronSourceMediationManager getInstance()
    {
        if (null == instance)
        {
            synchronized (IronSourceMediationManager.class)
            {
                if (null == instance)
                {
                    instance = new IronSourceMediationManager();
                }
            }
        }
        return instance;
    }

    private IronSourceMediationManager()
    {
        TAG = "IronsourceInitManager ";
    }

    /**
     * Inform ISDemandOnly of the user's child-directed state
     *
     * @param childDirected child-directed state
     */
    public void setChildDirected(boolean childDirected) {
        IronSource.setMetaData(CHILD_DIRECTED_DATA_KEY, Boolean.toString(childDirected));
    }

    @Override
    public void updatePrivacyStates()
    {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }
    
    public int getInitMode()
    {
        return initMode;
    }

    interface InitSuccessListener
    {
        void onInitSuccess();
    }

    private List<InitSuccessListener> listenerList = new CopyOnWriteArrayList<>();
    // 是否已经初始化成功
    private boolean isIronsourceMediationInit = false;
    // 是否已经正在初始化
    private boolean isIronsourceMediationIniting = false;

    /**
     * 初始化聚合sdk
     *
     * @param listener 初始化成功回调
     */
    public void initIronsourceJhSDK(Context context, String appKey, InitSuccessListener listener)
    {
        // Once demand-only mode is chosen, mediation init returns without touching the SDK and
        // without calling the listener, so a caller waiting on onInitSuccess never hears back; the
        // two modes exclude each other for the life of the process.
        if(initMode == INIT_MODE_DEMAND)
        {
            log(" ironsource已经初始化 initMode " + initMode);
            isIronsourceMediationInit = false;
            return;
        }
        
        // The mode is set before the already-initialized check, so any call to this method commits
        // the manager to mediation and later demand-only init, loads and initPlatforSDK will
        // refuse.
        initMode = INIT_MODE_MEDIATION;
        if (isIronsourceMediationInit)
        {
            log(" ironsource聚合 已经初始化完成 ");
            if (listener != null)
            {
                listener.onInitSuccess();
            }
            return;
        }
        // Only the first caller starts SDK init; callers arriving while it is in flight are queued
        // in listenerList and all receive onInitSuccess once initialization completes.
        if(!isIronsourceMediationIniting)
        {
            isIronsourceMediationIniting = true;
            if (listener != null)
            {
                listenerList.add(listener);
            }

            log(" ironsource聚合 开始初始化 ");
            // A manual rewarded-video listener with empty bodies is installed before init, so
            // mediation rewarded events reaching this listener are dropped here.
            IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {
                @Override
                public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

                }

                @Override
                public void onAdClicked(Placement placement, AdInfo adInfo) {

                }

                @Override
                public void onAdRewarded(Placement placement, AdInfo adInfo) {

                }

                @Override
                public void onAdClosed(AdInfo adInfo) {

                }

                @Override
                public void onAdOpened(AdInfo adInfo) {

                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {

                }

                @Override
                public void onAdReady(AdInfo adInfo) {

                }
            });
            // The context is cast to Activity, so passing an application or service context throws
            // ClassCastException before any state other than the mode flags has changed.
            IronSource.init((Activity) context, appKey, new InitializationListener() {
                @Override
                public void onInitializationComplete() {
                    log("ironsource聚合 onInitializationComplete");
                    // Flags flip before the listeners run, so a listener that calls
                    // initIronsourceJhSDK again gets an immediate onInitSuccess instead of being
                    // queued a second time.
                    isIronsourceMediationInit = true;
                    isIronsourceMediationIniting = false;
                    // 是否位于欧盟
                    boolean isLocationEea = AdManager.getInstance().isLocationEea(context);
                    // 是否允许个性化广告
                    boolean hasUserConsent = AdManager.getInstance().isAllowPersonalAds(context);
                    log("Ironsource GDPR是否位于欧盟：" + isLocationEea +" GDPR是否同意个性化广告：" + hasUserConsent);
                    // Consent is only sent when the user is located in the EEA; outside it no
                    // consent value is set at all.
                    if (isLocationEea) {
                        if (hasUserConsent) {
                            // 同意个性化广告时，调用消息如下
                            IronSource.setConsent(true);
                        } else {
                            // 拒绝个性化广告时，调用消息如下
                            IronSource.setConsent(false);
                        }
                    }
                    // listenerList is copy-on-write, so a listener added from another thread
                    // during this loop is not seen by this pass but may be wiped by the clear
                    // below and never called.
                    for (InitSuccessListener listener1 : listenerList)
                    {
                        if (listener1 != null)
                        {
                            listener1.onInitSuccess();
                        }
                    }
                    listenerList.clear();
                    // Ad Quality starts only after mediation init succeeds, never in demand-only
                    // mode, and reuses the same app key.
                    initAdQualitySDK(context, appKey);
                }
            }, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        }
        else
        {
            if (listener != null)
            {
                listenerList.add(listener);
            }
        }
    }

    /**
     * 初始化 Ad Quality SDK
     * @param context 上下文
     * @param appKey 应用 key
     */
    private void initAdQualitySDK(Context context, String appKey) {
        // Failures from Ad Quality init are ignored by the empty listener, so it never affects ad
        // loading.
        ISAdQualityConfig config =
                new ISAdQualityConfig.Builder()
                        .setUserId(DeviceUtils.getDeviceId2())
                        .setTestMode(false)
                        .setLogLevel(ISAdQualityLogLevel.ERROR)
                        .setAdQualityInitListener(new ISAdQualityInitListener() {
                            @Override
                            public void adQualitySdkInitSuccess() {}

                            @Override
                            public void adQualitySdkInitFailed(ISAdQualityInitError isAdQualityInitError, String errorMessage) {}
                        }).build();
        IronSourceAdQuality.getInstance().initialize(context, appKey, config);
    }

    @Override
    public void initPlatforSDK(Context context)
    {
        // Demand-only init is refused when mediation was started earlier and reports failure
        // through OnInitFaile rather than returning silently.
        if(initMode == INIT_MODE_MEDIATION)
        {
            log(" ironsource已经初始化 initMode " + initMode);
            OnInitFaile("模式不匹配");
            return;
        }
        initMode = INIT_MODE_DEMAND;
        // FIRSTID is used as the app key here, and the delegate listeners are registered right
        // after init.
        IronSource.initISDemandOnly(context, FIRSTID, IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);

        // 设置是否允许个性化广告
        // 是否位于欧盟
        boolean isLocationEea = AdManager.getInstance().isLocationEea(context);
        // 是否允许个性化广告
        boolean hasUserConsent = AdManager.getInstance().isAllowPersonalAds(context);
        if (isLocationEea) {
            if (hasUserConsent) {
                // 同意个性化广告时，调用消息如下
                IronSource.setConsent(true);
            } else {
                // 拒绝个性化广告时，调用消息如下
                IronSource.setConsent(false);
            }
        }
        
        // Create the instance map for rewarded video and interstitial
        availableInstances = new ConcurrentHashMap<>();
        availableInterstitialInstances = new ConcurrentHashMap<>();
        
        // Success is reported right away, without waiting for an SDK callback.
        OnInitSuccess("");
    }

    /**
     * Each event is routed by instance id to the weakly held caller; if the caller was garbage
     * collected the event is dropped. Load failure, close and show failure end the instance and
     * remove its entry so the id can be loaded again.
     */
    ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                InterstitialListener interstitialListener = listenerWeakReference.get();
                if(interstitialListener != null){
                    interstitialListener.onInterstitialAdReady(instanceId);
                }
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                InterstitialListener interstitialListener = listenerWeakReference.get();
                if(interstitialListener != null){
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, ironSourceError);
                }
                // The entry is removed even when the referent is already cleared, so a stale weak
                // reference does not linger.
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                InterstitialListener interstitialListener = listenerWeakReference.get();
                if(interstitialListener != null){
                    interstitialListener.onInterstitialAdOpened(instanceId);
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                InterstitialListener interstitialListener = listenerWeakReference.get();
                if(interstitialListener != null){
                    interstitialListener.onInterstitialAdClosed(instanceId);
                }
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                InterstitialListener interstitialListener = listenerWeakReference.get();
                if(interstitialListener != null){
                    interstitialListener.onInterstitialAdShowFailed(instanceId, ironSourceError);
                }
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                InterstitialListener interstitialListener = listenerWeakReference.get();
                if(interstitialListener != null){
                    interstitialListener.onInterstitialAdClicked(instanceId);
                }
            }
        }
        
    };

    /**
     * Gets whether the mediation sdk is initialized or not
     *
     * @return whether the mediation sdk is initialized
     */
    public boolean isIronsourceJhInit()
    {
        return isIronsourceMediationInit;
    }

    /**
     * SET banner to be used in mediation
     */
    public void saveBannerInstance(@NonNull IronSourceBannerLayout banner) {
        // Only one banner and one banner instance id are kept; saving another replaces the
        // previous one.
        this.banner = banner;
    }

    public IronSourceBannerLayout getBannerInstance() {
        return this.banner;
    }

    public void setBannerInstanceId(@NonNull String id){
        this.mInstanceID = id;
    }

    public String getBannerInstanceId(){
        return this.mInstanceID;
    }

    /**
     * Gets whether the manager was initialized in mediation mode
     *
     * @return whether the init mode is mediation
     */
    public boolean isMediationMode()
    {
        return initMode == INIT_MODE_MEDIATION;
    }
    
    public boolean isDemandMode()
    {
        return initMode == INIT_MODE_DEMAND;
    }

    /**
     * 加载激励影片
     *
     * @param instanceId 广告实例 id
     * @param listener 激励影片回调
     */
    public void loadRewardedVideo(@NonNull String instanceId, @NonNull RewardedVideoListener listener)
    {
        // A second load for an id whose listener is still alive is rejected, giving one
        // outstanding load per instance id. Once that listener is collected, the id becomes
        // loadable again.
        if (!canLoadRewardedVideoInstance(instanceId)) 
        {
            listener.onAdFailedToLoad(0,
                    String.format("An ad is already loading for instance ID: %s", instanceId));
            return;
        }

        // This check runs after the duplicate check, so in mediation mode a duplicate id gets the
        // already-loading message rather than the mode mismatch. Before demand-only init the maps
        // are null and the earlier lookup throws.
        if(initMode == INIT_MODE_MEDIATION)
        {
            listener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        /** Add the instance and listener to the availableInstances map and attempt to load **/
        registerISRewardedVideoAdapter(instanceId, new WeakReference<>(listener));
        // The main activity is cast to Activity; if getMainAct returns something else the cast
        // throws after the listener is already registered, which leaves the id blocked.
        IronSource.loadISDemandOnlyRewardedVideo((Activity) UserAppHelper.getInstance().getMainAct(), instanceId);
    }

    /**
     * 播放激励影片
     *
     * @param instanceId 广告实例 id
     * @param listener 激励影片回调
     */
    public void showRewardedVideo(@NonNull String instanceId, @NonNull RewardedVideoListener listener)
    {
        // Only the listener that loaded the instance may show it. The check is by equals on the
        // live referent, so a collected loader also blocks showing.
        WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
        // The ad may not be ready yet: a registered instance can be shown before load success
        // arrives, and the SDK handles that case.
        if (listenerWeakReference == null || listenerWeakReference.get() == null ||
                !listener.equals(listenerWeakReference.get())) {
            listener.onAdFailedToShow(0,
                    "IronSource adapter does not have authority to show this instance.");
            return;
        }

        /** Show the ad **/
        IronSource.showISDemandOnlyRewardedVideo(instanceId);
    }

    /**
     * 加载插屏
     *
     * @param instanceId 广告实例 id
     * @param listener 插屏回调
     */
    public void loadInterstitial(@NonNull String instanceId, @NonNull InterstitialListener listener)
    {
        // It works like the rewarded path, but showInterstitial below does no ownership check, so
        // any caller can show any interstitial id.
        if (!canLoadInterstitialInstance(instanceId))
        {
            listener.onAdFailedToLoad(0, String.format("An ad is already loading for instance ID: %s", instanceId));
            return;
        }

        if(initMode == INIT_MODE_MEDIATION)
        {
            listener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        /** Add the instance and listener to the availableInterstitialInstances map and attempt to load */
        registerISInterstitialAdapter(instanceId, new WeakReference<>(listener));
        IronSource.loadISDemandOnlyInterstitial((Activity) UserAppHelper.getInstance().getMainAct(), instanceId);
    }

    /**
     * 显示插屏
     *
     * @param instanceId 广告实例 id
     */
    public void showInterstitial(@NonNull String instanceId)
    {
        /** Show the ad */
        IronSource.showISDemandOnlyInterstitial(instanceId);
    }

    /**
     * Check if a specific instance id can load an ad.
     *
     * @param instanceId the instance ID to check
     * @return whether or not the provided instance id can load
     */
    private boolean canLoadInterstitialInstance(@NonNull String instanceId) {
        // An id is free when it has never been registered, or when its listener has been garbage
        // collected.
        WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances.get(instanceId);
        if (listenerWeakReference == null) {
            return true;
        }
        return listenerWeakReference.get() == null;
    }

    /**
     * Maps an instance id to an interstitial listener
     *
     * @param instanceId an instance Id to map
     * @param listenerWeakReference a listener to map
     */
    private void registerISInterstitialAdapter(@NonNull String instanceId,
                                               @NonNull WeakReference<InterstitialListener> listenerWeakReference) {
        // A reference that is already cleared is not stored, so the id stays free.
        InterstitialListener interstitialListener = listenerWeakReference.get();
        if (interstitialListener == null) {
            return;
        }
        availableInterstitialInstances.put(instanceId, listenerWeakReference);
    }

    /**
     * Interface to mimic communication with the ironSource adapter for interstitial ads
     */
    public interface InterstitialListener {
        /**
         * The method is called when the ad finishes loading.
         *
         * @param instanceId the instance id
         */
        void onInterstitialAdReady(String instanceId);

        /**
         * The method is called when loading fails.
         *
         * @param instanceId the instance id
         * @param error the error
         */
        void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

        /**
         * The method is called when the ad is opened.
         *
         * @param instanceId the instance id
         */
        void onInterstitialAdOpened(String instanceId);

        /**
         * The method is called when the ad is closed.
         *
         * @param instanceId the instance id
         */
        void onInterstitialAdClosed(String instanceId);

        /**
         * The method is called when the ad fails to display.
         *
         * @param instanceId the instance id
         * @param error the error
         */
        void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

        /**
         * The method is called when the ad is clicked on.
         *
         * @param instanceId the instance id
         */
        void onInterstitialAdClicked(String instanceId);
        
        /**
         * Failures that happen before the SDK is called go through here, with code 0, instead of
         * through onInterstitialAdLoadFailed.
         */
        void onAdFailedToLoad(int i, String str);

        void onAdFailedToShow(int i, String str);
    }

    /**
     * Check if the provided instance id for rewardedVideo can be loaded.
     *
     * @param instanceId the instance id to check
     * @return whether or not the instance id can load
     */
    private boolean canLoadRewardedVideoInstance(@NonNull String instanceId) {
        WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
        if (listenerWeakReference == null) {
            return true;
        }
        return listenerWeakReference.get() == null;
    }

    /**
     * Maps an instance id to a rewardedVideo listener
     *
     * @param instanceId an instance id to map
     * @param listenerWeakReference a listener to map
     */
    private void registerISRewardedVideoAdapter(@NonNull String instanceId,
                                                @NonNull WeakReference<RewardedVideoListener> listenerWeakReference) {
        RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
        if (rewardedVideoListener == null) {
            return;
        }
        availableInstances.put(instanceId, listenerWeakReference);
    }

    /**
     * Interface to mimic communication with the ironSource adapter for rewarded ads
     */
    public interface RewardedVideoListener {

        /**
         * The method is called when an ad has loaded.
         *
         * @param instanceId the instance id
         */
        void onRewardedVideoAdLoadSuccess(String instanceId);

        /**
         * The method is called when loading fails.
         *
         * @param instanceId the instance id
         * @param error the error
         */
        void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error);

        /**
         * The method is called when the ad is opened.
         *
         * @param instanceId the instance id
         */
        void onRewardedVideoAdOpened(String instanceId);

        /**
         * The method is called when the ad is closed.
         *
         * @param instanceId the instance id
         */
        void onRewardedVideoAdClosed(String instanceId);

        /**
         * The method is called when the video fails to display.
         *
         * @param instanceId the instance id
         * @param error the error
         */
        void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

        /**
         * The method is called when the ad is clicked on.
         *
         * @param instanceId the instance id
         */
        void onRewardedVideoAdClicked(String instanceId);

        /**
         * The method is called when the user is rewarded.
         *
         * @param instanceId the instance id
         */
        void onRewardedVideoAdRewarded(String instanceId);
        
        /**
         * Code 0 is used for the local errors raised by loadRewardedVideo and showRewardedVideo,
         * which never come from the SDK.
         */
        void onAdFailedToLoad(int i, String str);

        void onAdFailedToShow(int i, String str);
    }

    /**
     * ISDemandOnly RewardedVideo Listener to receive rewardedVideo events
     */
    ISDemandOnlyRewardedVideoListener rewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {

        /**
         * Called when the ad for the instance has loaded.
         *
         * @param instanceId instance id that was loaded
         */
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        }

        /**
         * Called when loading the ad for the instance fails.
         *
         * @param instanceId instance id that failed to load
         * @param error describing the error.
         */
        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, error);
                }
                // Removing the entry after the callback lets the listener start a new load for the
                // same id from inside onRewardedVideoAdLoadFailed, but that reload is then dropped
                // by this remove.
                availableInstances.remove(instanceId);
            }
        }

        /**
         * Called when the ad opens.
         *
         * @param instanceId instance id that was opened
         */
        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdOpened(instanceId);
                }
            }
        }

        /**
         * Called when the ad is closed.
         *
         * @param instanceId instance id that was closed
         */
        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
                }
                // Rewarded and closed events may arrive in either order. A reward that comes after
                // close is delivered through closedRewardedInstances.
                closedRewardedInstances.put(instanceId, listenerWeakReference);
                availableInstances.remove(instanceId);
            }
        }

        /**
         * Called when the video fails to play.
         *
         * @param instanceId instance id whose video failed
         * @param error describing the error.
         */
        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, error);
                }
                availableInstances.remove(instanceId);
            }
        }

        /**
         * Called when the ad is clicked.
         *
         * @param instanceId instance id that was clicked
         */
        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdClicked(instanceId);
                }
            }
        }

        /**
         * Called when the user is rewarded.
         *
         * @param instanceId instance id that granted the reward
         */
        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceId);
            if(listenerWeakReference == null)
            {
                listenerWeakReference = closedRewardedInstances.remove(instanceId);
            }
            if(listenerWeakReference != null)
            {
                RewardedVideoListener rewardedVideoListener = listenerWeakReference.get();
                if(rewardedVideoListener != null){
                    rewardedVideoListener.onRewardedVideoAdRewarded(instanceId);
                }
            }
        }
    };
}
