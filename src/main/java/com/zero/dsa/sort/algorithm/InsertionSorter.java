/*
 * Runs insertion sort on the worker thread that calls sort. Each element from index 1 gets one
 * step reporting where it landed, then a posted snapshot with round number i, and onSortEnd
 * follows at the end. Rounds therefore run from 1 to n - 1, and arrays of zero or one value post
 * only onSortEnd.
 */
package com.zero.dsa.sort.algorithm;

/**
 * Insertion sort in steps: element i is inserted into the sorted prefix before it.
 */
public class InsertionSorter extends StepSorter {

	public interface SortListener {
		/** Element index is already in place. A step. */
		void onInsertInPlace(int index);

		/** Element from moved to to, with to < from; the cells between shift right. A step. */
		void onInsert(int from, int to);

		void onRoundEnd(int[] arr, int round);

		void onSortEnd();
	}

	public void sort(int[] arr, final SortListener listener) {
		begin();
		try {
			for (int i = 1; i < arr.length; i++) {
				int value = arr[i];
				int j = i;
				// Strict > stops before equal values, so they keep their order. Example {3, 1, 2}:
				// i 1 moves 1 to index 0, giving onInsert(1, 0) and {1, 3, 2}; i 2 moves 2 to
				// index 1, giving onInsert(2, 1) and {1, 2, 3}.
				while (j > 0 && arr[j - 1] > value) {
					arr[j] = arr[j - 1];
					j--;
				}
				arr[j] = value;
				final int from = i;
				final int to = j;
				// Posted after the array is updated. from == to means no larger value stood before
				// the element.
				step(new Runnable() {
					@Override
					public void run() {
						if (from == to) {
							listener.onInsertInPlace(from);
						} else {
							listener.onInsert(from, to);
						}
					}
				});
				// A copy, so later inserts do not change this round's snapshot.
				final int[] copy = arr.clone();
				post(new Runnable() {
					@Override
					public void run() {
						listener.onRoundEnd(copy, from);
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
			end();
		}
	}

	public Thread getSortThread() {
		return currentThread();
	}
}
