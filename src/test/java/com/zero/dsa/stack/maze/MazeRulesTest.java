/*
 * Checks the maze rules off screen: grid and block conversion, the saved history, reset, and
 * MazeSolver's run. The solver tests run solve on a worker thread with Run as its listener, which
 * records every push, pop and marked cell and wakes the solver after each step. The records are
 * then compared with hand-traced paths.
 */
package com.zero.dsa.stack.maze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zero.dsa.stack.algorithm.MazeSolver;
import com.zero.dsa.stack.widget.MazeBlock;
import com.zero.dsa.stack.widget.MazePresets;
import com.zero.dsa.stack.widget.MazeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MazeRulesTest {

    @Test
    public void blocksAndSavedTextRoundTripToTheSameArray() {
        int[][] maze = MazePresets.MAZE_9;
        assertArrayEquals(maze, MazeUtil.toArray(MazeUtil.toBlocks(maze)));

        Context context = RuntimeEnvironment.getApplication();
        MazeUtil.saveHistory(context, maze);
        MazeUtil.saveHistory(context, MazePresets.MAZE_6);
        // Saving a maze already in the history keeps one entry for it and moves that entry to the
        // front, so two entries remain, newest first.
        MazeUtil.saveHistory(context, maze);
        String[] history = MazeUtil.loadHistory(context);
        assertEquals(2, history.length);
        assertArrayEquals(maze, MazeUtil.parseMaze(history[0]));
        assertArrayEquals(MazePresets.MAZE_6, MazeUtil.parseMaze(history[1]));
    }

    @Test
    public void resetClearsThePathAndKeepsEntranceAndExit() {
        MazeBlock[][] blocks = MazeUtil.toBlocks(MazePresets.MAZE_EXAMPLE);
        blocks[1][0].state = 3; // entrance backed out of
        blocks[1][1].state = 7;
        blocks[5][6].state = 7; // exit on the path
        blocks[2][3].state = 1; // a wall toggled in the creator stays
        MazeUtil.reset(blocks);
        // A deep copy, since MAZE_EXAMPLE is a shared static array that other tests also read.
        int[][] expected = copy(MazePresets.MAZE_EXAMPLE);
        // Reset restores the entrance and exit cells changed to 3 and 7 above, so the only
        // expected difference is the wall set at [2][3].
        expected[2][3] = 1;
        assertArrayEquals(expected, MazeUtil.toArray(blocks));
    }

    @Test
    public void solverBacksOutOfTheDeadEndAndStopsAtTheExit() throws Exception {
        Run run = solve(MazePresets.MAZE_EXAMPLE);
        assertEquals("found", run.outcome);
        // The solver enters (1,5) and (2,5), finds no way on, and pops them, marking them 3 in pop
        // order; the 11 cells left on the stack run from (1,0) to (5,6).
        assertEquals(Arrays.asList("(1,5)", "(2,5)"), run.marked);
        assertEquals(Arrays.asList("(1,0)", "(1,1)", "(1,2)", "(1,3)", "(2,3)", "(3,3)",
                "(3,4)", "(3,5)", "(4,5)", "(5,5)", "(5,6)"), run.stack);
    }

    @Test
    public void solverPopsEveryCellWhenThereIsNoWayThrough() throws Exception {
        // Only (1,0), (1,1) and (2,1) are reachable, as column 2 holds 1 in both inner rows; the
        // three cells are pushed, then popped last in, first out, which gives the marked order
        // below.
        Run run = solve(new int[][]{
                {2, 2, 2, 2},
                {5, 3, 1, 2},
                {2, 3, 1, 6},
                {2, 2, 2, 2}});
        assertEquals("not found", run.outcome);
        assertEquals(Arrays.asList("(2,1)", "(1,1)", "(1,0)"), run.marked);
        assertTrue(run.stack.isEmpty());
    }

    private static int[][] copy(int[][] maze) {
        int[][] result = new int[maze.length][];
        for (int i = 0; i < maze.length; i++) {
            result[i] = maze[i].clone();
        }
        return result;
    }

    /**
     * Stands in for the screen: paints the blocks as ZMazeView does, keeps the stack, and wakes
     * the solver at once after every animated step.
     */
    private static Run solve(int[][] maze) throws Exception {
        final MazeBlock[][] blocks = MazeUtil.toBlocks(maze);
        final MazeSolver solver = new MazeSolver();
        final Run run = new Run(solver, blocks);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                solver.solve(blocks, run);
            }
        });
        worker.start();
        // Each round runs what is queued on the main looper, then waits up to 2 ms for the worker;
        // the loop ends once an outcome is set or after 2000 rounds.
        for (int i = 0; i < 2000 && run.outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(2);
        }
        worker.join(1000);
        return run;
    }

    /**
     * Plays the screen's part: paints states 7 and 3 onto the blocks and keeps the stack and the
     * marked cells as "(row,col)" strings, in order.
     */
    private static class Run implements MazeSolver.MazeSolverListener {
        final MazeSolver solver;
        final MazeBlock[][] blocks;
        final List<String> stack = new ArrayList<>();
        final List<String> marked = new ArrayList<>();
        String outcome;

        Run(MazeSolver solver, MazeBlock[][] blocks) {
            this.solver = solver;
            this.blocks = blocks;
        }

        private void next() {
            // notify needs the solver's monitor, else Java throws IllegalMonitorStateException;
            // every step callback calls this, so the solver never waits on an animation.
            synchronized (solver) {
                solver.notify();
            }
        }

        @Override
        public void highlightCell(int row, int col) {
            blocks[row][col].state = 7;
            next();
        }

        @Override
        public void showCoordinate(int row, int col, int direction) {
            stack.add("(" + row + "," + col + ")");
            next();
        }

        @Override
        public void markCell(int row, int col) {
            blocks[row][col].state = 3;
            marked.add("(" + row + "," + col + ")");
            next();
        }

        @Override
        public void onPop() {
            stack.remove(stack.size() - 1);
            next();
        }

        @Override
        public void onPathFound() {
            outcome = "found";
        }

        @Override
        public void onPathNotFound() {
            outcome = "not found";
        }
    }
}
