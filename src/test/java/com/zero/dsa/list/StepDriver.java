package com.zero.dsa.list;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

/**
 * Runs a stepping algorithm on a worker thread: runs the callbacks it posts to the main looper
 * and notifies its monitor after each new entry in the log, as the screens do after an animation.
 */
public class StepDriver {
    public static Thread run(Object monitor, Runnable algorithm, List<String> log) throws InterruptedException {
        Thread worker = new Thread(algorithm);
        worker.start();
        int seen = 0;
        for (int i = 0; i < 1000 && (worker.isAlive() || seen < log.size()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (log.size() > seen) {
                seen = log.size();
                synchronized (monitor) {
                    monitor.notify();
                }
            }
            worker.join(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(worker.isAlive());
        return worker;
    }
}
