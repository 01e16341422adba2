package nativebridge;

/**
 * Checks the arguments of an API call: none may be null.
 */
public class CallbackBase {
    /**
     * Throws on the first null. A call with no arguments passes.
     */
    public static void invoke(Object... args) {
        if (args == null) {
            throw new IllegalArgumentException("arguments are null");
        }
        for (Object arg : args) {
            if (arg == null) {
                throw new IllegalArgumentException("an argument is null");
            }
        }
    }
}
