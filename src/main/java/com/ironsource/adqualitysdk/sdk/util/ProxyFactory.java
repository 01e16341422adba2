/*
 * Wraps an object behind a dynamic proxy that implements a given interface plus ProxyMarker, so
 * that calls on it can be observed before they reach the real object. createProxy pairs the proxy
 * with a ProxyHandler holding the target and an InvocationListener. For each call other than one
 * special method name, the handler first notifies the listener, logging and swallowing anything it
 * throws, and then forwards the call to the target by reflection. The special name, matched by
 * hash and by the output of decryptString, returns the wrapped target itself instead. isProxy uses
 * the marker interface to recognise proxies made here.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class ProxyFactory {

    /**
     * Called on the invoking thread before each forwarded call; an exception from it is logged and
     * does not stop the call reaching the target.
     */
    public interface InvocationListener {

        void onInvoke(Object proxy, Method method, Object[] args);
    }

    /**
     * The context class loader must be able to see both intf and ProxyMarker, or
     * Proxy.newProxyInstance fails; the result can be cast to intf.
     */
    public static Object createProxy(Class<?> intf, Object target, InvocationListener listener) {
        Class<?>[] interfaces = new Class[]{
                intf,
                ProxyMarker.class
        };
        return Proxy.newProxyInstance(
                Thread.currentThread().getContextClassLoader(),
                interfaces,
                new ProxyHandler(target, listener));
    }

    public static boolean isProxy(Object proxy) {
        // All three checks must hold, so null, ordinary objects and proxies built elsewhere
        // without the marker all give false.
        return proxy != null && Proxy.isProxyClass(proxy.getClass()) && proxy instanceof ProxyMarker;
    }

    /**
     * Holds the wrapped target, which may be null, and the listener; both are fixed at
     * construction.
     */
    static final class ProxyHandler implements InvocationHandler {

        private Object target;
        private InvocationListener listener;

        ProxyHandler(Object target, InvocationListener listener) {
            this.target = target;
            this.listener = listener;
        }

        private Object resolveTarget(Method method) {
            // invoke calls this only after isSpecialMethod has already matched, so the name check
            // here repeats that test and any other method yields null.
            if (method != null) {
                String methodName = method.getName();
                // the hash is checked before comparing with the decoded name
                if (methodName.hashCode() == 1622498214
                        && methodName.equals(decryptString("", TextUtils.lastIndexOf("", '0') + 21).intern())) {
                    return getTarget();
                }
            }
            return null;
        }

        /**
         * Replaces each argument that is a dynamic proxy with its InvocationHandler, so Object
         * methods run on the handler compare handlers rather than proxies. A null array is
         * returned as is, and if anything throws while building the list the failure is logged and
         * the original array returned.
         */
        private static Object[] unwrapProxies(Object[] args) {
            try {
                if (args != null) {
                    List<Object> result = new ArrayList();
                    for (Object o : args) {
                        if (Proxy.isProxyClass(o.getClass())) {
                            result.add(Proxy.getInvocationHandler(o));
                        } else {
                            result.add(o);
                        }
                    }
                    return result.toArray();
                }
            } catch (Throwable t){
                ErrorLogger.log(decryptString("",(10 - TextUtils.getTrimmedLength( "" ))).intern()
                        ,decryptString("",(29 - (ViewConfiguration.getTouchSlop() >> 8))).intern()
                        , t, true);
            }
            return args;
        }

        private static boolean isSpecialMethod(Method method) {
            String methodName = method.getName();
            // The int hash comparison is a cheap filter; the string equality after it rules out
            // other names with the same hash.
            return methodName.hashCode() == 1622498214
                    && methodName.equals(decryptString("", 20 - TextUtils.indexOf("", "", 0, 0)).intern());
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The special method is answered directly, without notifying the listener and without
            // forwarding to the target.
            if (isSpecialMethod(method)) {
                try {
                    return resolveTarget(method);
                } catch (Throwable t) {
                    ErrorLogger.log(decryptString("",(10 + Long.signum(ExpandableListView.getPackedPositionForGroup(0)))).intern(),
                            decryptString("",(30 + (KeyEvent.getMaxKeyCode() >> 16))).intern() + method.getName(), t, true);
                    return null;
                }
            } else {
                try {
                    // The listener sees the proxy, method and raw arguments before the target
                    // acts; on failure the log message carries the target's toString and the
                    // method name.
                    listener.onInvoke(proxy, method, args);
                } catch (Throwable t) {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    ErrorLogger.log(decryptString("",10 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(),
                            decryptString("",(23 - Color.blue(0))).intern() + (target != null ? target.toString() : decryptString("",(4 - (ViewConfiguration.getTapTimeout() >> 16))).intern()) + decryptString("",(8 - Color.green(0))).intern() + method.getName(), t, true);
                }

                if (target != null) {
                    try {
                        // Arguments are passed unchanged, and a null args array is accepted for
                        // no-argument methods.
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        // the caller gets what the target threw, as from a direct call
                        throw e.getCause();
                    }
                } else {
                    // without a target only methods declared by Object are answered, by the handler itself
                    if (!Object.class.equals(method.getDeclaringClass())) {
                        return null;
                    } else {
                        // Running the Object method on the handler makes hashCode, toString and
                        // equals reflect the handler, so two proxies sharing one handler compare
                        // equal.
                        return method.invoke(this, unwrapProxies(args));
                    }
                }
            }
        }

        private Object getTarget() {
            return target;
        }

        /**
         * These four characters are the key words mixed into every round of decryptString.
         */
        private static char tESTSTRING = '\u96a4';

        private static char tESTSTRING_1 = '\u15de';

        private static char tESTSTRING_2 = '\u2d97';

        private static char tESTSTRING_3 = '\u9d99';

        // TEA-style decryption of the encoded characters, two at a time
        private static String decryptString(String string, int length) {
            // Decodes the input in pairs of characters, running 16 rounds per pair with a sum that
            // starts at 0xe370 and drops by 0x9e37 each round, then keeps the first length
            // characters. The input must have even length because index + 1 is read, and length
            // must not exceed it.
            char[] str = null;
            // DecryptState.index is a shared static counter, so the lock keeps concurrent callers
            // from stepping on each other's loop.
            synchronized (DecryptState.lock) {
                str = (string != null) ? string.toCharArray() : str;
                char[] charArray = new char[str.length];

                for (DecryptState.index = 0; DecryptState.index < str.length; DecryptState.index += 2) {
                    char[] x = new char[2];
                    x[0] = str[DecryptState.index];
                    x[1] = str[DecryptState.index + 1];
                    int sum = 0xe370;
                    int y, onkey;
                    for (int i = 0; i < 16; i++) {
                        y = (x[0] << 4) + tESTSTRING_1;
                        onkey = x[0] + sum;
                        int var3 = onkey ^ y;
                        int var5 = (x[0] >>> 5) + tESTSTRING;
                        // The int result is narrowed back to a char, so each step works modulo
                        // 65536.
                        x[1] -= var3 ^ var5;

                        y = (x[1] << 4) + tESTSTRING_2;
                        onkey = x[1] + sum;
                        var3 = onkey ^ y;
                        var5 = (x[1] >>> 5) + tESTSTRING_3;
                        x[0] -= var3 ^ var5;
                        sum -= 0x9e37;
                    }
                    charArray[DecryptState.index] = x[0];
                    charArray[DecryptState.index + 1] = x[1];
                }
                return new String(charArray, 0, length);
            }
        }
    }
}
