/*
 * Static helpers shared by the intro and simulator tests. worker() finds the sorter's thread by
 * reflection. settle() waits for that thread to block. calm() and runUntil() build on settle() to
 * run the main looper, either until the thread and the looper are both quiet, or until a condition
 * holds.
 */
package com.zero.dsa.sort.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/**
 * Drives a sort screen under Robolectric: lets the sort thread reach its next wait, then moves the
 * main looper's clock on in frame-sized slices, so steps follow as on a device.
 */
final class SortScreens {

	private SortScreens() {
	}

	/** The thread running the screen's sorter, or null. */
	static Thread worker(Activity activity) throws Exception {
		// Walks the class and its superclasses. The first field whose type is in the algorithm
		// package supplies the sorter, and its first public get...Thread method gives the thread.
		// A matching field holding null would throw. If the sorter has no such method, the search
		// moves on to the next field.
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType().getName().startsWith("com.zero.dsa.sort.algorithm.")) {
					field.setAccessible(true);
					Object sorter = field.get(activity);
					for (Method method : sorter.getClass().getMethods()) {
						if (method.getName().matches("get\\w*Thread")) {
							return (Thread) method.invoke(sorter);
						}
					}
				}
			}
		}
		throw new AssertionError("no sorter in " + activity);
	}

	/** Waits (bounded) until the sort thread waits for the screen or has ended. */
	static void settle(Activity activity) throws Exception {
		Thread thread = worker(activity);
		// A 2-second wall-clock cap keeps a thread that stays runnable from hanging the test.
		// join(1) yields a millisecond at a time until the thread waits, blocks or ends.
		long deadline = System.currentTimeMillis() + 2000;
		while (thread != null && thread.getState() == Thread.State.RUNNABLE
				&& System.currentTimeMillis() < deadline) {
			thread.join(1);
		}
	}

	/**
	 * Waits as a user would before the next click: until the sort thread, started or woken by the
	 * last click, has posted its step, then until it has posted nothing new for a moment and the
	 * main looper has nothing due.
	 */
	static void calm(Activity activity) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long deadline = System.currentTimeMillis() + 2000;
		// Gives the thread up to 2 s of real time to post something; if nothing arrives, it
		// carries on anyway.
		while (looper.isIdle() && System.currentTimeMillis() < deadline) {
			Thread.sleep(1);
		}
		// Each pass settles the thread and gives it up to 50 ms to post more. It returns once the
		// looper has nothing queued, and otherwise runs what is queued and checks again.
		while (true) {
			settle(activity);
			Thread thread = worker(activity);
			if (thread != null) {
				thread.join(50);
			}
			if (looper.isIdle()) {
				return;
			}
			looper.idle();
		}
	}

	/** Advances the clock until done holds, within maxMillis of it. */
	static void runUntil(Activity activity, Callable<Boolean> done, long maxMillis) throws Exception {
		// SystemClock here follows the looper clock, so maxMillis is simulated time. 600000 ms at
		// 16 ms per pass, about one frame, is at most 37500 passes. done is checked before every
		// pass.
		long start = SystemClock.uptimeMillis();
		while (!done.call() && SystemClock.uptimeMillis() - start < maxMillis) {
			settle(activity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** The texts of a group's children, as in Arrays.toString. */
	static String texts(ViewGroup group) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child must be a TextView; List.toString() gives the "[a, b]" form.
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts.toString();
	}
}
