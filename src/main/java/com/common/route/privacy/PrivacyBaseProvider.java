/*
 * Declares navigation to privacy, terms and filing pages, with domestic and foreign variants, plus
 * checks on whether privacy prompts should appear and whether user info may be collected.
 * openPrivacyActivityWithOffline takes two extra strings for an offline view alongside the reason,
 * while openPrivacyActivity takes a boolean flag instead. It also carries a temporary-agreement
 * switch and a background-state setter.
 */
package com.common.route.privacy;

import provider.BaseProvider;

import android.app.Activity;
import android.content.Context;

public interface PrivacyBaseProvider extends BaseProvider {

    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);

    void gotoPrivacyForeign(Activity activity);

    void gotoAppFilingGovWeb();

    void gotoTermsServiceForeign(Activity activity);

    void openPrivacyActivityWithOffline(Activity activity, String reason, String offlineViewH5, String offlineViewVal);

    void openPrivacyActivity(Activity activity, String reason, boolean failMsgSensitiveWord);

    boolean isShowPrivacy(Context context);

    boolean isShowForeignPrivacy(Context context);

    boolean allowCollectUserInfo();

    boolean isAllowCollectUserInfoNorLogError();

    boolean getOccasionLimitation();

    void enableTempAlreadyAgree();

    void setAppEnterBackgroundState(boolean isBack);
}
