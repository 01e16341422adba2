/*
 * Lazily created singleton that starts the Pangle SDK. initPlatforSDK builds a config from
 * FIRSTID, which is set by the base class, with multi-process support off, and calls PAGSdk.init.
 * The config carries a GDPR consent value only for users in the EEA, and a child-directed flag
 * only when an age is known. Both init outcomes are posted to the main looper before the base
 * class's success or failure handlers run.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig.Builder;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AgeRestrictionUtil;

public class PangleInitManager extends SdkInitManager {

    static PangleInitManager instance;

    private PAGConfig buildConfig(Context context, String configParame) {
        Builder tmpBuider = new Builder()
                .appId(configParame)
                .supportMultiProcess(false);
        // The consent value is set only inside the EEA: 0 when personalized ads are allowed and 1
        // when they are not. Outside the EEA it is left unset.
        boolean isEea = AdManager.getInstance().isLocationEea(context);
        boolean isAllow = AdManager.getInstance().isAllowPersonalAds(context);
        AdTestUtil
                .LogDByDebug("Pangle Adapter 初始化 GDPR是否位于欧盟：" + isEea + " GDPR是否同意个性化广告：" + isAllow);
        if (isEea) {
            if (isAllow) {
                tmpBuider.setGDPRConsent(0);
            } else {
                tmpBuider.setGDPRConsent(1);
            }
        }
        Builder builder = updatePrivacyStates(tmpBuider);
        return builder.build();
    }

    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static PangleInitManager getInstance() {
        if (instance == null) {
            synchronized (PangleInitManager.class) {
                if (instance == null) {
                    instance = new PangleInitManager();
                }
            }
        }
        return instance;
    }

    private PangleInitManager() {
        // Sets the base class's TAG, which labels this manager's logs.
        TAG = "TTInitManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        PAGSdk.init(context, buildConfig(context, FIRSTID), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                // Success is also posted to the main looper, so the base callback runs on the UI
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                // Failure is posted to the main looper so init listeners run on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The code and message are joined with no separator, so code 4000 with
                        // message "x" gives "4000x".
                        initErrorMsg = code + msg;
                        OnInitFaile(code + msg);
                    }
                });
            }
        });
    }

    /**
     * Writes 1 for child-directed and 0 otherwise, then returns the same builder it was given.
     */
    public Builder setChildDirected(boolean childDirected, Builder builder) {
        if (childDirected) {
            builder.setChildDirected(1);
        } else {
            builder.setChildDirected(0);
        }
        return builder;
    }

    public Builder updatePrivacyStates(Builder builder) {
        // When no age can be returned, the builder is returned unchanged and no child-directed
        // flag is set.
        boolean isRecReturnAge = AgeRestrictionUtil.canReturnAge();
        if (isRecReturnAge) {
            return setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser(), builder);
        }
        return builder;
    }
}
