/*
 * Forwards share requests and share setup to the ShareProvider in ServiceLocator, resolving it on
 * each call and doing nothing when none is registered.
 */
package app.bridge;

import com.common.route.share.ShareProvider;

import locator.ServiceLocator;

/**
 * 分享调用工具类
 */
public class ShareHelper2 {

    public static void shareApp(int flag, String actionPlatformType, String shareSrc, String shareUrl, String[] photoUrl) {
        ShareProvider shareProvider = ServiceLocator.getInstance().getService(ShareProvider.class);
        if(shareProvider != null){
            shareProvider.shareApp(flag, actionPlatformType, shareSrc, shareUrl, photoUrl);
        }
    }

    /**
     * init is a separate call. Nothing here runs it before shareApp, so the order of these calls
     * is up to the caller.
     */
    public static void init() {
        ShareProvider shareProvider = ServiceLocator.getInstance().getService(ShareProvider.class);
        if(shareProvider != null){
            shareProvider.init();
        }
    }

    /**
     * Behaves the same as shareApp, but passes share_type on to the provider's six-argument
     * shareApp overload.
     */
    public static void shareAppExtended(int flag, String actionPlatformType, String shareSrc, String shareUrl, String[] photoUrl, int share_type) {
        ShareProvider shareProvider = ServiceLocator.getInstance().getService(ShareProvider.class);
        if(shareProvider != null){
            shareProvider.shareApp(flag, actionPlatformType, shareSrc, shareUrl, photoUrl, share_type);
        }
    }
}
