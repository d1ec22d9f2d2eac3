/*
 * Searches the maze on a private copy of the cell states. It keeps a stack of frames, each
 * remembering the next direction to try, and reports every move to a listener. A move into a cell
 * is two waited steps, highlight then coordinate. A dead end is a waited mark step followed by a
 * waited pop step. The search ends with one posted onPathFound or onPathNotFound that is not
 * waited on. callback turns each report into a Runnable chosen by an action code.
 */
package com.zero.dsa.stack.algorithm;

import com.zero.dsa.stack.widget.MazeBlock;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Depth-first search from the entrance (5) to the exit (6) with a stack of cells. solve runs on a
 * worker thread: each step is posted to the main thread and the worker then waits on this solver
 * until the screen notifies it at the end of the step's animation. An interrupt stops it quietly.
 */
public class MazeSolver extends StepSolver {

    /**
     * Action codes only pick the listener method inside callback; they are not cell states.
     */
    private static final int HIGHLIGHT = 1;
    private static final int COORDINATE = 2;
    private static final int MARK = 3;
    private static final int POP = 4;
    private static final int FOUND = 5;
    private static final int NOT_FOUND = 6;

    // up, right, down, left as {row, col} offsets
    private static final int[][] DIRECTIONS = {{-1, 0}, {0, 1}, {1, 0}, {0, -1}};

    public interface MazeSolverListener {
        void highlightCell(int row, int col);

        void showCoordinate(int row, int col, int direction);

        void markCell(int row, int col);

        void onPop();

        void onPathFound();

        void onPathNotFound();
    }

    public void solve(MazeBlock[][] blocks, MazeSolverListener listener) {
        begin();
        try {
            search(blocks, listener);
        } catch (InterruptedException e) {
            // stopped by the screen
        } finally {
            end();
        }
    }

    private void search(MazeBlock[][] blocks, MazeSolverListener listener)
            throws InterruptedException {
        // The screen repaints the blocks while the search runs, so it works on a copy of the states.
        int size = blocks.length;
        // The maze is taken as square: every row is read for blocks.length columns.
        int[][] states = new int[size][size];
        boolean[][] visited = new boolean[size][size];
        // each entry: row, col, the next direction to try
        Deque<int[]> stack = new ArrayDeque<>();
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                states[row][col] = blocks[row][col].state;
                // Only the first entrance in row-major order starts the search. With no entrance
                // the stack stays empty, and not found is reported at once.
                if (states[row][col] == 5 && stack.isEmpty()) {
                    visited[row][col] = true;
                    stack.push(new int[]{row, col, 0});
                }
            }
        }
        if (!stack.isEmpty()) {
            int[] entrance = stack.peek();
            step(callback(listener, HIGHLIGHT, entrance[0], entrance[1], -1));
            step(callback(listener, COORDINATE, entrance[0], entrance[1], -1));
        }
        while (!stack.isEmpty()) {
            int[] top = stack.peek();
            // The exit is recognised when it becomes the top, one pass after it was pushed, so its
            // highlight and coordinate steps are shown first.
            if (states[top[0]][top[1]] == 6) {
                post(callback(listener, FOUND, 0, 0, 0));
                return;
            }
            int[] next = null;
            while (next == null && top[2] < DIRECTIONS.length) {
                // The post-increment stores the next direction in the frame, so backtracking
                // resumes where the frame left off: a frame that went right (1) next tries down
                // (2).
                int direction = top[2]++;
                int row = top[0] + DIRECTIONS[direction][0];
                int col = top[1] + DIRECTIONS[direction][1];
                // States 1 and 2 block; every other state may be entered. Marking visited on push
                // means no cell is entered twice, so there is at most one push per cell.
                if (row >= 0 && row < size && col >= 0 && col < size && !visited[row][col]
                        && states[row][col] != 1 && states[row][col] != 2) {
                    visited[row][col] = true;
                    next = new int[]{row, col, 0};
                    stack.push(next);
                    step(callback(listener, HIGHLIGHT, row, col, direction));
                    step(callback(listener, COORDINATE, row, col, direction));
                }
            }
            // All four directions are used up, so the cell is marked and popped, and the loop
            // resumes with the frame below.
            if (next == null) {
                step(callback(listener, MARK, top[0], top[1], -1));
                stack.pop();
                step(callback(listener, POP, 0, 0, 0));
            }
        }
        post(callback(listener, NOT_FOUND, 0, 0, 0));
    }

    private Runnable callback(final MazeSolverListener listener, final int action, final int row,
                              final int col, final int direction) {
        return new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case HIGHLIGHT:
                        listener.highlightCell(row, col);
                        break;
                    case COORDINATE:
                        listener.showCoordinate(row, col, direction);
                        break;
                    case MARK:
                        listener.markCell(row, col);
                        break;
                    case POP:
                        listener.onPop();
                        break;
                    case FOUND:
                        listener.onPathFound();
                        break;
                    default:
                        listener.onPathNotFound();
                        break;
                }
            }
        };
    }
}
