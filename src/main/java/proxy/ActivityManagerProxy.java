package proxy;

import com.common.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import share.ProxyHandler;

/**
 * Puts a proxy in front of the process's activity manager binder (IActivityManager), through
 * which every call to the system's activity manager passes; the proxy hands each call on as it is.
 */
public class ActivityManagerProxy {
    private static final String TAG = "COM-ActivityManagerProxy";
    private static boolean installed = false;

    public static synchronized void install() {
        if (installed) {
            return;
        }
        // Set before the attempt, so a failed install is not retried.
        installed = true;
        try {
            Class<?> iamClass = Class.forName("android.app.IActivityManager");
            Field singletonField = Class.forName("android.app.ActivityManager").getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object singleton = singletonField.get(null);
            Method get = Class.forName("android.util.Singleton").getDeclaredMethod("get");
            get.setAccessible(true);
            // get() creates the real instance if it is still lazy, so the proxy wraps the real
            // binder and not null.
            Object iam = get.invoke(singleton);
            Field instanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(singleton, new ProxyHandler(iam).createProxy(iamClass));
            LogUtils.logDebugIfEnabled(TAG, "installed");
        } catch (Throwable e) {
            LogUtils.logDebugIfEnabled(TAG, "install failed: " + e);
        }
    }
}
