/*
 * Runs selection sort on the worker thread that calls sort. Round i reports index i as the first
 * minimum, steps through each later cell as a compare and reports each new minimum. It ends with
 * one step, either a swap or a skip, and posts a snapshot with fixIndex i. n values give n - 1
 * rounds; the last cell is then in place without a round of its own, and onSortFinished follows.
 */
package com.zero.dsa.sort.algorithm;

/**
 * Selection sort in steps: round i scans the rest for its minimum and swaps it to index i.
 */
public class SelectionSorter extends StepSorter {

	public interface SelectionSortListener {
		/** The current minimum is now at index, holding value. A step. */
		void onMinScan(int index, int value);

		/** Cell index is compared with the current minimum. A step. */
		void onCompare(int index);

		/** Cells i and j were swapped, i != j. A step. */
		void onSwap(int i, int j);

		/** The minimum was already in place. A step. */
		void onSwapSkipped();

		/** Index fixIndex now holds its final value. */
		void onRoundFinished(int[] values, int fixIndex);

		void onSortFinished();
	}

	public void sort(int[] arr, final SelectionSortListener listener) {
		begin();
		try {
			for (int i = 0; i < arr.length - 1; i++) {
				int min = i;
				scan(listener, i, arr[i]);
				for (int j = i + 1; j < arr.length; j++) {
					final int index = j;
					step(new Runnable() {
						@Override
						public void run() {
							listener.onCompare(index);
						}
					});
					// Strict < keeps the first of equal minimums. Example {3, 1, 2}: the minimum
					// starts at 0 (value 3), compare 1 makes 1 the minimum, compare 2 does not,
					// and swapping 0 and 1 gives {1, 3, 2}.
					if (arr[j] < arr[min]) {
						min = j;
						scan(listener, j, arr[j]);
					}
				}
				final int first = i;
				final int second = min;
				// The array changes only when the minimum moved, but the closing step runs either
				// way, so every round ends with one step.
				if (min != i) {
					swap(arr, i, min);
				}
				step(new Runnable() {
					@Override
					public void run() {
						if (first != second) {
							listener.onSwap(first, second);
						} else {
							listener.onSwapSkipped();
						}
					}
				});
				// A copy, so later rounds cannot change this snapshot.
				final int[] copy = arr.clone();
				post(new Runnable() {
					@Override
					public void run() {
						listener.onRoundFinished(copy, first);
					}
				});
			}
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSortFinished();
				}
			});
		} catch (InterruptedException e) {
			// The screen is gone: stop without further callbacks.
		} finally {
			end();
		}
	}

	/**
	 * Wraps onMinScan in one step, with final copies for the Runnable.
	 */
	private void scan(final SelectionSortListener listener, final int index, final int value)
			throws InterruptedException {
		step(new Runnable() {
			@Override
			public void run() {
				listener.onMinScan(index, value);
			}
		});
	}

	public Thread getWorkerThread() {
		return currentThread();
	}
}
