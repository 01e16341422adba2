/*
 * Asks the IPackageCompleteCheckProvider in ServiceLocator whether required split packages are
 * missing, looking it up on every call.
 */
package app.bridge;

import android.content.Context;

import com.common.route.packagecheck.IPackageCompleteCheckProvider;

import locator.ServiceLocator;

/**
 * 包完整性检查静态调用辅助类。
 */
public class PackageCheckHelper {

    public static boolean isMissingRequiredSplits(Context base) {
        IPackageCompleteCheckProvider provider = ServiceLocator.getInstance()
                .getService(IPackageCompleteCheckProvider.class);
        // With no provider the short-circuit yields false, so the package counts as complete and,
        // in the method below, nothing is disabled.
        return provider != null && provider.isMissingRequiredSplits(base);
    }

    public static boolean disableAppIfMissingRequiredSplits(Context base) {
        IPackageCompleteCheckProvider provider = ServiceLocator.getInstance()
                .getService(IPackageCompleteCheckProvider.class);
        return provider != null && provider.disableAppIfMissingRequiredSplits(base);
    }
}
