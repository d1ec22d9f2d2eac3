/*
 * Checks the tree helpers on arrays laid out as heaps. The string form must round-trip empty slots
 * and the length of 32. A tree built from such an array must give the expected preorder. Saved
 * history must list each tree once, latest first.
 */
package com.zero.dsa.bitree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zero.dsa.ui.TreeNodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreeNodeUtilsTest {

    /**
     * Builds a 32-slot array from "index=value" pairs and leaves every other slot null;
     * heap("1=A") puts A at slot 1 only, and no call here uses slot 0.
     */
    private static String[] heap(String... pairs) {
        String[] nodes = new String[32];
        for (String pair : pairs) {
            String[] kv = pair.split("=");
            nodes[Integer.parseInt(kv[0])] = kv[1];
        }
        return nodes;
    }

    @Test
    public void nodesRoundTripWithEmptySlots() {
        String[] nodes = heap("1=A", "2=B", "7=C", "31=g");
        String[] back = TreeNodeUtils.stringToNodes(TreeNodeUtils.nodesToString(nodes));
        assertEquals(32, back.length);
        assertArrayEquals(nodes, back);
        // The last slot alone, then none at all, still give 32 slots.
        assertArrayEquals(heap("31=g"), TreeNodeUtils.stringToNodes(TreeNodeUtils.nodesToString(heap("31=g"))));
        assertArrayEquals(new String[32], TreeNodeUtils.stringToNodes(TreeNodeUtils.nodesToString(new String[32])));
    }

    @Test
    public void createBiTreeOfHeapArray() {
        assertNull(TreeNodeUtils.createBiTree(null));
        // Slot 5 is the right child of slot 2, so D hangs under B, and the preorder reads A, B, D,
        // then C from slot 3.
        assertEquals("ABDC", TreeNodeUtils.createBiTree(heap("1=A", "2=B", "3=C", "5=D")).getPreOrder());
    }

    @Test
    public void historyKeepsEachTreeOnceLatestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, TreeNodeUtils.getHistory(context).length);
        String a = TreeNodeUtils.nodesToString(heap("1=A"));
        String b = TreeNodeUtils.nodesToString(heap("1=A", "2=B"));
        TreeNodeUtils.saveHistory(context, a);
        TreeNodeUtils.saveHistory(context, b);
        assertArrayEquals(new String[]{b, a}, TreeNodeUtils.getHistory(context));
        // Saving a again moves it to the front instead of adding a second copy, so the history
        // stays two entries long.
        TreeNodeUtils.saveHistory(context, a);
        assertArrayEquals(new String[]{a, b}, TreeNodeUtils.getHistory(context));
    }
}
