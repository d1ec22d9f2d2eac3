/*
 * Helpers shared by the list and search tests. They include a lockstep runner for step algorithms
 * that wait on a monitor, frame-stepped looper idling, a polling wait, and small view accessors.
 * All of them drive Robolectric's main looper from the test thread, so posted callbacks run only
 * when these calls idle it.
 */
package com.zero.dsa.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the stepping algorithms and the screens that animate them: runs the main looper while
 * worker threads post their steps.
 */
public class StepDriver {
    /**
     * Runs an algorithm on a worker thread, runs the callbacks it posts to the main looper and
     * notifies its monitor after each new entry in the log, as the screens do after an animation.
     */
    public static Thread run(Object monitor, Runnable algorithm, List<String> log) throws InterruptedException {
        Thread worker = new Thread(algorithm);
        worker.start();
        int seen = 0;
        // Loops while the worker lives or logged tags are still unseen, for at most 1000 rounds of
        // a 5 ms join, about five seconds of waiting.
        for (int i = 0; i < 1000 && (worker.isAlive() || seen < log.size()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (log.size() > seen) {
                seen = log.size();
                // There is one notify per round however many tags arrived; notify needs the
                // monitor's lock, hence the synchronized block.
                synchronized (monitor) {
                    monitor.notify();
                }
            }
            worker.join(5);
        }
        // Runs anything the worker posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(worker.isAlive());
        return worker;
    }

    /**
     * Advances the main looper frame by frame, so that animations run as on a device; the screen
     * tests pause the Choreographer, which otherwise runs a whole animation in one idle.
     */
    public static void idle(long millis) {
        // Steps in 16 ms frames and rounds the total up to a whole frame, so idle(3000) advances
        // 188 frames, which is 3008 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Advances the main looper frame by frame, giving worker threads time, until done. */
    public static void until(Callable<Boolean> done) throws Exception {
        // The deadline is wall time, while each round advances 16 ms of simulated time, so a slow
        // worker gets 30 real seconds.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            idle(16);
            Thread.yield();
        }
        // Fails the test if done is still false at the deadline.
        assertTrue(done.call());
    }

    public static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, which fails the
        // assertion.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        // Walks the tree depth-first, root first.
        if (root.getId() == id && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** Reads a private field, for the screen state that is only drawn. */
    public static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared by the runtime class itself, not inherited
        // ones, and throws NoSuchFieldException otherwise.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
