/*
 * Drives two sort views directly inside real simulator activities and moves the looper clock on,
 * to check where the views place their children during merge and gap animations.
 */
package com.zero.dsa.sort.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.sort.activity.MergeSortSimulatorActivity;
import com.zero.dsa.sort.activity.ShellSortSimulatorActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sort views' layout of the steps the simulators hand them.
 */
@RunWith(RobolectricTestRunner.class)
public class SortViewsTest {

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void mergeMovesEachOfTwoEqualValuesDown() {
		ZMergeSortView view = Robolectric.setupActivity(MergeSortSimulatorActivity.class).findViewById(R.id.zmerge);
		view.setItems(new int[] {3, 7, 9, 3, 1});
		// merging 3 | 1 at the right end, as the merge sorter steps it
		view.highlightRange(3, 4);
		idle(1100);
		view.startInsert(3, 1);
		idle(700);
		view.startInsert(4, 3);
		idle(700);
		// The untouched first item stays at the top while both merged slots sit lower.
		assertEquals(0, view.getChildAt(0).getTop());
		assertTrue(view.getChildAt(3).getTop() > 0);
		assertTrue(view.getChildAt(4).getTop() > 0);
	}

	@Test
	public void shellRowStaysLaidOutWhileAGapFadesIn() {
		ZShellSortView view = Robolectric.setupActivity(ShellSortSimulatorActivity.class).findViewById(R.id.zshell);
		view.resetItems(new int[] {7, 3, 9, 3, 1});
		// Only 100 ms into the gap change, the last item must already have a position and a width.
		view.applyGap(2);
		idle(100);
		assertTrue(view.getChildAt(4).getLeft() > 0);
		assertTrue(view.getChildAt(4).getWidth() > 0);
	}
}
