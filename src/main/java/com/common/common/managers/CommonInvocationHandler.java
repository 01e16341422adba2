package com.common.common.managers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands every call made on a manager's interface proxy to the registered manager.
 */
public class CommonInvocationHandler implements InvocationHandler {
    private final Object manager;

    public CommonInvocationHandler(Object manager) {
        this.manager = manager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(manager, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
