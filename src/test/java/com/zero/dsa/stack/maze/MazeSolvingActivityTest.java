/*
 * Plays the example maze on MazeSolvingActivity until play is enabled again. It checks the stack
 * view and cell states against the path MazeRulesTest traces, then opens the code tab and collects
 * the code previews shown.
 */
package com.zero.dsa.stack.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.MazeSolvingActivity;
import com.zero.dsa.stack.widget.MazeBlock;
import com.zero.dsa.stack.widget.ZMazeView;
import com.zero.dsa.stack.widget.ZStackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MazeSolvingActivityTest {

    @Test
    public void playWalksTheExampleToTheExitAndCodeShowsBothTabs() throws Exception {
        MazeSolvingActivity activity = Robolectric.buildActivity(MazeSolvingActivity.class).setup().get();
        final View play = activity.findViewById(R.id.iv_play_maze);
        ZStackView stack = activity.findViewById(R.id.zstack_for_maze);
        ZMazeView maze = activity.findViewById(R.id.zmaze_example);

        play.performClick();
        // Play stays disabled while the solver runs; its return to enabled is the sign the run is
        // over.
        assertFalse(play.isEnabled());
        assertTrue(MazeScreens.runUntil(play::isEnabled));

        // the path from the entrance (row 1, col 0) to the exit (row 5, col 6), labelled (col, row)
        assertEquals(11, stack.getChildCount());
        assertEquals("(0, 1)", MazeScreens.stackItem(stack, 0));
        assertEquals("(6, 5)", MazeScreens.stackItem(stack, 10));
        MazeBlock[][] blocks = maze.getMazeBlocks();
        assertEquals(7, blocks[5][6].state);
        assertEquals(3, blocks[1][5].state); // the dead end was backed out of
        assertEquals(3, blocks[2][5].state);

        activity.findViewById(R.id.iv_code_maze).performClick();
        // One second of looper time lets the code fragment be added and laid out before its views
        // are searched.
        MazeScreens.run(1000);
        List<String> codes = new ArrayList<>();
        collectCode(activity.findViewById(R.id.fragment_container), codes);
        assertEquals(2, codes.size());
        assertTrue(codes.get(0).contains("std::stack<Cell>"));
        assertTrue(codes.get(1).contains("Deque<int[]>"));
    }

    /**
     * Depth-first in child order, so the first preview in view order lands at index 0; a matching
     * view is collected and not searched inside.
     */
    private static void collectCode(View view, List<String> codes) {
        if (view.getId() == R.id.tv_code_preview_content) {
            codes.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCode(((ViewGroup) view).getChildAt(i), codes);
            }
        }
    }
}
