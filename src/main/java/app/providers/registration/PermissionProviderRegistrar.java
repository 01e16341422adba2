/*
 * Binds PermissionRequestProvider to a new PermissionRequestProviderImp in
 * ServiceLocator.getInstance() using register; each call creates and registers another instance.
 */
package app.providers.registration;

import com.common.common.permission.PermissionRequestProviderImp;
import com.common.route.permission.PermissionRequestProvider;

/**
 * 权限相关 Provider 注册器
 * 包含：PermissionRequestProvider
 *
 */
public final class PermissionProviderRegistrar {

    public void registerPermissionProvider() {
        // PermissionRequestProvider
        locator.ServiceLocator.getInstance().register(PermissionRequestProvider.class, new PermissionRequestProviderImp());
    }
}
