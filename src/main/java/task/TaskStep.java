package task;

/**
 * A step of the game's first-scene chain: it calls host.proceed() when it is done.
 */
public interface TaskStep {
    /**
     * The step counts as done when host.proceed() is called, not when this returns.
     */
    void intercept(TaskChainHost host);

    interface TaskChainHost {
        void proceed();
    }
}
