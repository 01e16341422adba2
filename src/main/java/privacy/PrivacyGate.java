/*
 * Static front for the privacy-agreement module, resolved from the service locator on each call,
 * with most calls logged under one debug tag. Two provider types are used. Calls on
 * PrivacyBaseProvider go straight to it; they answer collection and display queries and open
 * policy and terms pages. Calls on PrivacyProvider, which drive the agreement and confirmation
 * flow, first check that one is registered. Without it they either do nothing or complete the
 * delegate immediately.
 */
package privacy;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtils;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import locator.ServiceLocator;

public class PrivacyGate {
    public static boolean isShowForeignPrivacy(Context context) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method isShowForeignPrivacy");
        return ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).isShowForeignPrivacy(context);
    }

    public static boolean isShowPrivacy(Context context) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method isShowPrivacy");
        return ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).isShowPrivacy(context);
    }

    public static void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method enterConfirmPage");
        PrivacyProvider provider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if (provider == null) {
            // No privacy module present: report success right away
            if (delegate != null) {
                // Code 0 is the success result here; compare showPrivacy, whose fallback reports
                // code 1 instead.
                delegate.onComplete(0, "返回成功");
            }
            return;
        }
        provider.enterConfirmPage(context, delegate);
    }

    public static void onDestroy() {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method onDestroy");
        PrivacyProvider provider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if (provider != null) {
            // Without a privacy module this teardown call does nothing.
            provider.onDestroy();
        }
    }

    /**
     * The welcome page is done: the privacy module may show its permission alerts from now on.
     */
    public static void markWelcomeDone() {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method markWelcomeDone");
        PrivacyProvider provider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if (provider != null) {
            // With no module registered there are no alerts to enable, so the call is skipped.
            provider.enablePermissionAlert();
        }
    }

    public static void gotoAppFilingGovWeb() {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).gotoAppFilingGovWeb();
    }

    public static boolean isAllowCollectUserInfoNorLogError() {
        return ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).isAllowCollectUserInfoNorLogError();
    }

    public static boolean isAllowCollectUserInfoNorLogError2() {
        // This only forwards to isAllowCollectUserInfoNorLogError, so any change to that check
        // applies here as well.
        return isAllowCollectUserInfoNorLogError();
    }

    /**
     * Device identifiers may be read and sent only when user info may be collected.
     */
    public static boolean isDeviceIdAllowed() {
        return isAllowCollectUserInfo();
    }

    public static boolean isDeviceInfoAllowed() {
        // This shares the user-info check with isDeviceIdAllowed, so one consent answer gates both
        // device identifiers and device info.
        return isAllowCollectUserInfo();
    }

    /**
     * Without a privacy module there is no agreement to wait for.
     */
    public static boolean isPrivacyNotAccepted() {
        PrivacyProvider provider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        // For example, a registered module that reports agreement gives false, and one that
        // reports no agreement gives true.
        return provider != null && !provider.isAgreePrivacy();
    }

    public static void setAppEnterBackgroundState(boolean state) {
        // Forwards whether the app has gone to the background; what the flag changes is decided by
        // the base provider.
        ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).setAppEnterBackgroundState(state);
    }

    /**
     * This and the next three methods open policy and terms pages. Each logs, then passes the
     * activity to the base provider; foreign and domestic pages are separate calls.
     */
    @JavascriptInterface
    public static void gotoPrivacyForeignStatic(Activity activity) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method gotoPrivacyForeignStatic");
        ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).gotoPrivacyForeign(activity);
    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).gotoPrivacyPolicy(activity);
    }

    @JavascriptInterface
    public static void gotoTermsServiceForeignStatic(Activity activity) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method gotoTermsServiceForeignStatic");
        ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).gotoTermsServiceForeign(activity);
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity activity) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method gotoTermsServiceStatic");
        ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).gotoTermsService(activity);
    }

    public static void showPrivacy(Context context, PrivacyDelegate delegate) {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method showPrivacy");
        PrivacyProvider provider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if (provider == null) {
            if (delegate != null) {
                // Unlike the enterConfirmPage fallback, this reports code 1 with a fixed text, so
                // a delegate cannot treat 0 as the only result seen when no module exists.
                delegate.onComplete(1, "PrivacyManagerTest");
            }
            return;
        }
        provider.showPrivacy(context, delegate);
    }

    public static boolean isAllowCollectUserInfo() {
        // This backs isDeviceIdAllowed and isDeviceInfoAllowed, so the base provider's answer here
        // also gates device identifiers and device info.
        return ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).allowCollectUserInfo();
    }

    public static void reopenConfirmPage() {
        LogUtils.logDebugIfEnabled("COM-PrivacyHelper", "method reopenConfirmPage");
        PrivacyProvider provider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if (provider != null) {
            // The confirmation page is reopened only when a privacy module is registered.
            provider.reopenConfirmPage();
        }
    }

    public static boolean isOccasionLimited() {
        // The base provider's occasion flag is returned as is; no fallback default applies, unlike
        // the PrivacyProvider-backed methods.
        return ServiceLocator.getInstance().getService(PrivacyBaseProvider.class).getOccasionLimitation();
    }
}
