/*
 * Starts the Bigo ads SDK once GDPR consent is set. For devices located in the EEA, it passes
 * whether personal ads are allowed as the GDPR consent. Outside the EEA no consent call is made.
 * It then initializes with FIRSTID as the app id and reports success to listeners on the main
 * thread.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.AdManager;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

public class BigoInitManager extends SdkInitManager{
    private static BigoInitManager instance;

    @Override
    public void initPlatforSDK(Context context){
           boolean isLocationEEA = AdManager.getInstance().isLocationEea(context);
           boolean initUserConsent = AdManager.getInstance().isAllowPersonalAds(context);

           // The two inner branches differ only in the boolean passed, so the consent value equals
           // initUserConsent.
           if (isLocationEEA) {
               if (initUserConsent) {
                   BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, true);
               } else {
                   BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, false);
               }
           }
            BigoAdSdk.initialize(context,
                    new AdConfig.Builder().setAppId(FIRSTID).build(),
                    new BigoAdSdk.InitListener() {
                        @Override
                        public void onInitialized() {
                            BigoInitManager.this.log("初始化成功");
                            // Posting to the main looper means success listeners run on the UI
                            // thread, whatever thread the SDK calls back on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    BigoInitManager.this.OnInitSuccess("");
                                }
                            });
                        }

            });
    }

    private BigoInitManager(){
       TAG = "BigoInitManager ";

    }

    public static BigoInitManager getInstance() {
        if (instance == null) {
            synchronized (BigoInitManager.class) {
                if (instance == null) {
                    instance = new BigoInitManager();
                }
            }
        }
        return instance;
    }
}
