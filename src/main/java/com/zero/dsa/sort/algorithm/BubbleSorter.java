/*
 * Runs bubble sort on the worker thread that calls sort. Each compare and each swap is reported as
 * a step, a snapshot is posted after each round, and onSortEnd after the last. Example {3, 1, 2}:
 * compare 0-1, swap, compare 1-2, swap, round 1 {1, 2, 3}; then compare 0-1, round 2, and
 * onSortEnd. Arrays of zero or one value post only onSortEnd.
 */
package com.zero.dsa.sort.algorithm;

/**
 * Bubble sort in steps: each neighbour pair is compared, and swapped when out of order. Round r
 * moves the r-th largest value to the end.
 */
public class BubbleSorter extends StepSorter {

	public interface BubbleSortListener {
		/** Cells i and i + 1 are compared. A step. */
		void onCompare(int i, int j);

		/** Cells i and i + 1 were swapped. A step. */
		void onSwap(int i, int j);

		void onRoundEnd(int[] arr, int round);

		void onSortEnd();
	}

	public void sort(int[] arr, final BubbleSortListener listener) {
		begin();
		try {
			for (int i = 0; i < arr.length - 1; i++) {
				// The last i cells already hold the largest values, so each round scans one pair
				// fewer.
				for (int j = 0; j < arr.length - 1 - i; j++) {
					final int left = j;
					step(new Runnable() {
						@Override
						public void run() {
							listener.onCompare(left, left + 1);
						}
					});
					if (arr[j] > arr[j + 1]) {
						// The array is swapped before the onSwap step, so it already holds the new
						// order while the screen animates.
						swap(arr, j, j + 1);
						step(new Runnable() {
							@Override
							public void run() {
								listener.onSwap(left, left + 1);
							}
						});
					}
				}
				// Copied so later rounds cannot change the values the screen shows for this one.
				final int[] copy = arr.clone();
				final int round = i + 1;
				post(new Runnable() {
					@Override
					public void run() {
						listener.onRoundEnd(copy, round);
					}
				});
			}
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSortEnd();
				}
			});
		} catch (InterruptedException e) {
			// The screen is gone: stop without further callbacks.
		} finally {
			// Runs on a normal end and on an interrupt alike.
			end();
		}
	}

	public Thread getSortThread() {
		return currentThread();
	}
}
