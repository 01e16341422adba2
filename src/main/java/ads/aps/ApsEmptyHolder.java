/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ads.aps;

public class ApsEmptyHolder {
}
