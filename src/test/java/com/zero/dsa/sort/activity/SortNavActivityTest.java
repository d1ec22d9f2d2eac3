/*
 * Clicks every tile on the sort menu and checks that each one starts its own screen. tiles and
 * screens are parallel arrays: index i pairs a tile with the activity class it must launch.
 */
package com.zero.dsa.sort.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.plsf.soxdlelle.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortNavActivityTest {

	@Test
	public void eachTileOpensItsScreen() {
		SortNavActivity activity = Robolectric.buildActivity(SortNavActivity.class).setup().get();
		int[] tiles = {R.id.rl_bubble_sort, R.id.rl_bubble_sort_simulator, R.id.rl_selection_sort,
				R.id.rl_selection_sort_simulator, R.id.rl_insertion_sort, R.id.rl_insertion_sort_simulator,
				R.id.rl_shell_sort, R.id.rl_shell_sort_simulator, R.id.rl_quick_sort, R.id.rl_quick_sort_simulator,
				R.id.rl_merge_sort, R.id.rl_merge_sort_simulator};
		Class<?>[] screens = {BubbleSortActivity.class, BubbleSortSimulatorActivity.class,
				SelectionSortActivity.class, SelectionSortSimulatorActivity.class, InsertionSortActivity.class,
				InsertionSortSimulatorActivity.class, ShellSortActivity.class, ShellSortSimulatorActivity.class,
				QuickSortActivity.class, QuickSortSimulatorActivity.class, MergeSortActivity.class,
				MergeSortSimulatorActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			// getNextStartedActivity() takes the intent off the queue, so each click is checked on
			// its own. A tile that starts nothing gives null and fails with an exception.
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
