/*
 * Runs shell sort on the worker thread that calls sort. Each gap begins with a step carrying the
 * array before it. Each subsequence g gets a highlight step, then is insertion-sorted along stride
 * gap, with a step only when an element moved. A snapshot numbered from 1 is posted after each
 * gap, and onSortFinished follows gap 1.
 */
package com.zero.dsa.sort.algorithm;

/**
 * Shell sort in steps: gaps n/2, n/4, ... 1; for each gap, every subsequence g, g+gap, ... is
 * insertion-sorted.
 */
public class SortWorker extends StepSorter {

	public interface SortStepListener {
		/** A new gap starts. A step. */
		void onGapChanged(int[] values, int gap);

		/** Subsequence index (0 <= index < gap) is sorted next. A step. */
		void onIndexHighlighted(int[] values, int index);

		/**
		 * Element from was inserted at to (to < from), shifting every gap-th cell between;
		 * values hold the order after it. A step.
		 */
		void onSwap(int[] values, int from, int to);

		/** All subsequences of one gap are sorted. */
		void onRoundFinished(int[] values, int round);

		void onSortFinished();
	}

	public void sort(int[] arr, final SortStepListener listener) {
		begin();
		try {
			int round = 0;
			// Example: 5 values give gaps 2 and 1, so two rounds. 0 or 1 values give gap 0 and
			// post only onSortFinished.
			for (int gap = arr.length / 2; gap >= 1; gap /= 2) {
				final int currentGap = gap;
				final int[] before = arr.clone();
				step(new Runnable() {
					@Override
					public void run() {
						listener.onGapChanged(before, currentGap);
					}
				});
				for (int g = 0; g < gap; g++) {
					final int index = g;
					final int[] values = arr.clone();
					step(new Runnable() {
						@Override
						public void run() {
							listener.onIndexHighlighted(values, index);
						}
					});
					for (int i = g + gap; i < arr.length; i += gap) {
						int value = arr[i];
						int j = i;
						// Walks back in steps of gap only, staying inside subsequence g. Example
						// {4, 3, 2, 1} with gap 2: g 0 moves 2 from index 2 to 0, giving {2, 3, 4,
						// 1}; g 1 moves 1 from index 3 to 1, giving {2, 1, 4, 3}.
						while (j >= gap && arr[j - gap] > value) {
							arr[j] = arr[j - gap];
							j -= gap;
						}
						arr[j] = value;
						if (j != i) {
							final int from = i;
							final int to = j;
							// Taken before the step, so the screen sees the order right after this
							// insertion.
							final int[] after = arr.clone();
							step(new Runnable() {
								@Override
								public void run() {
									listener.onSwap(after, from, to);
								}
							});
						}
					}
				}
				final int[] copy = arr.clone();
				final int currentRound = ++round;
				post(new Runnable() {
					@Override
					public void run() {
						listener.onRoundFinished(copy, currentRound);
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

	public Thread getWorkerThread() {
		return currentThread();
	}
}
