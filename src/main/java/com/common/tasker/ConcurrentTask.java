package com.common.tasker;

/**
 * A launch task that runs off the main thread; the chain does not wait for it.
 */
public abstract class ConcurrentTask extends LaunchTask {
}
