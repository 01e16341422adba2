/*
 * Static front for the GDPR consent module, which is fetched from the service locator afresh on
 * every call. When the locator has no provider, no method fails; each takes a fixed fallback
 * instead. Queries answer not in the EEA, state code 0, engagement not satisfied, and personalised
 * ads and data collection allowed. Both dialog requests complete their delegate at once.
 */
package privacy;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;

import locator.ServiceLocator;

public class GdprInitializer {
    public static boolean isLocationEea() {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        return provider == null ? false : provider.locationInEeaOrUnknown();
    }

    public static void showGdprInApp(Context context, int durationSec, String gdprFrom, NewGDPRDelegate delegate) {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (provider == null) {
            if (delegate != null) {
                // Without a provider the delegate still gets one callback, with codes -1 and 1 and
                // a fixed message, so a caller waiting on it is not left hanging; a null delegate
                // is skipped.
                delegate.onComplete(-1, 1, "默认不需要GDPR");
            }
            return;
        }
        provider.showGDPRInApp(context, durationSec, gdprFrom, delegate);
    }

    public static int getGdprStateCode(Context context) {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        // 0 is the state code reported when no GDPR module is registered.
        return provider == null ? 0 : provider.getGDPRStateCode(context);
    }

    public static void request(Context context, NewGDPRDelegate delegate) {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        if (provider == null) {
            if (delegate != null) {
                // This is the same fallback callback as showGdprInApp, so both entry points look
                // alike to a caller when no provider exists.
                delegate.onComplete(-1, 1, "默认不需要GDPR");
            }
            return;
        }
        // The launcher variant takes no duration or origin, unlike showGdprInApp.
        provider.showGDPRInLauncher(context, delegate);
    }

    public static boolean isAllowPersonalAds(Context context) {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        // This defaults to true, so personalised ads are not blocked when no consent module is
        // present.
        return provider == null ? true : provider.isAllowShowPersonalAds(context);
    }

    public static boolean isSatisfiedGdprEngagement() {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        return provider == null ? false : provider.isSatisfiedGDPREngagement();
    }

    /**
     * Whether the GDPR answer limits the app (collection or personalised data not allowed); the
     * provider answers for the context it was initialised with.
     */
    public static boolean checkLimitation(Context context) {
        // The context argument is not consulted; the result equals isSatisfiedGdprEngagement,
        // which is false when no provider is registered.
        return isSatisfiedGdprEngagement();
    }

    public static boolean canCollectDataInEea(Context context) {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        // This defaults to true, like isAllowPersonalAds, so data collection goes ahead when no
        // provider is registered.
        return provider == null ? true : provider.canCollectDataInEEA(context);
    }

    public static void init(Context context) {
        GDPRProvider provider = ServiceLocator.getInstance().getService(GDPRProvider.class);
        // With no provider, init does nothing, and every other method then takes its fallback
        // branch.
        if (provider != null) {
            provider.init(context);
        }
    }
}
