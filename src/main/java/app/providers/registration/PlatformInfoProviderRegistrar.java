/*
 * Installs the package-private MissingSdkInfoProvider as PlatformInfo through registerDefault
 * rather than register.
 */
package app.providers.registration;

import com.ads.utils.PlatformInfo;

/**
 * 平台信息相关 Provider 注册器
 * 包含：PlatformInfo
 *
 */
public final class PlatformInfoProviderRegistrar {

    public void registerPlatformInfoProvider() {
        // SDK信息Provider（使用内部默认实现）
        locator.ServiceLocator.getInstance().registerDefault(PlatformInfo.class, new MissingSdkInfoProvider());
    }
}
