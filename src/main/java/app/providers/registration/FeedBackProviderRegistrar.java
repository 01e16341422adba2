/*
 * Binds FeedBackProvider to a new FeedBackProviderImpl with register, alongside the no-op that
 * DefaultProviderRegistrar installs through registerDefault.
 */
package app.providers.registration;

import com.common.route.feedback.FeedBackProvider;

import feedback.FeedBackProviderImpl;

/**
 * 反馈相关 Provider 注册器
 * 包含：FeedBackProvider
 *
 */
public final class FeedBackProviderRegistrar {

    public void registerFeedBackProvider() {
        // 反馈 Provider
        locator.ServiceLocator.getInstance().register(FeedBackProvider.class, new FeedBackProviderImpl());
    }
}
