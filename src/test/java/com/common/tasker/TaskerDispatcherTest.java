/*
 * Drives TaskerDispatcher with a chain of Step tasks. Each Step appends its name to the shared ran
 * list when it runs, or "skip name" when its run condition is false. Its waits flag decides
 * whether the dispatcher must hold the chain until notifyWaitFinish is called. The dispatcher
 * advances on the main looper, so each test idles the looper after start or notify before checking
 * ran.
 */
package com.common.tasker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskerDispatcherTest {
    /**
     * Shared by every Step of a test, in the order the dispatcher reached them.
     */
    private final List<String> ran = new ArrayList<>();

    private class Step extends LaunchTask {
        private final boolean waits;
        private final boolean canRun;

        Step(String name, boolean waits, boolean canRun) {
            // mName is LaunchTask's own field; run and the skip hook both read it.
            mName = name;
            this.waits = waits;
            this.canRun = canRun;
        }

        @Override
        public void run() {
            ran.add(mName);
        }

        @Override
        protected boolean getCanRunCondition() {
            return canRun;
        }

        @Override
        protected void notifyNotRunConditionMakeEffect() {
            ran.add("skip " + mName);
        }

        @Override
        protected boolean waitForNotifyFinish() {
            return waits;
        }
    }

    @Test
    public void waitingTaskHoldsTheLaterOnesUntilItNotifies() {
        Step waiting = new Step("a", true, true);
        // Steps are added in order: a holds the chain, b may not run, and c is an ordinary step.
        new TaskerDispatcher("test").add(waiting).add(new Step("b", false, false)).add(new Step("c", false, true)).start();
        ShadowLooper.idleMainLooper();
        // The chain stops after a while it waits, so b and c are not reached.
        assertEquals(List.of("a"), ran);

        waiting.notifyWaitFinish();
        ShadowLooper.idleMainLooper();
        // Once a notifies, b is passed over through its skip hook instead of run, and c runs.
        assertEquals(List.of("a", "skip b", "c"), ran);
    }

    @Test
    public void taskThatNotifiesInsideRunDoesNotHoldTheChain() {
        Step quick = new Step("a", true, true) {
            @Override
            public void run() {
                super.run();
                // Notifying before run returns, that is, before the dispatcher begins waiting,
                // must still let b run.
                notifyWaitFinish();
            }
        };
        new TaskerDispatcher("test").add(quick).add(new Step("b", false, true)).start();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b"), ran);
    }
}
