/*
 * Checks the traversal simulator: tab titles switch pages, starting without a tree gives a warning
 * toast, and a tree built in the creator runs in each of the four tabs at each speed. Timed speeds
 * are checked by the recorded times between result texts, the manual speed by one text per Next
 * press. Every run's texts must be its tab's format string filled with each prefix of the order.
 */
package com.zero.dsa.bitree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.bitree.activity.BiTreeCreatorActivity;
import com.zero.dsa.bitree.activity.BiTreeTraversalSimulatorActivity;
import com.zero.dsa.bitree.traversal.InOrderTraversalFragment;
import com.zero.dsa.bitree.traversal.LevelOrderTraversalFragment;
import com.zero.dsa.bitree.traversal.PostOrderTraversalFragment;
import com.zero.dsa.bitree.traversal.PreOrderTraversalFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BiTreeTraversalSimulatorActivityTest {

    /**
     * Tab i's fragment class, result format and expected order share the index.
     */
    private static final Class<?>[] TABS = {PreOrderTraversalFragment.class, InOrderTraversalFragment.class,
            PostOrderTraversalFragment.class, LevelOrderTraversalFragment.class};
    private static final int[] FORMATS = {R.string.pre_order_traversal_is_what, R.string.in_order_traversal_is_what,
            R.string.post_order_traversal_is_what, R.string.level_order_traversal_is_what};
    private static final int[] SPEEDS = {R.id.tv_speed_slow, R.id.tv_speed_medium, R.id.tv_speed_fast, R.id.tv_manual};
    /**
     * Step lengths in ms for the slow, medium and fast entries of SPEEDS; manual has none.
     */
    private static final int[] STEP_MS = {1200, 800, 500};

    private static BiTreeTraversalSimulatorActivity open() {
        BiTreeTraversalSimulatorActivity activity =
                Robolectric.buildActivity(BiTreeTraversalSimulatorActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View tab(BiTreeTraversalSimulatorActivity activity, int i) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Matched by exact class, so a subclass would not be found.
            if (fragment.getClass() == TABS[i]) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + i);
    }

    private static String result(View tab) {
        return ((TextView) tab.findViewById(R.id.tv_order_result)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndStartNeedsATree() {
        BiTreeTraversalSimulatorActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The tab titles sit two levels down inside the indicator's first child.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.magic_indicator))
                .getChildAt(0)).getChildAt(0);
        // Clicked from last to first so every click changes the page.
        for (int i = 3; i >= 0; i--) {
            titles.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        // No tree has been created yet, so Start only shows a toast.
        tab(activity, 0).findViewById(R.id.tv_start).performClick();
        assertEquals(activity.getString(R.string.input_bitree_first_tips),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aCreatedTreeRunsInEachTabAtEachSpeed() {
        BiTreeTraversalSimulatorActivity activity = open();
        tab(activity, 0).findViewById(R.id.tv_input).performClick();
        // Input asks the creator activity for a result; the test launches it itself with the same
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BiTreeCreatorActivity.class.getName(), request.intent.getComponent().getClassName());
        // A with children B and C, and D the right child of B.
        BiTreeCreatorActivity creator = Robolectric.buildActivity(BiTreeCreatorActivity.class, request.intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BiTreeCreatorActivityTest.edit(creator, "A", R.id.tv_add_left_child);
        BiTreeCreatorActivityTest.edit(creator, "A", R.id.tv_add_right_child);
        // B's right child gets the next label, D, in slot 5.
        BiTreeCreatorActivityTest.edit(creator, "B", R.id.tv_add_right_child);
        creator.findViewById(R.id.tv_confirm).performClick();
        Intent data = shadowOf(creator).getResultIntent();
        // Hands the creator's result back as if it had returned to this activity.
        shadowOf(activity).receiveResult(request.intent, shadowOf(creator).getResultCode(), data);

        // Orders of A(B(-, D), C): preorder ABDC, inorder BDAC, postorder DBCA, level ABCD.
        String[] orders = {"ABDC", "BDAC", "DBCA", "ABCD"};
        for (int i = 0; i < TABS.length; i++) {
            View tab = tab(activity, i);
            TextRecorder result = TextRecorder.on((TextView) tab.findViewById(R.id.tv_order_result));
            for (int s = 0; s < SPEEDS.length; s++) {
                tab.findViewById(R.id.speed_layout).performClick();
                BiTreeCreatorActivityTest.latestPopup().getContentView().findViewById(SPEEDS[s]).performClick();
                // Cleared after the speed change so only this run's texts and times are compared.
                result.texts.clear();
                result.times.clear();
                // Index 3 is manual, which has no step length.
                if (s < STEP_MS.length) {
                    tab.findViewById(R.id.tv_start).performClick();
                    idle();
                    // One node per step of this speed.
                    long steps = result.times.get(3) - result.times.get(0);
                    // Four nodes give three steps after the first: slow at 1200 ms must span 3600
                    // to 3799 ms.
                    assertTrue(steps >= 3 * STEP_MS[s] && steps < 3 * STEP_MS[s] + 200);
                } else {
                    // Each Next adds exactly one more result text.
                    for (int step = 1; step <= orders[i].length(); step++) {
                        tab.findViewById(R.id.tv_next_step).performClick();
                        idle();
                        assertEquals(step, result.texts.size());
                    }
                    // One more Next ends the run.
                    assertFalse(tab.findViewById(R.id.speed_layout).isEnabled());
                    tab.findViewById(R.id.tv_next_step).performClick();
                    idle();
                    assertTrue(tab.findViewById(R.id.speed_layout).isEnabled());
                }
                List<String> prefixes = new ArrayList<>();
                for (int n = 1; n <= orders[i].length(); n++) {
                    // For the level-order tab the texts are the format filled with A, AB, ABC,
                    // ABCD.
                    prefixes.add(activity.getString(FORMATS[i], orders[i].substring(0, n)));
                }
                assertEquals(prefixes, result.texts);
            }
        }
    }
}
