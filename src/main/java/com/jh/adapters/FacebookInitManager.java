/*
 * Keeps one shared Audience Network setup: it holds the mediation service name and placement ids
 * used at initialization, fetches the bidder token on a background thread, and maps the SDK's init
 * result onto the base manager's success or failure callbacks. setMediationService and setidList
 * only change stored fields, so they must be called before initPlatforSDK for their values to
 * reach initialization.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.jh.biddingkit.utils.BiddingThreadUtil;
import com.ads.utils.AgeRestrictionUtil;

import java.util.ArrayList;
import java.util.List;

public class FacebookInitManager extends SdkInitManager{

    static FacebookInitManager instance ;
    public  static final String IMPRESSION_ID = "FB Ad Impression";
   String mediationService = null;
   List<String> placementIds =  new ArrayList<String>();

    private FacebookInitManager(){
        TAG ="FacebookInitManager ";
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static FacebookInitManager getInstance() {
        if (instance == null) {
            synchronized (FacebookInitManager.class) {
                if (instance == null) {
                    instance = new FacebookInitManager();
                }
            }
        }
        return instance;
    }

    private String bidToken = "";
    private boolean isGetToken = false;
    /**
     * Returns at once with whatever token is cached, so the first call returns the initial empty
     * string because the fetch runs later on the thread pool. isGetToken blocks repeat fetches,
     * and the task clears it again when the fetched token is empty so that a later call retries.
     */
    public String getFaceBookToken(Context context) {
        if(isGetToken){
            return bidToken;
        }
        isGetToken = true;
        BiddingThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                bidToken = BidderTokenProvider.getBidderToken(context);
                log(" getFaceBookToken:" + bidToken);
                if(TextUtils.isEmpty(bidToken)){
                    isGetToken = false;
                }
            }
        });
        return bidToken;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Only a non-empty name is passed to AdSettings, so a null or empty value leaves that
        // setting untouched.
        if(!TextUtils.isEmpty(mediationService)){
            AdSettings.setMediationService(mediationService);
        }
        // The init result is passed on with an empty message in both the success and the failure
        // case.
        AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        if(initResult.isSuccess()){
                            OnInitSuccess("");
                        }else {
                            OnInitFaile("");
                        }
                    }
                })
                .withPlacementIds(placementIds)
                .initialize();
    }

    public void setChildDirected(boolean childDirected) {
        AdSettings.setMixedAudience(childDirected);
    }

    public void setMediationService(String m){
        mediationService = m;
    }
    public void setidList(List<String> placementIdlist){
        placementIds = placementIdlist;
    }

    @Override
    public void updatePrivacyStates(){
        // Age-restricted users are flagged as mixed audience through setChildDirected.
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }
}
