/*
 * Drives LaunchTask objects in the order they were added. runFrom advances the shared index next,
 * skips tasks whose condition fails, hands ConcurrentTask instances to a cached thread pool
 * without waiting, and runs the rest inline. After an inline task runs, runFrom returns if that
 * task asked to wait and has not yet notified. The later notifyWaitFinish reaches onTaskNotified,
 * which posts runFrom back to the main looper to resume at next.
 */
package com.common.tasker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a launch chain in order. A waiting task holds the tasks after it until it notifies; the
 * chain then goes on on the main thread.
 */
public class TaskerDispatcher {
    private static final String TAG = "TaskerDispatcher";
    private static final ExecutorService concurrentExecutor = Executors.newCachedThreadPool();

    private final String chainName;
    private final List<LaunchTask> tasks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of the next task; it is advanced before the task runs, so a resumed chain never
     * repeats the waiting task.
     */
    private int next = 0;
    /**
     * waiting, notified and inRun are read and written under this object's monitor, because
     * onTaskNotified may be called from any thread.
     */
    private LaunchTask waiting;
    private boolean notified;
    /**
     * True while task.run executes, so a notice that arrives during run does not post a second
     * runFrom.
     */
    private boolean inRun;

    public TaskerDispatcher(String chainName) {
        this.chainName = chainName;
    }

    public TaskerDispatcher add(LaunchTask task) {
        task.dispatcher = this;
        tasks.add(task);
        return this;
    }

    public void start() {
        Log.i(TAG, "start chain 【" + chainName + "】");
        runFrom();
    }

    private void runFrom() {
        while (next < tasks.size()) {
            final LaunchTask task = tasks.get(next++);
            // A skipped task gets notifyNotRunConditionMakeEffect instead of run, and the loop
            // moves straight on.
            if (!task.getCanRunCondition()) {
                Log.i(TAG, "skip task 【" + task.mName + "】");
                task.notifyNotRunConditionMakeEffect();
                continue;
            }
            if (task instanceof ConcurrentTask) {
                Log.i(TAG, "run task 【" + task.mName + "】 concurrently");
                // Runs on the pool and never becomes the waiter, so its waitForNotifyFinish is not
                // consulted and a notifyWaitFinish from it is ignored.
                concurrentExecutor.execute(task::run);
                continue;
            }
            Log.i(TAG, "run task 【" + task.mName + "】");
            synchronized (this) {
                waiting = task;
                notified = false;
                inRun = true;
            }
            task.run();
            synchronized (this) {
                inRun = false;
                // A task that notified during run (notified is true) goes straight on; one that
                // still waits returns here and leaves the rest of the chain to onTaskNotified.
                if (task.waitForNotifyFinish() && !notified) {
                    Log.i(TAG, "wait task 【" + task.mName + "】");
                    return;
                }
                waiting = null;
            }
        }
        Log.i(TAG, "end chain 【" + chainName + "】");
    }

    void onTaskNotified(LaunchTask task) {
        synchronized (this) {
            // Ignores stale or repeated notices: a task that is not the current waiter, or a
            // second call for the same task, changes nothing.
            if (task != waiting || notified) {
                return;
            }
            notified = true;
            if (inRun) {
                // Notified inside run: the loop goes on by itself.
                return;
            }
        }
        Log.i(TAG, "finish task 【" + task.mName + "】");
        // The resume is posted to the main looper even when the notice comes from a worker thread,
        // so later tasks run on the main thread; waiting is cleared before the loop goes on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TaskerDispatcher.this) {
                    waiting = null;
                }
                runFrom();
            }
        });
    }
}
