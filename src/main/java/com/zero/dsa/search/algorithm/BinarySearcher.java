package com.zero.dsa.search.algorithm;

import android.os.Handler;
import android.os.Looper;

/**
 * Binary search over a sorted array that reports each probe on the main thread and waits on this
 * object until the screen notifies it.
 */
public class BinarySearcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread thread;

    public interface SearchListener {
        /** One probe: the range low..high and the probed value data[mid]. */
        void onStep(int low, int mid, int high, int value);

        /** The search is over. */
        void loadGdtBanner();

        void loadAdmobBanner();
    }

    /**
     * Runs on the calling worker thread and blocks after each probe. Interrupting the worker ends
     * the search with no further callbacks.
     */
    public void search(int[] data, int key, final SearchListener listener) {
        thread = Thread.currentThread();
        int low = 0;
        int high = data.length - 1;
        try {
            while (low <= high) {
                int mid = (low + high) / 2;
                probe(listener, low, mid, high, data[mid]);
                if (data[mid] == key) {
                    break;
                } else if (data[mid] < key) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
        } catch (InterruptedException e) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.loadGdtBanner();
            }
        });
    }

    public Thread getThread() {
        return thread;
    }

    // Posting and waiting under one lock, so a notify that follows the step is never lost.
    private synchronized void probe(final SearchListener listener, final int low, final int mid,
                                    final int high, final int value) throws InterruptedException {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStep(low, mid, high, value);
            }
        });
        wait();
    }
}
