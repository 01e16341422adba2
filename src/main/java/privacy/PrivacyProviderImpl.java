/*
 * Opens the privacy and terms pages in the browser and answers whether user info may be collected.
 * Each goto method reads its address from the app config and passes it to openPage. openPage
 * ignores a null context or an empty address and logs when no browser can take the link. Consent
 * is true once enableTempAlreadyAgree has been called; otherwise it comes from the confirm-page
 * service found through the service locator. The only state is two flags set from outside: the
 * temporary agreement and the background state.
 */
package privacy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.utils.LocationTimeUtils;
import com.common.common.utils.LogUtils;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import locator.ServiceLocator;

/**
 * 隐私政策与用户协议页面，以及是否可收集用户信息。
 * Page addresses are the app's local settings PrivacyPolicyUrl, TermsServiceUrl,
 * PrivacyForeignUrl and TermsServiceForeignUrl. Consent comes from the confirm page
 * (PrivacyProvider); without one there is nothing to agree to and collecting is allowed.
 */
public class PrivacyProviderImpl implements PrivacyBaseProvider {
    private static final String TAG = "COM-PrivacyProvider";
    private static final String APP_FILING_GOV_URL = "https://beian.miit.gov.cn/";

    /**
     * Only enableTempAlreadyAgree sets this, and nothing here clears it, so once true it allows
     * collecting for the rest of the object's life.
     */
    private boolean tempAlreadyAgree = false;
    private boolean appInBackground = false;

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        openPage(activity, AppConfigStore.getString("PrivacyPolicyUrl", ""), "隐私政策");
    }

    @Override
    public void gotoTermsService(Activity activity) {
        openPage(activity, AppConfigStore.getString("TermsServiceUrl", ""), "用户协议");
    }

    @Override
    public void gotoPrivacyForeign(Activity activity) {
        openPage(activity, AppConfigStore.getString("PrivacyForeignUrl", ""), "Privacy Policy");
    }

    @Override
    public void gotoAppFilingGovWeb() {
        // Uses the current app rather than an Activity as context; openPage adds the new-task flag
        // to any context that is not an Activity.
        openPage(UserAppHelper.curApp(), APP_FILING_GOV_URL, "");
    }

    @Override
    public void gotoTermsServiceForeign(Activity activity) {
        openPage(activity, AppConfigStore.getString("TermsServiceForeignUrl", ""), "Terms of Service");
    }

    /**
     * Without a network the offline page (offlineViewH5) is opened instead, titled offlineViewVal.
     */
    @Override
    public void openPrivacyActivityWithOffline(Activity activity, String reason, String offlineViewH5, String offlineViewVal) {
        // Both conditions must hold: with a network, or with no offline page given, the normal
        // policy page opens.
        if (!isNetworkAvailable(activity) && !TextUtils.isEmpty(offlineViewH5)) {
            LogUtils.logDebugIfEnabled(TAG, "openPrivacyActivityWithOffline reason:" + reason);
            openPage(activity, offlineViewH5, offlineViewVal);
            return;
        }
        // The sensitive-word flag is passed as false; openPrivacyActivity only logs it.
        openPrivacyActivity(activity, reason, false);
    }

    @Override
    public void openPrivacyActivity(Activity activity, String reason, boolean failMsgSensitiveWord) {
        LogUtils.logDebugIfEnabled(TAG, "openPrivacyActivity reason:" + reason + " failMsgSensitiveWord:" + failMsgSensitiveWord);
        // Reason and flag only reach the log; the page chosen depends on the location mode alone.
        if (isShowForeignPrivacy(activity)) {
            gotoPrivacyForeign(activity);
        } else {
            gotoPrivacyPolicy(activity);
        }
    }

    /**
     * The domestic pages are for AppLocation 0, the foreign ones for the others.
     */
    @Override
    public boolean isShowPrivacy(Context context) {
        return LocationTimeUtils.isLocationModeZero();
    }

    @Override
    public boolean isShowForeignPrivacy(Context context) {
        // Always the opposite of isShowPrivacy, so exactly one of the two pages is chosen.
        return !LocationTimeUtils.isLocationModeZero();
    }

    @Override
    public boolean allowCollectUserInfo() {
        // Same answer as the quiet check, plus an error line when it is false.
        boolean allow = isAllowCollectUserInfoNorLogError();
        if (!allow) {
            LogUtils.logError(TAG, "privacy not agreed, user info must not be collected");
        }
        return allow;
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        if (tempAlreadyAgree) {
            return true;
        }
        PrivacyProvider confirmPage = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        // A missing service counts as consent; otherwise the confirm page's own agreement decides.
        return confirmPage == null || confirmPage.isAgreePrivacy();
    }

    /**
     * Limited while the app is in the background.
     */
    @Override
    public boolean getOccasionLimitation() {
        return appInBackground;
    }

    @Override
    public void enableTempAlreadyAgree() {
        tempAlreadyAgree = true;
    }

    @Override
    public void setAppEnterBackgroundState(boolean isBack) {
        appInBackground = isBack;
    }

    /**
     * Opens the page in the browser; the title is only logged.
     */
    private static void openPage(Context context, String url, String title) {
        LogUtils.logDebugIfEnabled(TAG, "openPage " + title + ": " + url);
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android throws when a context that is not an Activity starts an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "no browser for " + url);
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
