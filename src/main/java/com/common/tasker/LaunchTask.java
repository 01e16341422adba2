package com.common.tasker;

/**
 * One step of a launch chain. The dispatcher runs it in its place on the main thread; a task
 * whose run condition is false is skipped, and a task that waits holds the later ones until it
 * calls notifyWaitFinish.
 */
public abstract class LaunchTask {
    protected String mName = getClass().getSimpleName();
    /**
     * Set by TaskerDispatcher.add and null until then, so notifyWaitFinish does nothing before the
     * task is added.
     */
    TaskerDispatcher dispatcher;

    public void run() {
    }

    protected boolean getCanRunCondition() {
        return true;
    }

    /**
     * Called instead of run when getCanRunCondition returns false.
     */
    protected void notifyNotRunConditionMakeEffect() {
    }

    /**
     * Asked after run: true holds the chain until notifyWaitFinish.
     */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    /**
     * Only the task the dispatcher is waiting on moves the chain on, and only its first call
     * counts. Other calls are dropped.
     */
    public void notifyWaitFinish() {
        if (dispatcher != null) {
            dispatcher.onTaskNotified(this);
        }
    }
}
