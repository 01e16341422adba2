/*
 * Supplies a value of type T each time get is called.
 */
package app.callback3;

public interface ResultSupplier<T> {
    T get();
}
