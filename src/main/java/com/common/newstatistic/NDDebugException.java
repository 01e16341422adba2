package com.common.newstatistic;

/**
 * Thrown in debug mode when the app hands the SDK data it cannot send.
 */
class NDDebugException extends RuntimeException {
    /**
     * Unchecked, so no throws clause is needed where it is raised.
     */
    NDDebugException(String message) {
        super(message);
    }
}
