/*
 * Checks the traversal screen of a fixed tree: each play button animates its order into a text
 * view, and each code icon opens a preview with C and Java tabs. The expected orders match the
 * example tree in BiTreeTest.
 */
package com.zero.dsa.bitree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.CodePreviewFragment;
import com.zero.dsa.bitree.activity.BiTreeTraversalActivity;
import com.zero.dsa.ui.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiTreeTraversalActivityTest {

    private static final int[] PLAY = {R.id.iv_preorder, R.id.iv_inorder, R.id.iv_postorder, R.id.iv_levelorder};
    private static final int[] TEXT = {R.id.tv_preorder, R.id.tv_inorder, R.id.tv_postorder, R.id.tv_levelorder};
    /**
     * Pre-, in-, post- and level order, in the same order as PLAY and TEXT.
     */
    private static final String[] ORDERS = {"ABDGECFHI", "DGBEACHFI", "GDEBHIFCA", "ABCDEFGHI"};

    @Test
    public void eachPlayAnimatesItsOrderToTheEnd() {
        BiTreeTraversalActivity activity = Robolectric.buildActivity(BiTreeTraversalActivity.class).setup().get();
        TextRecorder[] recorders = new TextRecorder[TEXT.length];
        for (int i = 0; i < TEXT.length; i++) {
            recorders[i] = TextRecorder.on((TextView) activity.findViewById(TEXT[i]));
            // All four are started before any idling, so their animations run at the same time.
            activity.findViewById(PLAY[i]).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The four run side by side, each text growing by one node a step.
        for (int i = 0; i < TEXT.length; i++) {
            List<String> prefixes = new ArrayList<>();
            for (int n = 1; n <= ORDERS[i].length(); n++) {
                prefixes.add(ORDERS[i].substring(0, n));
            }
            // Expected texts are every prefix: for in-order, D, DG, DGB and so on up to the full
            // order.
            assertEquals(prefixes, recorders[i].texts);
        }
    }

    @Test
    public void eachCodePreviewShowsBothTabs() {
        BiTreeTraversalActivity activity = Robolectric.buildActivity(BiTreeTraversalActivity.class).setup().get();
        int[] icons = {R.id.iv_code_preorder, R.id.iv_code_inorder, R.id.iv_code_postorder, R.id.iv_code_levelorder};
        // Each pair lists the C listing, then Java, matching the child tab order checked below.
        int[][] raws = {
                {R.raw.bitree_preorder_traversal_c, R.raw.bitree_preorder_traversal_java},
                {R.raw.bitree_inorder_traversal_c, R.raw.bitree_inorder_traversal_java},
                {R.raw.bitree_postorder_traversal_c, R.raw.bitree_postorder_traversal_java},
                {R.raw.bitree_levelorder_traversal_c, R.raw.bitree_levelorder_traversal_java}};
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The opened preview is expected in fragment_container, holding its two tabs as child
            // fragments.
            CodePreviewFragment preview = (CodePreviewFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            List<Fragment> tabs = preview.getChildFragmentManager().getFragments();
            assertEquals(2, tabs.size());
            for (int tab = 0; tab < 2; tab++) {
                TextView code = (TextView) tabs.get(tab).getView().findViewById(R.id.tv_code_preview_content);
                // Each tab must show exactly the raw resource text as ListUtils.loadCode reads it.
                assertEquals(ListUtils.loadCode(activity, raws[i][tab]), code.getText().toString());
            }
            // Back closes the preview so the next icon's preview is the one found.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
