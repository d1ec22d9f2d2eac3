/*
 * Runs BinarySearcher and InterpolationSearcher step by step on a sorted ten-value array. Each
 * probe is logged as low-mid-high:value, followed by a final end. StepDriver.run uses the searcher
 * as the monitor it notifies after each logged probe.
 */
package com.zero.dsa.search;

import static org.junit.Assert.assertEquals;

import com.zero.dsa.list.StepDriver;
import com.zero.dsa.search.algorithm.BinarySearcher;
import com.zero.dsa.search.algorithm.InterpolationSearcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearcherTest {
    private static final int[] DATA = {1, 3, 6, 10, 15, 21, 23, 28, 36, 45};
    private final List<String> log = new ArrayList<String>();

    /**
     * One recorder serves both listener kinds; the banner callback does nothing, so only probes
     * and the end reach the log.
     */
    private class Recorder implements BinarySearcher.SearchListener, InterpolationSearcher.InterpolationSearchListener {
        public void onStep(int low, int mid, int high, int value) {
            log.add(low + "-" + mid + "-" + high + ":" + value);
        }

        public void onSearchEnd() {
            log.add("end");
        }

        public void loadAdmobBanner() {
        }
    }

    private String binary(final int[] data, final int key) throws InterruptedException {
        final BinarySearcher searcher = new BinarySearcher();
        StepDriver.run(searcher, new Runnable() {
            @Override
            public void run() {
                searcher.search(data, key, new Recorder());
            }
        }, log);
        return log.toString();
    }

    private String interpolation(final int[] data, final int key) throws InterruptedException {
        final InterpolationSearcher searcher = new InterpolationSearcher();
        StepDriver.run(searcher, new Runnable() {
            @Override
            public void run() {
                searcher.search(data, key, new Recorder());
            }
        }, log);
        return log.toString();
    }

    @Test
    public void binaryProbesHalvesUntilTheKey() throws InterruptedException {
        // For key 23, mid (0+9)/2=4 holds 15, so low becomes 5. Next, (5+9)/2=7 holds 28, so high
        // becomes 6. Then (5+6)/2=5 holds 21, so low becomes 6, and index 6 holds 23.
        assertEquals("[0-4-9:15, 5-7-9:28, 5-5-6:21, 6-6-6:23, end]", binary(DATA, 23));
    }

    @Test
    public void binaryEndsWhenTheRangeIsEmpty() throws InterruptedException {
        // Key 24 takes the same probes and then stops as low 7 passes high 6, so the log alone
        // cannot tell found from not found.
        assertEquals("[0-4-9:15, 5-7-9:28, 5-5-6:21, 6-6-6:23, end]", binary(DATA, 24));
    }

    @Test
    public void interpolationProbesWhereTheKeyWouldBe() throws InterruptedException {
        // The first probe at index 4 holds 15, below 21, so low moves to 5, where the next probe
        // finds 21.
        assertEquals("[0-4-9:15, 5-5-9:21, end]", interpolation(DATA, 21));
    }

    @Test
    public void interpolationEndsWhenTheKeyLeavesTheRange() throws InterruptedException {
        assertEquals("[0-4-9:15, 5-5-9:21, end]", interpolation(DATA, 22));
        log.clear();
        // 50 is above the last value 45, so the search ends with no probe at all.
        assertEquals("[end]", interpolation(DATA, 50));
    }

    @Test
    public void interpolationWithEqualEndsProbesLow() throws InterruptedException {
        // With all values equal, the only probe is taken at low.
        assertEquals("[0-0-2:7, end]", interpolation(new int[]{7, 7, 7}, 7));
    }
}
