/*
 * Routes certification and pay-limit requests to a CertificationProvider looked up from the
 * ServiceLocator each time. Every method is a no-op without a provider, except
 * startCheckForResult, which still reports a result.
 */
package app.bridge;

import android.content.Context;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import locator.ServiceLocator;

public class CertificationHelper {

    public static void startCheck(Context activity) {
        CertificationProvider certificationProvider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
        if (certificationProvider != null) {
            certificationProvider.startCheck(activity);
        }
    }

    public static void showCertification(Context activity) {
        CertificationProvider certificationProvider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
        if (certificationProvider != null) {
            // showCertification calls startCheckFromPayLimit rather than startCheck, so it uses a
            // different provider entry point from startCheck above.
            certificationProvider.startCheckFromPayLimit(activity);
        }
    }

    public static void showPayLimit(Context activity) {
        CertificationProvider certificationProvider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
        if (certificationProvider != null) {
            certificationProvider.showLimitPayDialog(activity);
        }
    }

    public static void startCheckForResult(Context activity, boolean needTrace, CertificationResultCallback callback){
        CertificationProvider certificationProvider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
        if (certificationProvider != null) {
            certificationProvider.startCheckForResult(activity,needTrace,callback);
        } else {
            if(callback != null){
                callback.onResult(true, true);
            }
        }
    }
}
