/*
 * Keeps every controller it starts so closeAll can end them together. settle waits for the worker
 * threads a step starts and then runs what they posted to the main looper.
 */
package com.zero.dsa.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts screens for the start tests and closes them after each test, so that no home screen or
 * started screen outlives its test; waits for the backend queries a step sends.
 */
public class ScreenRunner {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller;
    }

    public <T extends Activity> T open(Class<T> screen) {
        return start(screen, null).get();
    }

    public void closeAll() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        // Clearing after closing keeps a second closeAll from closing the same screens again.
        controllers.clear();
    }

    /**
     * Runs a step, waits (bounded) for the TaskRunner threads it started, then runs what they
     * posted to the main looper.
     */
    public static void settle(Runnable step) throws InterruptedException {
        // The live threads are copied into a set first, because only threads that appear during
        // the step are joined; older TaskRunner threads are left alone.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        step.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && "TaskRunner".equals(thread.getName())) {
                // Each join waits at most 2000 ms, so a stuck thread slows the test instead of
                // hanging it. A thread that ended before this scan is not listed and needs no
                // join.
                thread.join(2000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
