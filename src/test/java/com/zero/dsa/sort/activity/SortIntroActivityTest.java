/*
 * One test, run for each of the six intro screens. Each row gives the activity, its sort view, the
 * example int-array resource, and the raw C and Java code resources. The test checks that the view
 * first shows the example, and that Play disables itself. It then moves the clock on through
 * SortScreens.runUntil until Play is enabled again, and expects a sorted row after several
 * animation ends. Finally the Code button must open a two-tab pager whose tabs show the raw files
 * verbatim.
 */
package com.zero.dsa.sort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.widget.AnimEndListener;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/** The six worked examples: Play animates the example to a sorted row; the code shows both tabs. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SortIntroActivityTest {

	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Selection and insertion rows reuse bubble_sort_example, so those three screens are
		// checked on the same input.
		return Arrays.asList(new Object[][] {
				{BubbleSortActivity.class, R.id.zbubble_example, R.array.bubble_sort_example, R.raw.bubble_sort_c,
						R.raw.bubble_sort_java},
				{SelectionSortActivity.class, R.id.zselection_example, R.array.bubble_sort_example,
						R.raw.selection_sort_c, R.raw.selection_sort_java},
				{InsertionSortActivity.class, R.id.zinsertion_example, R.array.bubble_sort_example,
						R.raw.insertion_sort_c, R.raw.insertion_sort_java},
				{ShellSortActivity.class, R.id.zshell_example, R.array.shell_sort_example, R.raw.shell_sort_c,
						R.raw.shell_sort_java},
				{QuickSortActivity.class, R.id.zquick_sort_view, R.array.quick_sort_example, R.raw.quick_sort_c,
						R.raw.quick_sort_java},
				{MergeSortActivity.class, R.id.zmerge_example, R.array.merge_sort_example, R.raw.merge_sort_c,
						R.raw.merge_sort_java}});
	}

	/**
	 * One parameter row, taken in the same order as the row's entries by the constructor below.
	 */
	private final Class<? extends Activity> screen;
	private final int viewId;
	private final int exampleId;
	private final int cppId;
	private final int javaId;

	public SortIntroActivityTest(Class<? extends Activity> screen, int viewId, int exampleId, int cppId, int javaId) {
		this.screen = screen;
		this.viewId = viewId;
		this.exampleId = exampleId;
		this.cppId = cppId;
		this.javaId = javaId;
	}

	@Test
	public void playSortsTheExampleStepByStepAndCodeShowsBothTabs() throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		final ViewGroup sortView = activity.findViewById(viewId);
		final View playButton = activity.findViewById(R.id.iv_play);
		// The same array is first the expected starting texts, then, sorted in place, the expected
		// final row.
		int[] sorted = activity.getResources().getIntArray(exampleId);
		assertEquals("the example", Arrays.toString(sorted), SortScreens.texts(sortView));
		Arrays.sort(sorted);

		// The screen itself is the view's AnimEndListener. The wrapper counts each end and then
		// forwards it, so the screen's own handling of animation ends still runs. Reflection is
		// used because the six view classes are called here through no shared type.
		final AnimEndListener screenListener = (AnimEndListener) activity;
		// A one-element array lets the lambda increment a count that the test reads afterwards.
		final int[] animations = {0};
		sortView.getClass().getMethod("setAnimEndListener", AnimEndListener.class).invoke(sortView,
				(AnimEndListener) view -> {
					animations[0]++;
					screenListener.animEnd(view);
				});
		playButton.performClick();
		assertFalse(playButton.isEnabled());
		// At most 600000 ms of looper time, moved on 16 ms at a time.
		SortScreens.runUntil(activity, playButton::isEnabled, 600000);
		assertTrue(playButton.isEnabled());
		assertEquals(Arrays.toString(sorted), SortScreens.texts(sortView));
		// More than two ends shows the row reached its order through several animated steps, not
		// in one jump.
		assertTrue(animations[0] > 2);

		activity.findViewById(R.id.iv_code).performClick();
		// Lets the fragment transaction and the pager's page creation run, so
		// getItem(...).getView() below is not null.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = activity.findViewById(R.id.view_pager);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(2, tabs.getCount());
		assertEquals(raw(activity, cppId), code(tabs, 0));
		assertEquals(raw(activity, javaId), code(tabs, 1));
	}

	private static String code(FragmentPagerAdapter tabs, int tab) {
		return ((TextView) tabs.getItem(tab).getView().findViewById(R.id.tv_code_preview_content)).getText()
				.toString();
	}

	private static String raw(Activity activity, int rawId) {
		InputStream in = activity.getResources().openRawResource(rawId);
		// The delimiter "\\A" matches only at the start of input, so next() returns the whole
		// stream as one token. An empty resource would throw NoSuchElementException.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}
}
