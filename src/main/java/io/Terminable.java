/*
 * Deprecated query reporting whether an implementing object has been terminated.
 */
package io;

@Deprecated
public interface Terminable {
    boolean isTerminated();
}
