/*
 * Binds GDPRProvider to a new GDPRProviderImpl from the consent component, using
 * ServiceLocator.getInstance(), on each call.
 */
package app.providers.registration;

import com.common.route.privacy.GDPRProvider;
import com.google.ads.consent.component.GDPRProviderImpl;

/**
 * GDPR 相关 Provider 注册器
 * 包含：GDPRProvider
 *
 */
public final class GdprProviderRegistrar {

    public void registerGdprProvider() {
        // GDPR Provider（GDPR合规）
        locator.ServiceLocator.getInstance().register(GDPRProvider.class, new GDPRProviderImpl());
    }
}
