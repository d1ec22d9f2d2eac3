/*
 * Drives the list screens with the choreographer paused, so animations move only as idle advances
 * the clock. Menu tiles must start their screens. Each play button must stay disabled until its
 * run ends and then leave the expected items. The code preview must show both languages, and an
 * end listener must be able to start a new removal from inside its callback. Every play runs
 * twice, and the second run must end exactly like the first.
 */
package com.zero.dsa.list;

import static com.zero.dsa.list.StepDriver.click;
import static com.zero.dsa.list.StepDriver.idle;
import static com.zero.dsa.list.StepDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.list.activity.ArrayListIntroActivity;
import com.zero.dsa.list.activity.DoublyLinkedListIntroActivity;
import com.zero.dsa.list.activity.LinkedListIntroActivity;
import com.zero.dsa.list.activity.ListNavActivity;
import com.zero.dsa.list.activity.PolynomialAdditionIntroActivity;
import com.zero.dsa.list.activity.PolynomialAdditionSimulatorActivity;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.list.widget.ZArrayListView;
import com.zero.dsa.list.widget.ZDoublyLinkedListView;
import com.zero.dsa.list.widget.ZLinkedListView;
import com.zero.dsa.ui.ListUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void pauseChoreographer() {
        // Pausing ties frame callbacks to the looper clock, so a given idle span plays a known
        // share of each animation.
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the code preview with this button and checks its two tabs against the raw files. */
    public static void assertCodePreview(Activity activity, int button, int cppRaw, int javaRaw) {
        // Opening the preview and idling 500 ms lets it appear before it is read; two code texts
        // are expected, C++ then Java, matching the tab titles in the same order.
        click(activity, button);
        idle(500);
        assertEquals(Arrays.asList(ListUtils.loadCode(activity, cppRaw), ListUtils.loadCode(activity, javaRaw)),
                texts(activity.getWindow().getDecorView(), R.id.tv_code_preview_content));
        assertEquals(Arrays.asList("C++", "Java"), texts(activity.findViewById(R.id.magic_indicator), R.id.tv));
    }

    /**
     * Reads the item at this index, taking every child of the list to be a TextView.
     */
    private static String item(ViewGroup list, int index) {
        return ((TextView) list.getChildAt(index)).getText().toString();
    }

    @Test
    public void listMenuTilesOpenTheirScreens() {
        ListNavActivity activity = Robolectric.setupActivity(ListNavActivity.class);
        int[] tiles = {R.id.rl_arraylist, R.id.rl_linkedlist, R.id.rl_doubly_linkedlist,
                R.id.rl_polynomial_addition, R.id.rl_polynomial_addition_simulator};
        Class<?>[] screens = {ArrayListIntroActivity.class, LinkedListIntroActivity.class,
                DoublyLinkedListIntroActivity.class, PolynomialAdditionIntroActivity.class,
                PolynomialAdditionSimulatorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(activity, tiles[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void arrayListInsertsAndDeletesAtIndexThreeOnEveryPlay() {
        ArrayListIntroActivity activity = Robolectric.setupActivity(ArrayListIntroActivity.class);
        ViewGroup insertion = activity.findViewById(R.id.zal_insertion);
        ViewGroup deletion = activity.findViewById(R.id.zal_deletion);
        // Two runs: the second must end with the same seven and five items, so each play starts
        // again from the list's first state.
        for (int run = 0; run < 2; run++) {
            click(activity, R.id.iv_play_insert);
            // The button is disabled while its run plays and enabled again once 3200 ms have
            // passed.
            assertFalse(activity.findViewById(R.id.iv_play_insert).isEnabled());
            idle(3200);
            assertTrue(activity.findViewById(R.id.iv_play_insert).isEnabled());
            assertEquals(7, insertion.getChildCount());
            // After insertion, seven items show with k at index 3; after deletion, five show with
            // a5 at index 3.
            assertEquals("k", item(insertion, 3));

            click(activity, R.id.iv_play_delete);
            assertFalse(activity.findViewById(R.id.iv_play_delete).isEnabled());
            idle(5200);
            assertTrue(activity.findViewById(R.id.iv_play_delete).isEnabled());
            assertEquals(5, deletion.getChildCount());
            assertEquals("a5", item(deletion, 3));
        }
    }

    @Test
    public void codePreviewOpenedTwiceShowsEachCode() {
        ArrayListIntroActivity activity = Robolectric.setupActivity(ArrayListIntroActivity.class);
        assertCodePreview(activity, R.id.iv_code_insert, R.raw.arraylist_insert_c, R.raw.arraylist_insert_java);
        // Going back and idling closes the first preview, so the second check finds only the
        // delete code and not the first preview's texts as well.
        activity.onBackPressed();
        idle(500);
        assertCodePreview(activity, R.id.iv_code_delete, R.raw.arraylist_delete_c, R.raw.arraylist_delete_java);
    }

    /**
     * Shared by the linked and doubly linked screens: insertion gives five items with s at index 2
     * and deletion three with r at index 2, twice over, with 4200 ms for each run.
     */
    private static void assertInsertsAndDeletesAtTwo(Class<? extends Activity> screen, int insertId, int deleteId) {
        Activity activity = Robolectric.setupActivity(screen);
        ViewGroup insertion = activity.findViewById(insertId);
        ViewGroup deletion = activity.findViewById(deleteId);
        for (int run = 0; run < 2; run++) {
            click(activity, R.id.iv_play_insert);
            assertFalse(activity.findViewById(R.id.iv_play_insert).isEnabled());
            idle(4200);
            assertTrue(activity.findViewById(R.id.iv_play_insert).isEnabled());
            assertEquals(5, insertion.getChildCount());
            assertEquals("s", item(insertion, 2));

            click(activity, R.id.iv_play_delete);
            assertFalse(activity.findViewById(R.id.iv_play_delete).isEnabled());
            idle(4200);
            assertTrue(activity.findViewById(R.id.iv_play_delete).isEnabled());
            assertEquals(3, deletion.getChildCount());
            assertEquals("r", item(deletion, 2));
        }
    }

    @Test
    public void linkedListInsertsAndDeletesAtIndexTwoOnEveryPlay() {
        assertInsertsAndDeletesAtTwo(LinkedListIntroActivity.class, R.id.zll_insert, R.id.zll_delete);
    }

    @Test
    public void doublyLinkedListInsertsAndDeletesAtIndexTwoOnEveryPlay() {
        assertInsertsAndDeletesAtTwo(DoublyLinkedListIntroActivity.class, R.id.zdll_insert, R.id.zdll_delete);
    }

    /** The end listener starts a second removal from its callback; both run to their end. */
    private static void assertChainedRemovals(ViewGroup list, Consumer<AnimEndListener> listen, final Runnable second,
            Runnable first) {
        int count = list.getChildCount();
        // ends is a one-slot array so the lambda can count; only the first end starts the second
        // removal, so the count must stop at 2.
        final int[] ends = {0};
        listen.accept(view -> {
            if (ends[0]++ == 0) {
                second.run();
            }
        });
        first.run();
        // 12000 ms covers both removals one after the other, after which the list must be two
        // items shorter.
        idle(12000);
        assertEquals(2, ends[0]);
        assertEquals(count - 2, list.getChildCount());
    }

    @Test
    public void eachListRunsARemovalStartedWhenTheLastOneEnds() {
        ZArrayListView array = Robolectric.setupActivity(ArrayListIntroActivity.class).findViewById(R.id.zal_deletion);
        // The first removal is at index 2 and the one started from its end is at index 0, both on
        // a list that has not been played.
        assertChainedRemovals(array, array::setAnimEndListener, () -> array.animateRemove(0), () -> array.animateRemove(2));
        ZLinkedListView linked = Robolectric.setupActivity(LinkedListIntroActivity.class).findViewById(R.id.zll_delete);
        assertChainedRemovals(linked, linked::setAnimEndListener, () -> linked.animateRemoveAt(0),
                () -> linked.animateRemoveAt(2));
        ZDoublyLinkedListView doubly = Robolectric.setupActivity(DoublyLinkedListIntroActivity.class)
                .findViewById(R.id.zdll_delete);
        assertChainedRemovals(doubly, doubly::setAnimEndListener, () -> doubly.animateRemoveAt(0),
                () -> doubly.animateRemoveAt(2));
    }
}
