/*
 * Maps interface types to their implementations. registerManager builds a named class by
 * reflection and caches a dynamic proxy of the interface that wraps it. getManager returns the
 * cached entry; when none exists, it falls back to a class named after the interface plus "Test",
 * caches that instance unwrapped, and throws if no such class exists. Lookup and registration
 * share the lock on managerCache.
 */
package com.common.common.managers;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtils;

import java.lang.reflect.Proxy;

import share.ProxyHandler;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ManagerClient {

    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    public static final String TAG = "COM-Client";

    public static <T> T getManager(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }

        synchronized (managerCache) {
            Object manager = managerCache.get(clazz);
            if (manager == null) {
                // For example, com.x.Foo falls back to com.x.FooTest.
                String clsName = clazz.getName() + "Test";
                manager = newInstance(clsName);
                LogUtils.w(TAG, clazz.getName() + "的实现类还未注册或者没有被打入");
                if (manager == null) {
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                }
                managerCache.put(clazz, manager);
            }

            // Unchecked cast; the cache only ever stores objects that implement the key interface.
            return (T) manager;
        }
    }

    private static Object newInstance(String clsName) {
        try {
            // Requires a public no-argument constructor. Any failure while loading or constructing
            // the class yields null.
            return Class.forName(clsName).getConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.w(TAG, clsName + "没有配置 newInstance");
            return null;
        }
    }

    public static <T> void registerManager(Class<T> clazz, String clsName) {
        LogUtils.d(clsName + "正在注册");

        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }

        synchronized (managerCache) {
            Object manager = newInstance(clsName);
            if (manager != null) {
                // The proxy implements only clazz and forwards every call to ProxyHandler with the
                // real instance. Registering the same interface again replaces the earlier entry.
                managerCache.put(clazz, Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new ProxyHandler(manager)));
                LogUtils.w(TAG, clsName + "注册成功");
            } else {
                LogUtils.w(TAG, clsName + "没有配置");
            }
        }
    }


    /**
     * 解绑实例
     */
    public static <T> void unregisterManager(Class<T> clazz) {
        // After removal, the next getManager falls back to the "Test" class.
        managerCache.remove(clazz);
    }

}
