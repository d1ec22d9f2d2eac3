/*
 * Plays a binary search on the worker thread that calls search. Each pass halves the range
 * low..high around mid. It posts an onStep through probe and then blocks, so the screen sets the
 * pace. finish posts onSearchEnd both when the key is found and when the range empties.
 */
package com.zero.dsa.search.algorithm;

/**
 * Binary search over a sorted array that reports each probe on the main thread and waits on this
 * object until the screen notifies it.
 */
public class BinarySearcher extends ProbeSearcher {

    public interface SearchListener {
        /** One probe: the range low..high and the probed value data[mid]. */
        void onStep(int low, int mid, int high, int value);

        /** The search is over. */
        void onSearchEnd();

        void loadAdmobBanner();
    }

    /**
     * Runs on the calling worker thread and blocks after each probe. Interrupting the worker ends
     * the search with no further callbacks.
     */
    public void search(int[] data, int key, final SearchListener listener) {
        // Records the calling thread first, so getThread can return it for interrupting.
        begin();
        int low = 0;
        // An empty array gives high = -1, so the loop never runs and only onSearchEnd is posted.
        int high = data.length - 1;
        try {
            while (low <= high) {
                // Example: low 0 and high 6 give mid 3, since integer division rounds down.
                int mid = (low + high) / 2;
                // Copied into finals because the Runnable runs later on the main thread and may
                // only capture effectively final locals, while low and high change after this
                // pass.
                final int l = low, m = mid, h = high, value = data[mid];
                probe(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStep(l, m, h, value);
                    }
                });
                if (data[mid] == key) {
                    break;
                } else if (data[mid] < key) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
        } catch (InterruptedException e) {
            // Returning here skips finish, so an interrupted search never posts onSearchEnd.
            return;
        }
        finish(new Runnable() {
            @Override
            public void run() {
                listener.onSearchEnd();
            }
        });
    }
}
