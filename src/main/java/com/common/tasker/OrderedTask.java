package com.common.tasker;

/**
 * A launch task that keeps its place in the order: the next task starts after it.
 */
public abstract class OrderedTask extends LaunchTask {
}
