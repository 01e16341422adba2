/*
 * Declares one int length query for types whose size can be measured.
 */
package io;

public interface Measurable {
    int length();
}
