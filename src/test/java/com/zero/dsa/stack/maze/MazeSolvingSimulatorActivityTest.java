/*
 * Drives MazeSolvingSimulatorActivity through its controls: speed picks from the popup, start,
 * manual next steps, and the edit round trip with MazeCreatorActivity. Each test gets a fresh
 * activity from setUp and waits for start or next to be enabled again to know a run or step is
 * over.
 */
package com.zero.dsa.stack.maze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.stack.activity.MazeCreatorActivity;
import com.zero.dsa.stack.activity.MazeSolvingSimulatorActivity;
import com.zero.dsa.stack.widget.MazePresets;
import com.zero.dsa.stack.widget.ZMazeView;
import com.zero.dsa.stack.widget.ZStackView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MazeSolvingSimulatorActivityTest {

    /**
     * No way through: from (1,0) only (1,1), (1,2), (2,1) and (3,1) are reachable, and the 1s at
     * (1,3), (2,2) and (3,2) cut them off from the cells beside the 6 at (2,4).
     */
    private static final int[][] NO_PATH = {
            {2, 2, 2, 2, 2},
            {5, 3, 3, 1, 2},
            {2, 3, 1, 3, 6},
            {2, 3, 1, 3, 2},
            {2, 2, 2, 2, 2}};

    private MazeSolvingSimulatorActivity activity;
    private TextView start;
    private TextView next;
    private TextView result;
    private ZStackView stack;
    private ZMazeView maze;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MazeSolvingSimulatorActivity.class).setup().get();
        start = activity.findViewById(R.id.tv_start);
        next = activity.findViewById(R.id.tv_next_step);
        result = activity.findViewById(R.id.tv_result);
        stack = activity.findViewById(R.id.zstackview);
        maze = activity.findViewById(R.id.zmazeview);
    }

    /**
     * popupContent reads the latest popup window, so the option is looked up only after
     * speed_layout has opened it.
     */
    private void pickSpeed(int id) {
        activity.findViewById(R.id.speed_layout).performClick();
        MazeScreens.popupContent().findViewById(id).performClick();
    }

    @Test
    public void startSolvesTheShownMazeAtEachSpeed() throws Exception {
        // All three runs use one activity, so each start begins again on the shown maze and ends
        // with the same 23-cell path, the last cell at col 8, row 7.
        for (int speed : new int[]{R.id.tv_speed_slow, R.id.tv_speed_medium, R.id.tv_speed_fast}) {
            pickSpeed(speed);
            start.performClick();
            assertTrue(result.getText().length() == 0 && !start.isEnabled());
            assertTrue(MazeScreens.runUntil(start::isEnabled));
            assertEquals(23, stack.getChildCount());
            assertEquals("(8, 7)", MazeScreens.stackItem(stack, 22));
            assertEquals(activity.getString(R.string.maze_find_path, 23), result.getText().toString());
        }
        // The last pick, fast, leaves 3 under key 1 of SettingsStore.
        assertEquals(3, SettingsStore.getInstance().getInt(1));
    }

    @Test
    public void manualNextStepsThenEditStopsAndTakesBackTheEditedMaze() throws Exception {
        pickSpeed(R.id.tv_manual);
        assertTrue(next.isEnabled());
        next.performClick();
        // In manual mode the first click only highlights the start cell (1,0) with 7; nothing is
        // pushed, and two idle seconds bring no further step.
        assertTrue(MazeScreens.runUntil(() -> maze.getMazeBlocks()[1][0].state == 7 && next.isEnabled()));
        MazeScreens.run(2000);
        assertEquals(0, stack.getChildCount());
        next.performClick();
        assertTrue(MazeScreens.runUntil(() -> stack.getChildCount() == 1 && next.isEnabled()));
        assertEquals("(0, 1)", MazeScreens.stackItem(stack, 0));
        MazeScreens.run(2000);
        assertEquals(1, stack.getChildCount());

        activity.findViewById(R.id.tv_edit).performClick();

        // Edit starts MazeCreatorActivity with the shown maze and stops the run: the stack
        // empties, start is enabled again, and 3 s of looper time bring no step.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MazeCreatorActivity.class.getName(), edit.getComponent().getClassName());
        assertArrayEquals(MazePresets.MAZE_9, (int[][]) edit.getSerializableExtra("maze_array_edit"));
        assertEquals(0, stack.getChildCount());
        assertTrue(start.isEnabled());
        MazeScreens.run(3000); // the stopped solver takes no more steps
        assertEquals(0, stack.getChildCount());

        Intent data = new Intent().putExtra("maze_array_result", NO_PATH);
        // Answers as the creator with result code 1; the 5-row NO_PATH maze is then shown, and a
        // fast run over it ends with the no-path text and every pushed cell popped.
        shadowOf(activity).receiveResult(edit, 1, data);
        assertEquals(5, maze.getMazeBlocks().length);
        pickSpeed(R.id.tv_speed_fast);
        start.performClick();
        assertTrue(MazeScreens.runUntil(start::isEnabled));
        assertEquals(activity.getString(R.string.maze_no_path), result.getText().toString());
        assertEquals(0, stack.getChildCount());
    }

    @Test
    public void editGuideShowsOnTheFirstVisitOnly() {
        assertEquals(1, MazeScreens.guides(activity).size());
        MazeScreens.guides(activity).get(0).performClick();
        assertEquals(0, MazeScreens.guides(activity).size());
        // A second activity shows no guide, so the dismissal outlasts the activity instance.
        MazeSolvingSimulatorActivity again =
                Robolectric.buildActivity(MazeSolvingSimulatorActivity.class).setup().get();
        assertEquals(0, MazeScreens.guides(again).size());
    }
}
