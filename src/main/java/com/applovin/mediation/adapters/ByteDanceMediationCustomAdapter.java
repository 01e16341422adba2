/*
 * Serves AppLovin MAX rewarded slots with PAG interstitial ads and grants the reward inside the
 * adapter. initialize starts the SDK once per process, using a static flag and a shared status.
 * loadRewardedAd sends the request with an InterstitialAdListener. That listener stores the loaded
 * ad in the outer interstitialAd field. showRewardedAd then shows that ad on the UI thread,
 * reusing the same listener for interaction callbacks. Load and show share interstitialAd,
 * interstitialAdListener, canReportVideoComplete and videoZoneId, so a load must succeed before a
 * show, and each step is also reported to MaxReportManager.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.google.ads.MaxReportManager;
import com.jh.adapters.PangleInitManager;
import com.jh.adapters.SdkInitManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only MaxRewardedAdapter is implemented; the rewarded slot is filled by an interstitial, and the
 * reward is decided in onAdDismissed rather than by an SDK reward callback.
 */
public class ByteDanceMediationCustomAdapter extends MediationAdapterBase implements MaxRewardedAdapter, MaxSignalProvider
{
    /**
     * Set only by onAdLoaded and read by showWfInt, so showing depends on an earlier successful
     * load; onDestroy clears it.
     */
    private PAGInterstitialAd interstitialAd;
    /**
     * Created per load and reused as the interaction listener at show time, so load and show
     * events reach the same MAX listener.
     */
    private InterstitialAdListener interstitialAdListener;

    /**
     * Volatile because it is written from ad callbacks and from the show path, which may run on
     * different threads; it gates the reward in onAdDismissed.
     */
    private volatile boolean canReportVideoComplete = false;
    /**
     * Static, so only the first initialize call in the process starts SDK init; compareAndSet
     * keeps this true even when calls race.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();//是否执行了初始化
    /**
     * Shared result handed to later initialize calls; a call that arrives before the SDK callback
     * receives INITIALIZING.
     */
    private static MaxAdapter.InitializationStatus status;
    /**
     * Last placement requested on this instance; every MaxReportManager call uses it, so a newer
     * load changes which id later events report.
     */
    private String videoZoneId;

    public ByteDanceMediationCustomAdapter(final AppLovinSdk sdk)
    {
        super( sdk );
        log( "构建 ByteDanceMediationCustomAdapter" );
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener)
    {
        if ( initialized.compareAndSet( false, true ) )//保证只初始化一次
        {
            status = MaxAdapter.InitializationStatus.INITIALIZING;//初始化状态设置为正在初始化
            final Bundle serverParameters = parameters.getServerParameters();
            final String appId = serverParameters.getString( "app_id" );//AppId
            log( "Initializing SDK with app id: " + appId + "..." );

            // Create the config
            final PAGConfig.Builder builder = new PAGConfig.Builder();

            // With is_init true the user data holds only the mediation and adapter_version
            // entries; hybrid_id is added per load.
            builder.setUserData(createAdConfigData(serverParameters,true));

            // Each privacy flag is set only when MAX supplies it, mapping true to 1 and false to
            // 0; a null leaves the builder's default.
            final Boolean hasUserConsent = parameters.hasUserConsent();
            if ( null != hasUserConsent )  builder.setGDPRConsent(hasUserConsent? 1 : 0 );//设置用户同意状态


            final Boolean isAgeRestrictedUser = parameters.isAgeRestrictedUser();
            if ( null != isAgeRestrictedUser ) builder.setChildDirected( isAgeRestrictedUser ? 1 : 0 );//设置用户年龄状态

            final Boolean isDoNotSell = parameters.isDoNotSell();
            if ( null != isDoNotSell )   builder.setDoNotSell(isDoNotSell ? 1 : 0 );//设置加利福尼亚州隐私法案（CCPA）状态

            // Init goes through the shared manager with an application context; onCompletion is
            // called only from these callbacks, so it arrives asynchronously.
            PangleInitManager.getInstance().initSDK(getContext(activity),appId, new SdkInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log( "SDK initialized" );//通知AppLovin调解服务SDK已初始化。
                    status = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;
                    onCompletionListener.onCompletion( status, null );
                }

                @Override
                public void onInitFail(Object o) {
                    // Only a String failure payload leads to the failure status and a completion
                    // callback.
                    if (o != null && o instanceof String) {
                        String error = (String)o;
                        log( "SDK failed to initialize with code: " + " and message: " + error);//通知AppLovin调解服务SDK初始化失败
                        status = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
                        onCompletionListener.onCompletion( status, error );
                    }
                }
            });
        }
        else
        {
            log("attempted initialization already - marking initialization as completed");
            onCompletionListener.onCompletion(status, null);//将初始化结果返回给AppLovin调解
        }

    }

    /**
     * Builds a JSON array of name/value pairs; with is_init false and event_id "e1" it yields
     * mediation MAX, adapter_version from getAdapterVersion, and hybrid_id e1.
     */
    private String createAdConfigData(Bundle serverParameters,boolean is_init){

        if (is_init){
            return  String.format("[{\"name\":\"mediation\",\"value\":\"MAX\"},{\"name\":\"adapter_version\",\"value\":\"%s\"}]", getAdapterVersion());
        }
        return String.format("[{\"name\":\"mediation\",\"value\":\"MAX\"},{\"name\":\"adapter_version\",\"value\":\"%s\"},{\"name\":\"hybrid_id\",\"value\":\"%s\"}]", getAdapterVersion(), BundleUtils.getString("event_id", serverParameters));

    }


    private Context getContext(@Nullable final Activity activity)
    {
        return ( activity != null ) ? activity.getApplicationContext() : getApplicationContext(); //有Activity时取其ApplicationContext，否则用适配器的ApplicationContext
    }

    /**
     * True when running on the main looper's thread; showRewardedAd uses it to choose between
     * showing directly and posting to the UI thread.
     */
    private boolean isMainThread(){
        return Looper.myLooper()==Looper.getMainLooper();
    }

    /**
     * Drops both references so the adapter no longer holds the loaded ad or its listener.
     */
    @Override
    public void onDestroy()
    {
        log("onDestroy");
        interstitialAdListener=null;
        interstitialAd=null;
    }

    @Override
    public String getSdkVersion() { return PAGSdk.getSDKVersion(); }//返回要集成的第三方广告SDK版本号

    @Override
    public String getAdapterVersion()
    {
        return "5.6.0.2.0";//返回此适配器的版本号
    }


    @Override
    public void collectSignal(final MaxAdapterSignalCollectionParameters parameters, final Activity activity, final MaxSignalCollectionListener callback)
    {
        log( "Collecting signal..." );
        // The bidding token comes synchronously from the PAG SDK and is passed straight to MAX.
        callback.onSignalCollected(PAGSdk.getBiddingToken());//通知AppLovin信号数据已收集，并将收集到的数据返回给调解服务
    }


    /**
     * Each call replaces the listener and videoZoneId at once; interstitialAd is replaced only
     * when onAdLoaded later fires.
     */
    @Override
    public void loadRewardedAd( MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener )
    {
        String zoneId = parameters.getThirdPartyAdPlacementId();//拿配置的adunit
        videoZoneId = zoneId;
        log("loadRewardedAd codeId "+videoZoneId);


        // PAGConfig user data is global, so it is reset before every request to carry this
        // response's event_id as hybrid_id.
        PAGConfig.setUserData(createAdConfigData(parameters.getServerParameters(),false));

        //在广告请求中传递user_id
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("user_id", getWrappingSdk().getUserIdentifier());
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        request.setExtraInfo(extraInfo);

        interstitialAdListener = new InterstitialAdListener(zoneId, listener);
        PAGInterstitialAd.loadAd( zoneId, request, interstitialAdListener );

        // The request is reported as soon as loadAd is issued, not when it completes.
        MaxReportManager.getInstance().reportRequestAd(videoZoneId);
    }


    @Override
    public void showRewardedAd( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener )
    {
        log("showRewardedAd");
        // Off-thread calls are posted to the activity; when the activity is null or finishing,
        // nothing is shown and no callback is sent.
        if ( isMainThread() )
        {
            showWfInt( parameters, activity, listener );
        }else {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWfInt(parameters, activity, listener);
                    }
                });
            }
        }
    }

    /**
     * 配置奖励并展示插页广告
     * @param parameters
     */
    private void showWfInt( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener )
    {
        final String zoneId = parameters.getThirdPartyAdPlacementId();
        // The reward is configured from these parameters before the ad is shown, ahead of the
        // getReward call in onAdDismissed.
        configureReward( parameters );
        log( "Showing showRewardedAd interstitial ad for code id \"" + zoneId + "\"..." );
        // 设置交互监听
        interstitialAd.setAdInteractionListener(interstitialAdListener);
        // 展示激励插页广告
        canReportVideoComplete = false;
        // canReportVideoComplete is cleared just before show, so a dismissal without a preceding
        // onAdShowed grants no reward.
        interstitialAd.show(activity);
    }


    /**
     * Maps a PAG code to a MAX error and keeps the original code and message; codes that match no
     * branch stay UNSPECIFIED. For example, 20001 gives NO_FILL, 40010 falls in 40000..40025 and
     * gives INVALID_CONFIGURATION, -2 gives NO_CONNECTION, and -11 gives AD_EXPIRED.
     */
    private static MaxAdapterError toMaxError(int code, String msg)
    {
        MaxAdapterError adapterError = MaxAdapterError.UNSPECIFIED;


        if (code==20000){
            // Code 20000 throws instead of mapping, so the exception leaves onError before the MAX
            // listener is told of the failure.
            throw new IllegalStateException("Returned error code for success");
        }else if (code==20001){
            adapterError = MaxAdapterError.NO_FILL;
        }else if(code == 40029
                || code == 50001
                || code == 60007
                || code == -12
                || code == -10
                || code == -9
                || code == -8
                || code == -7
                || code == -6
                || code == -5
                || code == -4
                || code == -3
                || code == -1
                || (code >= 101 && code <= 107)
                || (code >= 40000 && code <= 40025)
                || code == 60001
                || code == 60002
        ){
            adapterError = MaxAdapterError.INVALID_CONFIGURATION;
        }else if(code==-2){
            adapterError = MaxAdapterError.NO_CONNECTION;
        }else if (code ==-11) {
            adapterError = MaxAdapterError.AD_EXPIRED;
        }

        return new MaxAdapterError( adapterError.getErrorCode(), adapterError.getErrorMessage(), code, msg );
    }


    /**
     * Handles both load and interaction callbacks and writes the outer interstitialAd and
     * canReportVideoComplete fields.
     */
    private class InterstitialAdListener
            implements PAGInterstitialAdLoadListener,PAGInterstitialAdInteractionListener {

        private final String codeId;
        private final MaxRewardedAdapterListener listener;

        public InterstitialAdListener(String codeId, MaxRewardedAdapterListener listener){
            this.codeId = codeId;
            this.listener=listener;

        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            // A null ad on the success path is reported as no fill, and nothing is stored.
            if(ad==null) {
                log("Rewarded Interstitial ad(" + codeId + ") NO FILL'd");
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            log("Rewarded Interstitial ad loaded: " + codeId);
            interstitialAd = ad;
            listener.onRewardedAdLoaded();
            MaxReportManager.getInstance().reportRequestAdScucess(videoZoneId);
        }

        @Override
        public void onError(int cd, String message) {
            // Clearing the flag here means a failed load can never lead to a reward.
            canReportVideoComplete = false;
            MaxAdapterError error = toMaxError(cd, message);
            log("Rewarded Interstitial ad (" + codeId + ") failed to load with error: " + error);
            listener.onRewardedAdLoadFailed( error );//通知AppLovin调解服务广告加载失败，并传递特定失败原因，即错误代码和错误消息
            MaxReportManager.getInstance().reportRequestAdError(videoZoneId,cd,message);
        }

        @Override
        public void onAdShowed() {
            log("Rewarded Interstitial ad displayed: " + codeId);
            listener.onRewardedAdDisplayed();//通知AppLovin调解服务广告已展示
            listener.onRewardedAdVideoStarted();//如果广告是视频广告，则需通知调解服务视频播放已开始
            // Set only after the displayed and started callbacks; onAdDismissed grants the reward
            // only while this is true.
            canReportVideoComplete = true;

            MaxReportManager.getInstance().reportShowAd(videoZoneId);
        }


        @Override
        public void onAdDismissed() {
            log("Rewarded  ad hidden: " + codeId);
            // Video completion reaches MAX on every dismissal, while the reward and the completion
            // report depend on the ad having been shown.
            listener.onRewardedAdVideoCompleted();//如果广告是视频广告，则需通知调解服务视频播放已完成
            if(canReportVideoComplete) {
                MaxReportManager.getInstance().reportVideoCompleted(videoZoneId);
                final MaxReward reward = getReward();
                log( "Rewarded user with reward: " + reward.toString() );
                log( "Rewarded ad shouldAlwaysRewardUser : " + shouldAlwaysRewardUser() );
                listener.onUserRewarded( reward );//用户已达到播放视频的条件后，需通知调解服务
            }
            // Hidden is sent last in both branches, after any reward.
            listener.onRewardedAdHidden();
        }

        @Override
        public void onAdClicked() {
            log("Rewarded Interstitial ad clicked: " + codeId);
            listener.onRewardedAdClicked();
            MaxReportManager.getInstance().reportClickAd(videoZoneId);
        }

    };




}
