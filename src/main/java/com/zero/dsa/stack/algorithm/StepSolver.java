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
    private volatile Thread thread;
    /**
     * Set once the current step has reached the main thread. A wake before that is not for it.
     */
    private boolean delivered;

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
     * Hands one animated step to the main thread and waits until the screen wakes this solver.
     */
    synchronized void step(final Runnable callback) throws InterruptedException {
        delivered = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (StepSolver.this) {
                    delivered = true;
                }
                callback.run();
            }
        });
        do {
            wait();
        } while (!delivered);
    }

    /**
     * Hands the last callback to the main thread, with no wait after it.
     */
    void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
