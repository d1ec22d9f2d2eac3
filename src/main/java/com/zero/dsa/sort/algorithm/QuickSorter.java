/*
 * Runs quick sort on the worker thread that calls sort. quickSort reports the range and its pivot,
 * then partitions by swapping the pivot itself: it sits at i while high scans and at j while low
 * scans, and pivotIndex follows it. Each partitioned range posts a snapshot with the next round
 * number, then the left and right parts recurse. onSortEnd follows the outermost call.
 */
package com.zero.dsa.sort.algorithm;

/**
 * Quick sort in steps. The pivot starts at low; high moves down to a smaller value and swaps with
 * the pivot, then low moves up to a larger value and swaps with it, until they meet at the pivot's
 * final place.
 */
public class QuickSorter extends StepSorter {

	public interface QuickSortListener {
		/** Range low..high is partitioned around the pivot at pivotIndex. A step. */
		void onPartition(int low, int high, int pivotIndex);

		/** The low marker moved to index. A step. */
		void onLowMoved(int index);

		/** The high marker moved to index. A step. */
		void onHighMoved(int index);

		/** Cells first and second were swapped; the pivot is now at pivotIndex. A step. */
		void onSwap(int first, int second, int pivotIndex);

		/** A range of two or more cells is partitioned. */
		void onRoundEnd(int[] arr, int round);

		void onSortEnd();
	}

	/**
	 * Reset at the start of each sort; counts partitioned ranges across the recursion.
	 */
	private int round;

	public void sort(int[] arr, final QuickSortListener listener) {
		begin();
		round = 0;
		try {
			quickSort(arr, 0, arr.length - 1, listener);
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

	private void quickSort(int[] arr, final int low, final int high, final QuickSortListener listener)
			throws InterruptedException {
		// A pivot at the edge of its range leaves an empty side, which reports nothing.
		if (low > high) {
			return;
		}
		step(new Runnable() {
			@Override
			public void run() {
				listener.onPartition(low, high, low);
			}
		});
		// A single cell reports its range as a step but needs no partition and posts no round.
		if (low == high) {
			return;
		}
		int pivot = arr[low];
		int pivotIndex = low;
		int i = low;
		int j = high;
		while (i < j) {
			// Values equal to the pivot stay on its right. Each marker is reported after it moves.
			while (i < j && arr[j] >= pivot) {
				j--;
				moveHigh(listener, j);
			}
			if (i < j) {
				swap(arr, pivotIndex, j);
				pivotIndex = j;
				// Example {3, 5, 1, 4}: high moves to 2, and 1 swaps with pivot 3, giving
				// onSwap(0, 2, 2) and {1, 5, 3, 4}. Low moves to 1, and 5 swaps with the pivot,
				// giving onSwap(1, 2, 1) and {1, 3, 5, 4}. High moves to 1, the markers meet, and
				// round 1 posts with the pivot at 1.
				swapStep(listener, i, j, pivotIndex);
			}
			while (i < j && arr[i] <= pivot) {
				i++;
				moveLow(listener, i);
			}
			if (i < j) {
				swap(arr, pivotIndex, i);
				pivotIndex = i;
				swapStep(listener, i, j, pivotIndex);
			}
		}
		final int[] copy = arr.clone();
		final int currentRound = ++round;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRoundEnd(copy, currentRound);
			}
		});
		// pivotIndex is the pivot's final place, so neither part includes it.
		quickSort(arr, low, pivotIndex - 1, listener);
		quickSort(arr, pivotIndex + 1, high, listener);
	}

	/**
	 * One step per marker move or swap. The helpers pass final copies into the Runnable.
	 */
	private void moveLow(final QuickSortListener listener, final int index) throws InterruptedException {
		step(new Runnable() {
			@Override
			public void run() {
				listener.onLowMoved(index);
			}
		});
	}

	private void moveHigh(final QuickSortListener listener, final int index) throws InterruptedException {
		step(new Runnable() {
			@Override
			public void run() {
				listener.onHighMoved(index);
			}
		});
	}

	private void swapStep(final QuickSortListener listener, final int first, final int second, final int pivotIndex)
			throws InterruptedException {
		step(new Runnable() {
			@Override
			public void run() {
				listener.onSwap(first, second, pivotIndex);
			}
		});
	}

	public Thread getSortThread() {
		return currentThread();
	}
}
