/*
 * Declares the GDPR consent contract: initialization, consent-state and state-code queries, and
 * showing the consent dialog either at launch or inside the app. It also covers checks on whether
 * data collection, privacy-data use and personalized ads are allowed in the EEA.
 */
package com.common.route.privacy;

import provider.BaseProvider;

import android.content.Context;

public interface GDPRProvider extends BaseProvider {
    String TAG = "GDPRProvider";

    void init(Context context);

    boolean isSatisfiedGDPREngagement();

    boolean isAlreadyAgreedGDPR();

    int getGDPRStateCode(Context context);

    void showGDPRInLauncher(Context context, NewGDPRDelegate delegate);

    void showGDPRInApp(Context context, int adFlag, String forgroundAct, NewGDPRDelegate delegate);

    boolean isShowingGDPRDialog();

    boolean canCollectDataInEEA(Context context);

    boolean canUsePrivacyDataInEEA(Context context);

    boolean isAllowShowPersonalAds(Context context);

    boolean locationInEeaOrUnknown();
}
