/*
 * Binds ShareProvider to a new ShareProviderImpl in ServiceLocator.getInstance() each time the
 * method is called.
 */
package app.providers.registration;

import app.provider.ShareProviderImpl;

import com.common.route.share.ShareProvider;

/**
 * 分享相关 Provider 注册器
 * 包含：ShareProvider
 *
 */
public final class ShareProviderRegistrar {

    public void registerShareProvider() {
        // ShareProvider
        locator.ServiceLocator.getInstance().register(ShareProvider.class, new ShareProviderImpl());
    }
}
