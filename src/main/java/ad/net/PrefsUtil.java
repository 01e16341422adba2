/*
 * Reads and writes single values in the private preferences file "pref_nm_lib_data", choosing the
 * typed getter or putter from the runtime type of the value passed. Both methods swallow every
 * exception, so a failed read returns null and a failed write stores nothing. EditorCompat commits
 * edits through a reflectively looked-up apply and falls back to calling apply directly.
 */
package ad.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrefsUtil {
    /**
     * The default fixes the type read: readPref(ctx, "k", 5) returns an Integer, while a null
     * default or one of an unlisted type returns null. A stored value of a different type makes
     * the getter throw, which also yields null.
     */
    public static Object readPref(Context context, String str, final Object obj) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("pref_nm_lib_data", 0);
            if (obj instanceof String) {
                return sharedPreferences.getString(str, (String) obj);
            }
            if (obj instanceof Integer) {
                return Integer.valueOf(sharedPreferences.getInt(str, ((Integer) obj).intValue()));
            }
            if (obj instanceof Boolean) {
                return Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue()));
            }
            if (obj instanceof Float) {
                return Float.valueOf(sharedPreferences.getFloat(str, ((Float) obj).floatValue()));
            }
            return obj instanceof Long ? Long.valueOf(sharedPreferences.getLong(str, ((Long) obj).longValue())) : null;
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
            return null;
        }
    }

    public static void writePref(Context context, String key, Object obj) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("pref_nm_lib_data", 0).edit();
            if (obj instanceof String) {
                edit.putString(key, (String) obj);
            } else if (obj instanceof Integer) {
                edit.putInt(key, ((Integer) obj).intValue());
            } else if (obj instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Float) {
                edit.putFloat(key, ((Float) obj).floatValue());
            } else if (obj instanceof Long) {
                edit.putLong(key, ((Long) obj).longValue());
            } else {
                // Other types are stored as their toString text. A null value throws here, and the
                // catch drops the write.
                edit.putString(key, obj.toString());
            }
            EditorCompat.applyChanges(edit);
        } catch (Exception e) {
            NetAdSdkImpl netAdSdkImpl = NetAdSdkImpl.getInstance();
            netAdSdkImpl.getClass();
        }
    }

    public static final class EditorCompat {
        /**
         * Looked up once when the class initializes, and null if the lookup fails.
         */
        public static final Method applyMethod;

        static {
            Method method;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                NetAdSdkImpl.getInstance().getClass();
                method = null;
            }
            applyMethod = method;
        }

        public static void applyChanges(SharedPreferences.Editor editor) {
            try {
                // A successful invoke returns early, so apply is not called twice. A reflective
                // failure falls through to the direct apply call.
                if (applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException e) {
                NetAdSdkImpl.getInstance().getClass();
            } catch (IllegalAccessException e2) {
                NetAdSdkImpl.getInstance().getClass();
            } catch (InvocationTargetException e3) {
                NetAdSdkImpl.getInstance().getClass();
            }
            editor.apply();
        }
    }

}
