package app.providers.registration;

import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import privacy.PrivacyConfirmPage;
import privacy.PrivacyProviderImpl;

/**
 * 隐私相关 Provider 注册器
 * 包含：PrivacyBaseProvider、PrivacyProvider
 *
 */
public final class PrivacyProviderRegistrar {

    /**
     * Binds PrivacyBaseProvider to a new PrivacyProviderImpl on the shared ServiceLocator.
     */
    public void registerPrivacyProvider() {
        // PrivacyBaseProvider
        locator.ServiceLocator.getInstance().register(PrivacyBaseProvider.class, new PrivacyProviderImpl());
        // The confirm page that asks the user to agree
        locator.ServiceLocator.getInstance().register(PrivacyProvider.class, new PrivacyConfirmPage());
    }
}
