/*
 * Robolectric tests of the number input on the bubble simulator: typing and adding numbers, the
 * ten-number limit, random fill, the three first-visit guides, and dragging or tapping the number
 * labels. Each test calls launch() first, because launch() stores the activity in the field that
 * every helper reads. The label helpers read the labels from drag_flow_layout. toast() reads the
 * newest toast. touch() sends synthetic touch events to the label group, so a test can long-press,
 * drag and tap by driving the main looper's clock.
 */
package com.zero.dsa.sort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.widget.GuideView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The number input all six simulators share (SortInputActivity), on the bubble simulator. */
@RunWith(RobolectricTestRunner.class)
public class SortInputActivityTest {

	/**
	 * Set by launch() and read by labels(), guide() and the tests; it stays null until a test has
	 * launched.
	 */
	private BubbleSortSimulatorActivity activity;

	private BubbleSortSimulatorActivity launch() {
		activity = Robolectric.buildActivity(BubbleSortSimulatorActivity.class).setup().get();
		return activity;
	}

	private ViewGroup labels() {
		return activity.findViewById(R.id.drag_flow_layout);
	}

	private String labelTexts() {
		StringBuilder texts = new StringBuilder();
		// labels() is looked up again on each pass, and the tv_num texts are joined with spaces,
		// so labels 2, 1, 3 give "2 1 3" and no labels give "".
		for (int i = 0; i < labels().getChildCount(); i++) {
			texts.append(((TextView) labels().getChildAt(i).findViewById(R.id.tv_num)).getText()).append(' ');
		}
		return texts.toString().trim();
	}

	private String toast() {
		// Assumes some toast has been shown; with none, getLatestToast() returns null and this
		// throws.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void addTakesUpToTenValidNumbers() {
		launch();
		EditText box = activity.findViewById(R.id.et_num);
		View add = activity.findViewById(R.id.iv_add);
		// Add only looks at whether the box has text. The ten-digit value, larger than an int can
		// hold, still enables Add, but clicking it shows the invalid-number toast and adds no
		// label.
		assertFalse(add.isEnabled());
		box.setText("9999999999");
		assertTrue(add.isEnabled());
		add.performClick();
		assertEquals(activity.getString(R.string.invalid_input_number), toast());
		assertEquals(0, labels().getChildCount());
		// Eleven adds of 0, -1, ... -10: the first ten are taken, so negatives are accepted, and
		// the eleventh (-10) is refused with the limit tip.
		for (int i = 0; i < 11; i++) {
			box.setText(String.valueOf(-i));
			add.performClick();
		}
		assertEquals(activity.getString(R.string.sort_add_limit_tips), toast());
		assertEquals("0 -1 -2 -3 -4 -5 -6 -7 -8 -9", labelTexts());
		box.setText("");
		assertFalse(add.isEnabled());
	}

	@Test
	public void randomFillsTenNumbers() {
		launch();
		// A second Random leaves the count at 10 rather than 20, so Random replaces the row
		// instead of appending to it.
		for (int round = 0; round < 2; round++) {
			activity.findViewById(R.id.iv_random).performClick();
			assertEquals(10, labels().getChildCount());
		}
		// The number itself is the assert message, so a failure names the value that fell outside
		// 0..999.
		for (String number : labelTexts().split(" ")) {
			int value = Integer.parseInt(number);
			assertTrue(number, value >= 0 && value <= 999);
		}
	}

	@Test
	public void threeGuidesShowInTurnOnTheFirstVisitOnly() {
		launch();
		for (int tip = 0; tip < 3; tip++) {
			// Each guide appears only once the looper has run what the screen posted; clicking it
			// lets the next one come on the next idle.
			shadowOf(Looper.getMainLooper()).idle();
			GuideView guide = guide();
			assertTrue("tip " + tip, guide != null);
			guide.performClick();
		}
		assertNull(guide());
		// A fresh activity shows no guide, so the first-visit state outlives the activity
		// instance.
		launch();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(guide());
	}

	/**
	 * Only direct children of the decor view are searched; returns null when no GuideView is
	 * attached.
	 */
	private GuideView guide() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof GuideView) {
				return (GuideView) decor.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void longPressAndDragSwapLabelsThenATapDeletesOne() {
		launch();
		for (String number : new String[] {"1", "2", "3"}) {
			((EditText) activity.findViewById(R.id.et_num)).setText(number);
			activity.findViewById(R.id.iv_add).performClick();
		}
		// Runs the posted layout, so touch() reads real positions and sizes instead of zeros.
		shadowOf(Looper.getMainLooper()).idle();
		View first = labels().getChildAt(0);
		View second = labels().getChildAt(1);
		// DOWN on label 1, then one second of looper time so the long press fires. MOVE and UP
		// over label 2 then swap them: "1 2 3" becomes "2 1 3".
		touch(MotionEvent.ACTION_DOWN, first);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_MOVE, second);
		touch(MotionEvent.ACTION_UP, second);
		assertEquals("2 1 3", labelTexts());

		// DOWN and UP with no wait count as a tap, which deletes the label showing 3. The idle
		// lets the removal finish, and getInputValues() then reports the remaining order.
		touch(MotionEvent.ACTION_DOWN, labels().getChildAt(2));
		touch(MotionEvent.ACTION_UP, labels().getChildAt(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2 1", labelTexts());
		assertEquals("[2, 1]", Arrays.toString(activity.getInputValues()));
	}

	/**
	 * The point is the target's centre in the label group's coordinates, since getLeft()/getTop()
	 * are relative to that parent. The event goes to the group, not to the label, so the group's
	 * own touch handling decides what happens.
	 */
	private void touch(int action, View target) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, target.getLeft() + target.getWidth() / 2f,
				target.getTop() + target.getHeight() / 2f, 0);
		labels().dispatchTouchEvent(event);
		event.recycle();
	}
}
