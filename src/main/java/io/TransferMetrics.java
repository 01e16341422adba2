/*
 * Empty type that session input and output return as their metrics.
 */
package io;

public interface TransferMetrics {
}
