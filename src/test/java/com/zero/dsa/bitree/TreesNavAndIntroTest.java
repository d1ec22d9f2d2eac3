/*
 * Checks the trees menu and two intro screens. Each menu tile must start its matching screen. The
 * tree intro must show its title and text somewhere in its view tree. The binary tree intro must
 * build its property text from a resource split at '|', with the two exponents set as
 * superscripts.
 */
package com.zero.dsa.bitree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.bitree.activity.BiTreeCreatorActivity;
import com.zero.dsa.bitree.activity.BiTreeIntroActivity;
import com.zero.dsa.bitree.activity.BiTreeTraversalActivity;
import com.zero.dsa.bitree.activity.BiTreeTraversalSimulatorActivity;
import com.zero.dsa.bitree.activity.TreeIntroActivity;
import com.zero.dsa.bitree.activity.TreesNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreesNavAndIntroTest {

    @Test
    public void eachTileOpensItsScreen() {
        Activity nav = Robolectric.buildActivity(TreesNavActivity.class).setup().get();
        // tiles and screens are parallel arrays, where tile i must start screen i, so a new tile
        // needs its screen at the same index.
        int[] tiles = {R.id.rl_tree, R.id.rl_bitree, R.id.rl_bitree_traversal, R.id.rl_bitree_creator,
                R.id.rl_bitree_traversal_simulator};
        Class<?>[] screens = {TreeIntroActivity.class, BiTreeIntroActivity.class, BiTreeTraversalActivity.class,
                BiTreeCreatorActivity.class, BiTreeTraversalSimulatorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            nav.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the intent off the recorded queue, so each pass sees
            // only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Walks the view tree depth first and reports whether any TextView shows exactly this text; a
     * TextView that only contains it does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void treeIntroShowsItsText() {
        Activity intro = Robolectric.buildActivity(TreeIntroActivity.class).setup().get();
        View root = intro.getWindow().getDecorView();
        assertTrue(showsText(root, intro.getString(R.string.tree)));
        assertTrue(showsText(root, intro.getString(R.string.tree_intro_doc)));
    }

    @Test
    public void biTreeIntroShowsThePowersAsSuperscripts() {
        Activity intro = Robolectric.buildActivity(BiTreeIntroActivity.class).setup().get();
        assertTrue(showsText(intro.getWindow().getDecorView(), intro.getString(R.string.binary_tree)));
        CharSequence text = ((TextView) intro.findViewById(R.id.tv_bitree_attribute)).getText();
        // The resource holds three pieces split by '|' (escaped because split takes a regex), and
        // the screen puts 2i-1 and 2k between them; pieces X|Y|Z give X2i-1Y2kZ.
        String[] parts = intro.getString(R.string.properties_of_bitree_doc).split("\\|");
        assertEquals(parts[0] + "2i-1" + parts[1] + "2k" + parts[2], text.toString());
        assertTrue(text.toString().contains("at most 2i-1 nodes (i ≥ 1)"));
        Spanned spanned = (Spanned) text;
        // Exactly two superscript spans are expected: the first covers only i-1 and the second
        // only k, leaving the base 2 unraised.
        SuperscriptSpan[] powers = spanned.getSpans(0, text.length(), SuperscriptSpan.class);
        assertEquals(2, powers.length);
        assertEquals("i-1", text.subSequence(spanned.getSpanStart(powers[0]), spanned.getSpanEnd(powers[0])).toString());
        assertEquals("k", text.subSequence(spanned.getSpanStart(powers[1]), spanned.getSpanEnd(powers[1])).toString());
    }
}
