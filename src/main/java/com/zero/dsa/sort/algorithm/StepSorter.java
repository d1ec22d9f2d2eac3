/*
 * Runs a sort one visible step at a time: a subclass calls begin on its worker thread, passes each
 * animated step to step and the final callback to post, then calls end. step posts to the main
 * looper and waits on the sorter's monitor until the screen calls notify. post refuses to queue
 * anything once the worker is interrupted.
 */
package com.zero.dsa.sort.algorithm;

import android.os.Handler;
import android.os.Looper;

/**
 * Common stepping of the sorters. A sort runs on a worker thread; every callback is posted to the
 * main looper, because the screens animate views in it. After a step callback the worker waits on
 * the sorter until the screen wakes it with notify. An interrupt ends the sort without further
 * callbacks.
 */
abstract class StepSorter {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * volatile because begin and end write it on the worker, while the screen reads it on the main
	 * thread.
	 */
	private volatile Thread thread;

	/** The thread running the current sort, or null when none runs. */
	protected Thread currentThread() {
		return thread;
	}

	protected void begin() {
		thread = Thread.currentThread();
	}

	protected void end() {
		thread = null;
	}

	/**
	 * Posts a step and waits for the screen to wake the sorter. The callback is posted while the
	 * monitor is held, so a wake-up sent by it cannot come before the wait.
	 */
	protected synchronized void step(Runnable callback) throws InterruptedException {
		post(callback);
		wait();
	}

	/** Posts a callback that is not followed by a wait. */
	protected void post(Runnable callback) throws InterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedException();
		}
		mainHandler.post(callback);
	}

	protected static void swap(int[] arr, int i, int j) {
		int temp = arr[i];
		arr[i] = arr[j];
		arr[j] = temp;
	}
}
