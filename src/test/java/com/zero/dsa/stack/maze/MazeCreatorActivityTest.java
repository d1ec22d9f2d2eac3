/*
 * Tests the maze editor, opened with the MAZE_9 preset through the "maze_array_edit" extra.
 * Tapping a cell changes its state, but a border cell keeps its own. The size popup loads each
 * preset and relabels the size. A saved maze appears in the history popup and loads back from it.
 * Confirm returns the maze as an int[][] in "maze_array_result" with result code 1. A second test
 * checks that three guides show one at a time on the first opening and none on a later one.
 */
package com.zero.dsa.stack.maze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.MazeCreatorActivity;
import com.zero.dsa.stack.widget.MazePresets;
import com.zero.dsa.stack.widget.MazeUtil;
import com.zero.dsa.stack.widget.ZMazeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MazeCreatorActivityTest {

    private static MazeCreatorActivity openCreator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MazeCreatorActivity.class)
                .putExtra("maze_array_edit", MazePresets.MAZE_9);
        return Robolectric.buildActivity(MazeCreatorActivity.class, intent).setup().get();
    }

    /**
     * Turns the view's blocks into a plain int grid so it can be compared with the preset arrays.
     */
    private static int[][] shown(ZMazeView maze) {
        return MazeUtil.toArray(maze.getMazeBlocks());
    }

    /** A tap on a cell works once the view has drawn, as on screen. */
    private static void tap(ZMazeView maze, int row, int col) {
        maze.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
        // Children are taken to be laid out row by row, with the block array's length as the row
        // width; in the 10x10 maze, cell (1, 1) is child 11.
        maze.getChildAt(row * maze.getMazeBlocks().length + col).performClick();
    }

    @Test
    public void editsLoadsSavesAndReturnsTheMaze() {
        MazeCreatorActivity activity = openCreator();
        ZMazeView maze = activity.findViewById(R.id.zmazeview);
        assertArrayEquals(MazePresets.MAZE_9, shown(maze));

        tap(maze, 2, 2);
        // The first tap on an inner cell gives state 1 and a second tap gives state 3.
        assertEquals(1, maze.getMazeBlocks()[2][2].state);
        tap(maze, 2, 2);
        assertEquals(3, maze.getMazeBlocks()[2][2].state);
        tap(maze, 0, 0);
        // Cell (0, 0) is on the border, so tapping it leaves its state at 2.
        assertEquals(2, maze.getMazeBlocks()[0][0].state); // the border stays

        int[] ids = {R.id.tv_size_6, R.id.tv_size_8, R.id.tv_size_9, R.id.tv_size_10};
        int[][][] presets = {MazePresets.MAZE_6, MazePresets.MAZE_8, MazePresets.MAZE_9, MazePresets.MAZE_10};
        int[] labels = {R.string.size6_6, R.string.size8_8, R.string.size9_9, R.string.size10_10};
        // The loop ends on the 10x10 preset, which is the maze edited and saved next.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(R.id.ll_size).performClick();
            MazeScreens.popupContent().findViewById(ids[i]).performClick();
            assertArrayEquals(presets[i], shown(maze));
            assertEquals(activity.getString(labels[i]), ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        }

        // History is disabled while nothing has been saved.
        assertTrue(!activity.findViewById(R.id.tv_history).isEnabled());
        tap(maze, 1, 1);
        int[][] saved = shown(maze);
        activity.findViewById(R.id.tv_save).performClick();
        // Saving the same maze twice is expected to leave one history entry, as the count below
        // shows.
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.findViewById(R.id.tv_history).isEnabled());

        activity.findViewById(R.id.ll_size).performClick();
        // Switching to 6x6 first makes loading from history a visible change.
        MazeScreens.popupContent().findViewById(R.id.tv_size_6).performClick();
        activity.findViewById(R.id.ll_history).performClick();
        ViewGroup history = (ViewGroup) MazeScreens.popupContent();
        assertEquals(2, history.getChildCount()); // one entry and its divider
        // The entry is labelled with the size of the saved maze, 10x10.
        assertEquals("10x10", ((TextView) history.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());
        history.getChildAt(0).performClick();
        assertArrayEquals(saved, shown(maze));

        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        // The extra comes back as a Serializable, so it is cast to int[][] before comparison.
        assertArrayEquals(saved, (int[][]) shadowOf(activity).getResultIntent().getSerializableExtra("maze_array_result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threeGuidesShowOnTheFirstVisitOnly() {
        MazeCreatorActivity creator = openCreator();
        // Each guide is expected to be the only one visible, and a click on it moves on to the
        // next.
        for (int step = 0; step < 3; step++) {
            assertEquals(1, MazeScreens.guides(creator).size());
            MazeScreens.guides(creator).get(0).performClick();
        }
        assertEquals(0, MazeScreens.guides(creator).size());
        // A new editor opened afterwards shows no guide, so having seen them is remembered beyond
        // the first activity.
        assertEquals(0, MazeScreens.guides(openCreator()).size());
    }
}
