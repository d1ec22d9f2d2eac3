/*
 * Drives the tree creator screen through its views: nodes are the create view's TextView children,
 * and tapping one opens an edit popup whose add and delete actions change the 32-slot heap array
 * read back with getNodes. Expected arrays use heap indexes, left child of i at 2i and right at
 * 2i+1. The helpers are reused by the simulator test.
 */
package com.zero.dsa.bitree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.bitree.activity.BiTreeCreatorActivity;
import com.zero.dsa.bitree.widget.BiTreeCreateView;
import com.zero.dsa.widget.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BiTreeCreatorActivityTest {

    static BiTreeCreatorActivity open() {
        // setup() takes the activity through creation to resume, and idling the main looper runs
        // work posted during startup before anything is checked.
        BiTreeCreatorActivity activity = Robolectric.buildActivity(BiTreeCreatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String[] nodes(Activity activity) {
        return ((BiTreeCreateView) activity.findViewById(R.id.bitree_create_view)).getNodes();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the node labelled label and returns the edit popup's content. */
    static View tapNode(Activity activity, String label) {
        ViewGroup tree = activity.findViewById(R.id.bitree_create_view);
        for (int i = 0; i < tree.getChildCount(); i++) {
            // Every child is cast to TextView; a label must match the node's text exactly.
            if (((TextView) tree.getChildAt(i)).getText().toString().equals(label)) {
                tree.getChildAt(i).performClick();
                return latestPopup().getContentView();
            }
        }
        throw new AssertionError("no node " + label);
    }

    static void edit(Activity activity, String label, int action) {
        tapNode(activity, label).findViewById(action).performClick();
        // Idling settles any work the action posted before the next tap or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String[] heap(String... pairs) {
        String[] nodes = new String[32];
        for (String pair : pairs) {
            String[] kv = pair.split("=");
            // "17=F" puts F in slot 17; unnamed slots stay null, matching the creator's empty
            // slots.
            nodes[Integer.parseInt(kv[0])] = kv[1];
        }
        return nodes;
    }

    @Test
    public void addAndDeleteNodesWithinTheLimits() {
        BiTreeCreatorActivity activity = open();
        // The root alone cannot be deleted.
        assertFalse(tapNode(activity, "A").findViewById(R.id.tv_delete_node).isEnabled());
        edit(activity, "A", R.id.tv_add_left_child);
        edit(activity, "A", R.id.tv_add_right_child);
        edit(activity, "B", R.id.tv_add_left_child);
        edit(activity, "D", R.id.tv_add_left_child);
        edit(activity, "E", R.id.tv_add_right_child);
        // New nodes get the next free letter: A's children B and C at 2 and 3, D at 4 left of B, E
        // at 8 left of D, F at 17 right of E.
        assertArrayEquals(heap("1=A", "2=B", "3=C", "4=D", "8=E", "17=F"), nodes(activity));
        // F is on level 5: no child can be added below it; a taken slot can't be added again.
        View popup = tapNode(activity, "F");
        // Slot 17's children would be 34 and 35, past the 32 slots.
        assertFalse(popup.findViewById(R.id.tv_add_left_child).isEnabled());
        assertFalse(popup.findViewById(R.id.tv_add_right_child).isEnabled());
        assertTrue(popup.findViewById(R.id.tv_delete_node).isEnabled());
        assertFalse(tapNode(activity, "A").findViewById(R.id.tv_add_left_child).isEnabled());
        // Deleting B takes its subtree with it; its labels are free again.
        edit(activity, "B", R.id.tv_delete_node);
        // Slots 2, 4, 8 and 17 are all emptied, and B comes back as the next label.
        assertArrayEquals(heap("1=A", "3=C"), nodes(activity));
        edit(activity, "A", R.id.tv_add_left_child);
        assertArrayEquals(heap("1=A", "2=B", "3=C"), nodes(activity));
    }

    @Test
    public void saveHistoryLoadsBackAndConfirmReturnsTheTree() {
        BiTreeCreatorActivity activity = open();
        // Nothing is saved yet in this test's fresh preferences, so history is disabled.
        assertFalse(activity.findViewById(R.id.tv_history).isEnabled());
        // A's right child takes the next label, B, in slot 3.
        edit(activity, "A", R.id.tv_add_right_child);
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.findViewById(R.id.tv_history).isEnabled());
        edit(activity, "A", R.id.tv_add_left_child);
        // Added after saving, so the saved tree is still just A and B; C goes to slot 2.
        assertArrayEquals(heap("1=A", "2=C", "3=B"), nodes(activity));

        activity.findViewById(R.id.ll_history).performClick();
        LinearLayout history = (LinearLayout) latestPopup().getContentView();
        TextView entry = (TextView) history.getChildAt(0);
        // The entry shows the saved tree's labels, here "AB".
        assertEquals("AB", entry.getText().toString());
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the entry replaces the current tree with the saved one, dropping C.
        assertArrayEquals(heap("1=A", "3=B"), nodes(activity));

        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        // Confirm finishes with result code 1 and the 32-slot array under "bitree_nodes".
        assertEquals(1, shadowOf(activity).getResultCode());
        assertArrayEquals(heap("1=A", "3=B"), shadowOf(activity).getResultIntent().getStringArrayExtra("bitree_nodes"));
    }

    private static int guides(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // show() attaches overlays to the decor view, so they are counted there.
            if (decor.getChildAt(i) instanceof GuideView) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void guideShowsOnTheFirstVisitOnly() {
        BiTreeCreatorActivity first = open();
        assertEquals(1, guides(first));
        for (int i = 0; i < ((ViewGroup) first.getWindow().getDecorView()).getChildCount(); i++) {
            View child = ((ViewGroup) first.getWindow().getDecorView()).getChildAt(i);
            if (child instanceof GuideView) {
                // The test expects a tap on the overlay to remove it.
                child.performClick();
            }
        }
        assertEquals(0, guides(first));
        // A second launch shows none, the first visit being remembered within this test.
        assertEquals(0, guides(open()));
    }
}
