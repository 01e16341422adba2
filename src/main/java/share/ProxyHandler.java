/*
 * Builds a dynamic proxy for one interface and forwards each call on it, by reflection, to one
 * wrapped target object.
 */
package share;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyHandler implements InvocationHandler {
    private final Object target ;

    public ProxyHandler(Object target){
        this.target = target ;
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args) ;
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers of the proxy see the exception the target
            // method itself threw.
            throw e.getCause() ;
        }
    }
    public <T>  Object  createProxy(Class<T> tClass){
        // Uses the target's class loader; tClass must be an interface for Proxy to accept it, and
        // the caller casts the returned Object.
        Object proxy = Proxy.newProxyInstance(target.getClass().getClassLoader(),
                new Class[]{tClass}, this);
        return proxy ;
    }
}
