/*
 * Exercises the stack and queue tabs. The stack starts with three items; push adds a view at once,
 * while pop removes its view only after the animation. Buttons stay disabled while an animation
 * runs. The stack refuses input with a toast at 10 items and the queue at 9. The queue tab is
 * reached by tapping its title in the tab indicator rather than by setting the pager.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.StackAndQueueActivity;
import com.zero.dsa.stack.fragment.QueueFragment;
import com.zero.dsa.stack.fragment.StackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackAndQueueActivityTest {

    /**
     * Taps the tab whose title shows the text.
     */
    private static boolean tapTitle(View view, String title) {
        // The title must match the whole text exactly.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // The title's TextView may not be the clickable view, so the tap goes to the nearest
            // ancestor that has a click listener.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // Searches depth first and stops at the first title that is tapped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapTitle(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushPopEnqueueDequeueAnimateUntilFull() {
        StackAndQueueActivity activity = Robolectric.setupActivity(StackAndQueueActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        View stackPage = Drive.page(activity, StackFragment.class);
        ViewGroup stack = stackPage.findViewById(R.id.zstackview);
        assertEquals(3, stack.getChildCount());
        Drive.click(stackPage, R.id.tv_push);
        // Push adds the new item's view at once, before its animation ends.
        assertEquals(4, stack.getChildCount());
        // Pop stays disabled until the push animation ends; 1300 ms of looper time is enough for
        // it.
        assertFalse(stackPage.findViewById(R.id.tv_pop).isEnabled());
        Drive.idle(1300);
        assertTrue(stackPage.findViewById(R.id.tv_pop).isEnabled());
        Drive.click(stackPage, R.id.tv_pop);
        // Pop keeps the item's view until its animation ends, so the count drops only after the
        // idle.
        assertEquals(4, stack.getChildCount());
        Drive.idle(1300);
        assertEquals(3, stack.getChildCount());
        // Seven pushes on top of the three items bring the stack to 10.
        for (int i = 0; i < 7; i++) {
            Drive.click(stackPage, R.id.tv_push);
            Drive.idle(1300);
        }
        assertEquals(10, stack.getChildCount());
        // An eleventh push only shows the full toast and adds no view.
        assertEquals(activity.getString(R.string.stack_full_tips), Drive.toastOf(stackPage, R.id.tv_push));
        assertEquals(10, stack.getChildCount());

        tapTitle(activity.findViewById(R.id.magic_indicator), activity.getString(R.string.queue));
        Drive.idle(500);
        assertEquals(1, pager.getCurrentItem());
        View queuePage = Drive.page(activity, QueueFragment.class);
        ViewGroup queue = queuePage.findViewById(R.id.zqueue);
        // The queue starts with four items.
        assertEquals(4, queue.getChildCount());
        Drive.click(queuePage, R.id.tv_de_queue);
        // Dequeue disables enqueue while it animates.
        assertFalse(queuePage.findViewById(R.id.tv_in_queue).isEnabled());
        Drive.idle(1600);
        assertEquals(3, queue.getChildCount());
        // Six enqueues on top of the three left items bring the queue to 9, where it refuses more.
        for (int i = 0; i < 6; i++) {
            Drive.click(queuePage, R.id.tv_in_queue);
            Drive.idle(1600);
        }
        assertEquals(9, queue.getChildCount());
        assertEquals(activity.getString(R.string.queue_full_tips), Drive.toastOf(queuePage, R.id.tv_in_queue));
        assertEquals(9, queue.getChildCount());
    }
}
