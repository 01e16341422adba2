/*
 * Installs no-op FeedBackProvider, BanhaoProvider and SensitiveWordProvider implementations
 * through registerDefault. FeedBackProviderRegistrar and SensitiveWordProviderRegistrar bind real
 * implementations of two of these interfaces with register; which binding a lookup returns is
 * decided by ServiceLocator.
 */
package app.providers.registration;

import com.common.route.banhao.BanhaoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;

/**
 * 默认Provider注册器
 * 注册空实现的Provider
 */
public final class DefaultProviderRegistrar {

    public void registerDefaultProviders() {
        // 注册默认的反馈Provider（空实现）
        locator.ServiceLocator.getInstance().registerDefault(FeedBackProvider.class, new NoOpFeedBackProvider());
        // 注册默认的版号Provider（空实现）
        locator.ServiceLocator.getInstance().registerDefault(BanhaoProvider.class, new NoOpBanhaoProvider());
        // 注册默认的敏感词Provider（空实现）
        locator.ServiceLocator.getInstance().registerDefault(SensitiveWordProvider.class, new NoOpSensitiveWordProvider());
    }
}
