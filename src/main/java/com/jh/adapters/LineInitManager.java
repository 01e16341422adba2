/*
 * Singleton that initializes the FiveAd SDK through the SdkInitManager flow. It builds a config
 * from FIRSTID with test mode off and sets child-directed treatment when the user's age is known.
 * It then initializes the SDK and reports success right away.
 */
package com.jh.adapters;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.ads.utils.AgeRestrictionUtil;

public class LineInitManager extends SdkInitManager {

    static LineInitManager instance = null;

    /**
     * Created lazily on first call; the private constructor sets the log TAG.
     */
    public static LineInitManager getInstance() {
        if (instance == null) {
            synchronized (LineInitManager.class) {
                if (instance == null) {
                    instance = new LineInitManager();
                }
            }
        }
        return instance;
    }

    private LineInitManager() {
        TAG = "LineInitManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {

        FiveAdConfig config = new FiveAdConfig(FIRSTID);
        config.isTest = false;
        FiveAd.initialize(ctx, updatePrivacyStates(config));
        // Success is reported as soon as initialize returns, with no callback awaited.
        OnInitSuccess("");
    }

    public FiveAdConfig setChildDirected(boolean isChildDirected, FiveAdConfig fiveAdConfig) {
        fiveAdConfig.needChildDirectedTreatment = isChildDirected ? NeedChildDirectedTreatment.TRUE : NeedChildDirectedTreatment.FALSE;
        return fiveAdConfig;
    }

    public FiveAdConfig updatePrivacyStates(FiveAdConfig fiveAdConfig) {
        //是否设置了不合规年龄
        if (AgeRestrictionUtil.canReturnAge()) {
            fiveAdConfig =  setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser(), fiveAdConfig);
        }
        return fiveAdConfig;
    }
}
