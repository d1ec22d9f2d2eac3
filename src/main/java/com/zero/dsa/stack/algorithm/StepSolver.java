/*
 * Gives each solver its run protocol. begin, called on the worker, records the thread, and step
 * posts a callback to the main looper and waits on the solver's monitor. post queues the final
 * callback, and end clears the thread in a finally block.
 */
package com.zero.dsa.stack.algorithm;

import android.os.Handler;
import android.os.Looper;

/**
 * The step protocol of the stack solvers. A solver runs on a worker thread and hands each step to
 * its listener on the main thread. After an animated step the worker waits on the solver itself,
 * until the screen calls notify() on it when the step's animation has ended. An interrupt stops
 * the run with no further callbacks.
 */
abstract class StepSolver {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the worker writes it and the screen reads it when interrupting the run.
     */
    private volatile Thread thread;

    public Thread getThread() {
        return thread;
    }

    void begin() {
        thread = Thread.currentThread();
    }

    void end() {
        thread = null;
    }

    /**
     * Hands one animated step to the main thread and waits until the screen wakes this solver. The
     * step is posted while the monitor is held, so a wake sent after it cannot come before the wait.
     */
    synchronized void step(Runnable callback) throws InterruptedException {
        mainHandler.post(callback);
        wait();
    }

    /**
     * Hands the last callback to the main thread, with no wait after it.
     */
    void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
