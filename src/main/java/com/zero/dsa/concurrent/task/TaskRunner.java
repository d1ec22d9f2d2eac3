/*
 * Runs a task in one of two ways: execute starts a fresh named thread per task with no pool, while
 * executeDelayed posts to the main looper after the delay.
 */
package com.zero.dsa.concurrent.task;

import android.os.Handler;
import android.os.Looper;

/**
 * execute runs each task on a thread of its own: the tasks block in wait() between steps, and two
 * may run at once. executeDelayed runs the task on the main looper after the delay, because the
 * delayed tasks touch the screen.
 */
public class TaskRunner {

    private TaskRunner() {
    }

    public static void execute(final BackgroundTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, "TaskRunner").start();
    }

    public static void executeDelayed(long delayMillis, final BackgroundTask task) {
        // A delay of 0 still posts, so the task runs after the main thread's current work, not
        // inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMillis);
    }
}
