/*
 * Shared pacing for the searchers. begin records the worker thread, probe posts one step to the
 * main thread and waits on this object, and finish posts the last callback without waiting.
 * Subclasses call begin first and finish last. The screen wakes each probe with notify on the
 * searcher and stops a search by interrupting getThread.
 */
package com.zero.dsa.search.algorithm;

import android.os.Handler;
import android.os.Looper;

/**
 * The step protocol of the searchers: each probe is handed to the main thread, and the worker then
 * waits on the searcher until the screen notifies it.
 */
abstract class ProbeSearcher {
    /**
     * Bound to the main looper, so posted steps run on the UI thread whatever thread calls probe.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until begin runs; this class never clears it.
     */
    private Thread thread;

    public Thread getThread() {
        return thread;
    }

    void begin() {
        thread = Thread.currentThread();
    }

    // Posting and waiting under one lock, so a notify that follows the step is never lost.
    synchronized void probe(Runnable step) throws InterruptedException {
        mainHandler.post(step);
        // wait releases the lock until a notify on this searcher arrives. An interrupt surfaces
        // here as InterruptedException in the search loop.
        wait();
    }

    void finish(Runnable end) {
        // No wait here, because the end callback needs no answer from the screen.
        mainHandler.post(end);
    }
}
