/*
 * Reflection support: tables linking each primitive type, void included, to its wrapper and back,
 * a test for public non-synthetic members, and an attempt to force accessibility. The reverse
 * table is filled once in the static initialiser by inverting the forward one. trySetAccessible
 * calls setAccessible only for a public member whose declaring class has none of public, private
 * or protected set. Its boolean result reports whether it did so.
 */
package reflect.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

class ReflectionHelper {
    private static final Class<?>[] PRIMITIVE_TYPES = {Byte.TYPE, Short.TYPE, Character.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE};
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    static {
        PRIMITIVE_TO_WRAPPER = new HashMap<>();
        PRIMITIVE_TO_WRAPPER.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(Byte.TYPE, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(Character.TYPE, Character.class);
        PRIMITIVE_TO_WRAPPER.put(Short.TYPE, Short.class);
        PRIMITIVE_TO_WRAPPER.put(Integer.TYPE, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(Long.TYPE, Long.class);
        PRIMITIVE_TO_WRAPPER.put(Double.TYPE, Double.class);
        PRIMITIVE_TO_WRAPPER.put(Float.TYPE, Float.class);
        // void maps to itself, so it is left out of the reverse table below.
        PRIMITIVE_TO_WRAPPER.put(Void.TYPE, Void.TYPE);
        WRAPPER_TO_PRIMITIVE = new HashMap<>();
        for (Class<?> key : PRIMITIVE_TO_WRAPPER.keySet()) {
            Class<?> value = PRIMITIVE_TO_WRAPPER.get(key);
            // Skips the void entry; the other eight pairs are inverted, e.g. Integer.class maps
            // back to int.
            if (!key.equals(value)) {
                WRAPPER_TO_PRIMITIVE.put(value, key);
            }
        }
    }

    static boolean isPublicMember(Member member) {
        if (member == null) {
            return false;
        }
        // Null gives false; synthetic members count as non-public even when flagged public.
        return Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    static boolean trySetAccessible(AccessibleObject accessibleObject) {
        // False means nothing was changed, including when the object was already accessible.
        if (accessibleObject == null || accessibleObject.isAccessible()) {
            return false;
        }


        final AccessibleObject target = accessibleObject;
        // The argument must also be a Member, such as a Field, Method or Constructor, or this cast
        // throws ClassCastException.
        final Member member = (Member) target;
        if (target.isAccessible() || !Modifier.isPublic(member.getModifiers()) || !hasNoAccessModifier(member.getDeclaringClass().getModifiers())) {
            return false;
        }

        try {
            target.setAccessible(true);
            return true;
        } catch (SecurityException e) {
            return false;
        }

    }

    // True when none of public, private or protected is set (package-private)
    private static boolean hasNoAccessModifier(int modifiers) {
        // The mask 7 is PUBLIC (1) | PRIVATE (2) | PROTECTED (4); e.g. a public final class has
        // 0x11, and 0x11 & 7 = 1, so the result is false.
        return (modifiers & 7) == 0;
    }

}
