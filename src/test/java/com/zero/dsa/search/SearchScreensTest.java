/*
 * Checks the search menu and the animated binary and interpolation search demos. play taps the
 * demo's play button and samples the search view's private low, mid and high indexes and mid value
 * on every frame. It stops when play is enabled again and keeps each change once, in
 * SearcherTest's low-mid-high:value form.
 */
package com.zero.dsa.search;

import static com.zero.dsa.list.StepDriver.click;
import static com.zero.dsa.list.StepDriver.field;
import static com.zero.dsa.list.StepDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.ListScreensTest;
import com.zero.dsa.search.activity.BinarySearchIntroActivity;
import com.zero.dsa.search.activity.InterpolationSearchIntroActivity;
import com.zero.dsa.search.activity.LinearSearchActivity;
import com.zero.dsa.search.activity.SearchNavActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Before
    public void pauseChoreographer() {
        ShadowChoreographer.setPaused(true);
    }

    /** Plays the demo and returns the low-mid-high arrows and the value under mid after each probe. */
    private static List<String> play(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.setupActivity(screen);
        final View search = activity.findViewById(R.id.zsearch_example);
        final View play = activity.findViewById(R.id.iv_play);
        click(activity, R.id.iv_play);
        assertFalse(play.isEnabled());
        final List<String> probes = new ArrayList<String>();
        until(() -> {
            String probe = field(search, "lowIndex") + "-" + field(search, "midIndex") + "-"
                    + field(search, "highIndex") + ":" + field(search, "midValue");
            // A low index of -1 marks the state before the first probe and is skipped; repeats of
            // the last probe across frames are dropped.
            if (!probe.startsWith("-1") && (probes.isEmpty() || !probes.get(probes.size() - 1).equals(probe))) {
                probes.add(probe);
            }
            return play.isEnabled();
        });
        return probes;
    }

    @Test
    public void searchMenuTilesOpenTheirScreens() {
        SearchNavActivity activity = Robolectric.setupActivity(SearchNavActivity.class);
        int[] tiles = {R.id.rl_linear_search, R.id.rl_binary_search, R.id.rl_interpolation_search};
        Class<?>[] screens = {LinearSearchActivity.class, BinarySearchIntroActivity.class,
                InterpolationSearchIntroActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile must start its own screen; getNextStartedActivity also consumes the
            // intent, so the next tile reads its own.
            click(activity, tiles[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void linearSearchShowsItsCode() {
        ListScreensTest.assertCodePreview(Robolectric.setupActivity(LinearSearchActivity.class), R.id.iv_code,
                R.raw.linear_search_c, R.raw.linear_search_java);
    }

    @Test
    public void binarySearchPlaysProbeByProbeToTheKey() throws Exception {
        // Four probes, with the range halving from 0-9 down to 6-6.
        assertEquals(Arrays.asList("0-4-9:15", "5-7-9:28", "5-5-6:21", "6-6-6:23"), play(BinarySearchIntroActivity.class));
    }

    @Test
    public void interpolationSearchPlaysProbeByProbeToTheKey() throws Exception {
        // Two probes, the second landing on the value 21.
        assertEquals(Arrays.asList("0-4-9:15", "5-5-9:21"), play(InterpolationSearchIntroActivity.class));
    }
}
