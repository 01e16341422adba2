/*
 * Small reflection helpers: shared empty arrays, a null-safe emptiness check and a null-tolerant
 * stack-trace printer. They also include a search that returns every interface a class implements,
 * directly, through superclasses or through super-interfaces, each once in discovery order.
 */
package reflect.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

class ReflectUtils {
    static final Object[] EMPTY_OBJECTS = new Object[0];
    static final Class<?>[] EMPTY_CLASSES = new Class[0];

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }


    public static List<Class<?>> getAllInterfaces(Class<?> aClass) {
        if (null == aClass) {
            // A null class yields null rather than an empty list.
            return null;
        }

        // Insertion order is kept, so a class's own interfaces come before those found on its
        // superclasses; e.g. C extends B implements I, with B implementing J extends I, gives [I,
        // J].
        LinkedHashSet<Class<?>> linkedHashSet = new LinkedHashSet<>();
        collectInterfaces(aClass, linkedHashSet);
        return new ArrayList<>(linkedHashSet);
    }

    // Walks the class hierarchy and collects every interface, including super-interfaces
    private static void collectInterfaces(Class<?> aClass, HashSet<Class<?>> hashSet) {
        for (; aClass != null; aClass = aClass.getSuperclass()) {
            for (Class<?> aInterface : aClass.getInterfaces()) {
                // add returns false for an interface already seen, which stops repeated descent
                // into shared super-interfaces.
                if (hashSet.add(aInterface)) {
                    collectInterfaces(aInterface, hashSet);
                }
            }
        }
    }

    public static void printThrowable(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
