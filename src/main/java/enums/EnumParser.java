/*
 * Looks up an enum constant of the given type by its exact name.
 */
package enums;

class EnumParser {
    public static Object parseEnum(Class<? extends Enum<?>> enumClass, String value)  {
        return Enum.valueOf((Class) enumClass, value);
    }
}
