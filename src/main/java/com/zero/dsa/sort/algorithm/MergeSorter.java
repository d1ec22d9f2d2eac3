/*
 * Runs top-down merge sort on the worker thread that calls sort. mergeSort first sorts both
 * halves. Then it highlights the range, reports each value placed in the merged row, copies the
 * row back, reports the whole array and posts a round snapshot. round numbers the merges across
 * the recursion, so n values give n - 1 rounds, and onSortEnd follows the last one.
 */
package com.zero.dsa.sort.algorithm;

/**
 * Merge sort in steps: both halves of a range are sorted, then merged slot by slot into a second
 * row that replaces the range.
 */
public class MergeSorter extends StepSorter {

	public interface MergeSortListener {
		/** Range low..high (inclusive) is merged next. A step. */
		void onHighlight(int low, int high);

		/** value goes to slot of the merged row. A step. */
		void onInsert(int slot, int value);

		/** The merged row replaces its range; arr is the whole array after it. A step. */
		void onMerge(int[] arr);

		void onRoundEnd(int[] arr, int round);

		void onSortEnd();
	}

	/**
	 * Reset at the start of each sort and incremented once per merge.
	 */
	private int round;

	public void sort(int[] arr, final MergeSortListener listener) {
		begin();
		round = 0;
		try {
			mergeSort(arr, 0, arr.length - 1, listener);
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

	private void mergeSort(int[] arr, final int low, final int high, final MergeSortListener listener)
			throws InterruptedException {
		// A range of one cell, or none for an empty array, is already sorted and reports nothing.
		if (low >= high) {
			return;
		}
		int mid = (low + high) / 2;
		mergeSort(arr, low, mid, listener);
		mergeSort(arr, mid + 1, high, listener);
		step(new Runnable() {
			@Override
			public void run() {
				listener.onHighlight(low, high);
			}
		});
		int[] merged = new int[high - low + 1];
		int i = low;
		int j = mid + 1;
		for (int k = 0; k < merged.length; k++) {
			// Takes from the left half when the right half is used up or its value is not larger,
			// so ties keep their order. Example: low 0 and high 3 with halves {2, 5} and {1, 4}
			// fill slots 0..3 with 1, 2, 4, 5.
			if (j > high || (i <= mid && arr[i] <= arr[j])) {
				merged[k] = arr[i++];
			} else {
				merged[k] = arr[j++];
			}
			final int slot = low + k;
			final int value = merged[k];
			step(new Runnable() {
				@Override
				public void run() {
					listener.onInsert(slot, value);
				}
			});
		}
		// arr is unchanged during the onInsert steps; the range is replaced only here, just before
		// onMerge.
		System.arraycopy(merged, 0, arr, low, merged.length);
		final int[] after = arr.clone();
		step(new Runnable() {
			@Override
			public void run() {
				listener.onMerge(after);
			}
		});
		// A second copy for the round snapshot, separate from the one onMerge received.
		final int[] copy = arr.clone();
		final int currentRound = ++round;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRoundEnd(copy, currentRound);
			}
		});
	}

	public Thread getSortThread() {
		return currentThread();
	}
}
