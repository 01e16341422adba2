/*
 * Finds Amazon app and slot ids for an ad placement in AdsFacade's admobChildConfigs map, then
 * serves either MAX or AdMob. Each lookup takes an entry with platform 820 and a matching adzId,
 * choosing by parent platform id, and yields an "appId,slotId" value. MAX paths store the ids in
 * fields, init the SDK, and let the per-format init callbacks load a bid whose outcome reaches the
 * caller's AmazonInitListener. AdMob paths init the SDK without MAX mediation and, once it is
 * initialized, add Amazon extras to AdMob request builders.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdRequest;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;

import java.util.Iterator;
import java.util.Map;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.BidVirIds;
import app.ad.config.InterstitialConfig;
import app.ad.config.VideoConfig;

public class AmazonManager {
    /**
     * Last parsed app id, shared by all formats. It keeps its earlier value when a new id string
     * has no comma.
     */
    private String amazonAppid = "";
    /**
     * Slot ids per format, written by the pass* methods and read later by the init and load
     * callbacks. A newer request for the same format therefore changes what a pending callback
     * reports.
     */
    String amazonBannerSlotId = "";
    String amazonInterSlotId = "";
    String amazonVideoSlotId = "";
    private static final String TAG = "AmazonManager  ";
    private static AmazonManager instance;
    private Context mContext;

    private AmazonManager(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the singleton, checking for null again inside the class lock. The context
     * argument only matters on the first call.
     */
    public static AmazonManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AmazonManager.class) {
                if (instance == null) {
                    instance = new AmazonManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Package-private so the init and load callbacks can log through their owner.
     */
    final void log(String message) {
        AdTestUtil.LogDByDebug(TAG +   "---" + message);
    }

    /**
     * Splits "appId,slotId", so "A,B" sets app id A and banner slot B. Without a comma both fields
     * keep their old values. The SDK init then runs AmazonBannerInitCallback, which issues the
     * bid.
     */
    private void passAmazonExtraParameterIntoBanner(String adIdVals, AmazonInitListener listener) {

        if (adIdVals.contains(",")) {
            String[] valArrays = adIdVals.split(",");
            amazonAppid = valArrays[0];
            amazonBannerSlotId = valArrays[1];
        }


        // Set to true before every MAX init, whereas initAdmob sets it to false.
        AmazonSdkManager.getInstance().setMaxMediation(true);
        AmazonSdkManager.getInstance().initSDK(mContext, amazonAppid, new AmazonBannerInitCallback(this, listener));

    }

    private void passAmazonExtraParameterIntoInter(String adIdVals,AmazonInitListener listener) {
        if (adIdVals.contains(",")) {
            String[] valArrays = adIdVals.split(",");
            amazonAppid = valArrays[0];
            amazonInterSlotId = valArrays[1];
        }
        AmazonSdkManager.getInstance().setMaxMediation(true);
        AmazonSdkManager.getInstance().initSDK(mContext, amazonAppid, new AmazonInterstitialInitCallback(this, listener));
    }


    /**
     * Same parsing as the banner path, but the result lands in the video slot field.
     */
    private void passAmazonExtraParameterIntoVideo(String adIdVals,AmazonInitListener listener) {
        if (adIdVals.contains(",")) {
            String[] valArrays = adIdVals.split(",");
            amazonAppid = valArrays[0];
            amazonVideoSlotId = valArrays[1];
        }

        AmazonSdkManager.getInstance().setMaxMediation(true);
        AmazonSdkManager.getInstance().initSDK(mContext, amazonAppid,new AmazonVideoInitCallback(this, listener));
    }


    /**
     * onInitComplete carries the slot id plus either a response or an AdError, with the other
     * null. onInitFail carries a reason when no usable config or id was found.
     */
    public interface AmazonInitListener {
        void onInitComplete(String slotId, DTBAdResponse dtbAdResponse, AdError adError);

        void onInitFail(String error);
    }

    /**
     * Returns the virId of the first entry in the map's iteration order with platform 820, the
     * config's adzId and parent platform 760, or an empty string if there is none.
     */
    private String getAmazonMaxVirId(AdzConfig config) {

        String maxVirID = "";
        BidVirIds diyPlatvirIds;

        Map<String, BidVirIds> virConfigs = AdsFacade.getInstance().admobChildConfigs;
        Iterator iter = virConfigs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            diyPlatvirIds = (BidVirIds) entry.getValue();

            // platform ids match either exactly or by their hundreds prefix
            if (diyPlatvirIds.platformId == 820 || diyPlatvirIds.platformId / 100 == 820) {
                if (diyPlatvirIds.adzId.equals(config.adzId)) {

                    if (diyPlatvirIds.pPlatId == 760 || diyPlatvirIds.pPlatId / 100 == 760) {
                        maxVirID = diyPlatvirIds.virId;
                        break;
                    }


                }
            }

        }
        return maxVirID;

    }


    /**
     * Same scan as getAmazonMaxVirId but for parent platform 859, used by initMax when bidding.
     */
    private String getAmazonMaxBiddingVirId(AdzConfig config) {

        String maxVirID = "";
        BidVirIds diyPlatvirIds;

        Map<String, BidVirIds> virConfigs = AdsFacade.getInstance().admobChildConfigs;
        Iterator iter = virConfigs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            diyPlatvirIds = (BidVirIds) entry.getValue();

            if (diyPlatvirIds.platformId == 820 || diyPlatvirIds.platformId / 100 == 820) {
                if (diyPlatvirIds.adzId.equals(config.adzId)) {

                    if (diyPlatvirIds.pPlatId == 859 || diyPlatvirIds.pPlatId / 100 == 859) {
                        maxVirID = diyPlatvirIds.virId;
                        break;
                    }


                }
            }

        }
        return maxVirID;

    }

    /**
     * Same scan for parent platform 108. Its result feeds initAdmob and both AdMob bundle methods.
     */
    private String getAmazonAdmobVirId(AdzConfig config) {

        String amazonVirId = "";
        BidVirIds diyPlatvirIds;

        Map<String, BidVirIds> virConfigs = AdsFacade.getInstance().admobChildConfigs;
        Iterator iter = virConfigs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            diyPlatvirIds = (BidVirIds) entry.getValue();

            if (diyPlatvirIds.platformId == 820 || diyPlatvirIds.platformId / 100 == 820) {
                if (diyPlatvirIds.adzId.equals(config.adzId)) {

                    if (diyPlatvirIds.pPlatId == 108 || diyPlatvirIds.pPlatId / 100 == 108) {
                        amazonVirId = diyPlatvirIds.virId;
                        break;
                    }


                }
            }

        }
        return amazonVirId;

    }


    /**
     * Silently ignores a null listener, reports a null config or a missing id through onInitFail,
     * and otherwise dispatches by config subtype.
     */
    public void initMax(AdzConfig config , boolean isBidding , AmazonInitListener listener) {
        if (listener == null) {
            return;
        }
        if (config == null){
            listener.onInitFail("config null");
            return;
        }

        String amazonAdsId = "";
        if (isBidding) {
            amazonAdsId = getAmazonMaxBiddingVirId(config);
        } else {
            amazonAdsId = getAmazonMaxVirId(config);
        }
        if (TextUtils.isEmpty(amazonAdsId)) {
            listener.onInitFail("amazon config null");
            return;
        }

        // A config that is none of the three subtypes gets no listener call.
        if (config instanceof BannerConfig) {
            passAmazonExtraParameterIntoBanner(amazonAdsId,listener);
        }else if (config instanceof InterstitialConfig) {
            passAmazonExtraParameterIntoInter(amazonAdsId,listener);
        }else if (config instanceof VideoConfig) {
            passAmazonExtraParameterIntoVideo(amazonAdsId,listener);
        }

    }



    /**
     * Returns without effect for a null config, no matching entry, or a value without a comma. The
     * SDK gets no init listener here.
     */
    public void initAdmob(AdzConfig config) {

        if (config == null){
            return;
        }

        String amazonAdsId = "";


        amazonAdsId = getAmazonAdmobVirId(config);


        if (TextUtils.isEmpty(amazonAdsId)) {
            return;
        }

        if (amazonAdsId.contains(",")) {
            String[] valArrays = amazonAdsId.split(",");
            String amazonAppid = valArrays[0];
            AmazonSdkManager.getInstance().setMaxMediation(false);
            AmazonSdkManager.getInstance().initSDK(mContext, amazonAppid,null);
        }



    }

    public void addAmazonBannerBundle(AdzConfig config, AdRequest.Builder request) {
        String amazonAdsId = getAmazonAdmobVirId(config);

        if (TextUtils.isEmpty(amazonAdsId)) {
            return;
        }

        // Extras are only added once the SDK reports it is initialized. Otherwise the builder is
        // left unchanged.
        if (!AmazonSdkManager.getInstance().isInit()){
            return;
        }

        String amazonAppId = "";
        String amazonSlotId = "";
        if (amazonAdsId.contains(",")) {
            String[] valArrays = amazonAdsId.split(",");
            amazonAppId = valArrays[0];
            amazonSlotId = valArrays[1];
        }

        log(" createAdmobBannerRequest appid: " + amazonAppId + " uuid: " + amazonSlotId);
        // The size is fixed at 320x50. If the value had no comma, the slot id is empty.
        request.addCustomEventExtrasBundle( APSAdMobCustomBannerEvent .class,
                DTBAdUtil.createAdMobBannerRequestBundle( amazonSlotId, 320, 50));

    }


    /**
     * Interstitial counterpart of addAmazonBannerBundle, using a bundle without a size.
     */
    public void addAmazonInterBundle(AdzConfig config, AdRequest.Builder request) {
        String amazonAdsId = getAmazonAdmobVirId(config);

        if (TextUtils.isEmpty(amazonAdsId)) {
            return;
        }

        if (!AmazonSdkManager.getInstance().isInit()){
            return;
        }

        String amazonAppId = "";
        String amazonSlotId = "";
        if (amazonAdsId.contains(",")) {
            String[] valArrays = amazonAdsId.split(",");
            amazonAppId = valArrays[0];
            amazonSlotId = valArrays[1];
        }

        log(" createAdmobInterRequest appid: " + amazonAppId + " uuid: " + amazonSlotId);
        request.addCustomEventExtrasBundle( APSAdMobCustomInterstitialEvent .class,
                DTBAdUtil.createAdMobInterstitialRequestBundle( amazonSlotId));

    }
}
