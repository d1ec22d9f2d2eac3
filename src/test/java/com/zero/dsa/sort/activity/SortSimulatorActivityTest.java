/*
 * One test run on each of the six simulators, driving a single screen through every mode. Fewer
 * than five numbers are refused. Then 7, 3, 9, 3, 1 are sorted at slow, medium and fast speed,
 * each time to rows numbered from 1 that end in [1, 3, 3, 7, 9]. Manual mode then advances only on
 * Next. The helpers type numbers, pick a speed from its popup, read the newest toast and check the
 * result rows.
 */
package com.zero.dsa.sort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The six simulators: Start wants five numbers, then sorts them step by step at each speed, one
 * round row at a time, and in manual mode one step per Next.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SortSimulatorActivityTest {

	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {{BubbleSortSimulatorActivity.class, R.id.zbubble},
				{SelectionSortSimulatorActivity.class, R.id.zselection},
				{InsertionSortSimulatorActivity.class, R.id.zinsertion},
				{ShellSortSimulatorActivity.class, R.id.zshell},
				{QuickSortSimulatorActivity.class, R.id.zquick_sort_view},
				{MergeSortSimulatorActivity.class, R.id.zmerge}});
	}

	private final Class<? extends Activity> screen;
	private final int sortViewId;
	private Activity activity;

	public SortSimulatorActivityTest(Class<? extends Activity> screen, int sortViewId) {
		this.screen = screen;
		this.sortViewId = sortViewId;
	}

	@Test
	public void startSortsFiveOrMoreNumbersAtEachSpeedAndByHand() throws Exception {
		// With the choreographer paused, frame callbacks run only as the looper clock is moved on,
		// so the test controls how far each animation gets.
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(screen).setup().get();
		final View start = activity.findViewById(R.id.tv_start);
		ViewGroup rows = activity.findViewById(R.id.ll_sort_result);
		// Four numbers: Start refuses with the input tip and stays enabled. Adding 1 makes five,
		// including a duplicate 3.
		type("7", "3", "9", "3");
		start.performClick();
		assertEquals(activity.getString(R.string.sort_input_limit_tips), toast());
		assertTrue(start.isEnabled());
		type("1");

		for (int speed : new int[] {R.id.tv_speed_slow, R.id.tv_speed_medium, R.id.tv_speed_fast}) {
			chooseSpeed(speed);
			start.performClick();
			assertFalse(start.isEnabled());
			assertFalse(activity.findViewById(R.id.iv_random).isEnabled());
			SortScreens.runUntil(activity, start::isEnabled, 600000);
			// Rows are numbered from 1 after every run, so each run replaces the last run's rows
			// instead of appending to them.
			assertRounds(rows);
		}

		chooseSpeed(R.id.tv_manual);
		// a number typed but not added yet can be added once the run ends
		((EditText) activity.findViewById(R.id.et_num)).setText("5");
		start.performClick();
		View next = activity.findViewById(R.id.tv_next_step);
		// With no Next pressed, 30 s of looper time adds no row and Start stays disabled: manual
		// mode does not advance on its own.
		SortScreens.calm(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(0, rows.getChildCount());
		assertFalse(start.isEnabled());
		// quick taps: a tap while a step animates must not start the next one
		for (int taps = 0; !start.isEnabled() && taps < 5000; taps++) {
			if (next.isEnabled()) {
				next.performClick();
				SortScreens.calm(activity);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		}
		assertTrue(start.isEnabled());
		assertRounds(rows);
		// Lets the last animations finish before the sort view's texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("[1, 3, 3, 7, 9]", SortScreens.texts((ViewGroup) activity.findViewById(sortViewId)));
		assertTrue(activity.findViewById(R.id.iv_random).isEnabled());
		assertTrue(activity.findViewById(R.id.speed_layout).isEnabled());
		assertTrue(activity.findViewById(R.id.iv_add).isEnabled());
	}

	private void type(String... numbers) {
		for (String number : numbers) {
			((EditText) activity.findViewById(R.id.et_num)).setText(number);
			activity.findViewById(R.id.iv_add).performClick();
		}
	}

	private void chooseSpeed(int choice) {
		activity.findViewById(R.id.speed_layout).performClick();
		// The choice sits in the newest popup window, the one the click on speed_layout just
		// opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(choice).performClick();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Rows "Round 1", "Round 2", ... ending with the input sorted. */
	private void assertRounds(ViewGroup rows) {
		assertTrue(rows.getChildCount() > 0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// round_what is formatted with i + 1, so the first row must read as round 1.
			assertEquals(String.format(activity.getString(R.string.round_what), i + 1),
					((TextView) row.findViewById(R.id.tv_round)).getText().toString());
		}
		View last = rows.getChildAt(rows.getChildCount() - 1);
		// srl in the last row holds that round's numbers, which must be the whole input in order.
		assertEquals("[1, 3, 3, 7, 9]", SortScreens.texts((ViewGroup) last.findViewById(R.id.srl)));
	}
}
