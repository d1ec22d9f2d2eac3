/*
 * Plays an interpolation search on the worker thread that calls search, paced like the binary
 * searcher: each probe is posted as onStep, and the worker blocks in probe until notified. The
 * range shrinks past mid as in binary search, but mid is estimated from the values. finish posts
 * onSearchEnd on a hit, on an emptied range, or when the key lies outside the range's values.
 */
package com.zero.dsa.search.algorithm;

/**
 * Interpolation search over a sorted array: each probe is placed where the key would sit if the
 * values rose evenly from data[low] to data[high]. Each probe is reported on the main thread, and
 * the worker waits on this object until the screen notifies it.
 */
public class InterpolationSearcher extends ProbeSearcher {

    public interface InterpolationSearchListener {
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
    public void search(int[] data, int key, final InterpolationSearchListener listener) {
        begin();
        int low = 0;
        int high = data.length - 1;
        try {
            // The value checks stop at once when the key is below data[low] or above data[high],
            // which also keeps mid inside low..high. Example: data {10, 20, 30, 40, 50}, key 40,
            // low 0 and high 4 give mid 0 + (30 * 4) / 40 = 3, a hit on the first probe. The long
            // casts keep the difference and the product from overflowing int. An empty array stops
            // at low <= high before data[0] is read.
            while (low <= high && key >= data[low] && key <= data[high]) {
                // Equal ends leave nothing to interpolate; the key equals data[low] then.
                int mid = data[high] == data[low] ? low
                        : low + (int) (((long) key - data[low]) * (high - low) / ((long) data[high] - data[low]));
                // Copied into finals for the Runnable, which runs later on the main thread, after
                // low and high may have changed.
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
            // Returning skips finish, so an interrupted search posts no onSearchEnd.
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
