/*
 * Moves mazes between the int grid used for storage and the MazeBlock grid the screens paint. It
 * also restores a maze after solving and keeps a text history in private shared preferences.
 * saveHistory builds on loadHistory: it reads the whole list, places the new entry first and
 * rewrites the list as one string, with ';' between mazes.
 */
package com.zero.dsa.stack.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts mazes between int[][] and MazeBlock[][], clears a solved path and keeps the saved
 * mazes. A saved maze is one string: its rows joined by ',', one digit per cell.
 */
public class MazeUtil {

    private static final String PREFS_NAME = "maze_history";
    private static final String KEY_HISTORY = "maze_history";

    public static MazeBlock[][] toBlocks(int[][] maze) {
        MazeBlock[][] blocks = new MazeBlock[maze.length][];
        for (int row = 0; row < maze.length; row++) {
            // Rows keep their own lengths, so a ragged grid converts as it is, and each block's
            // type equals its state at creation.
            blocks[row] = new MazeBlock[maze[row].length];
            for (int col = 0; col < maze[row].length; col++) {
                blocks[row][col] = new MazeBlock(maze[row][col]);
            }
        }
        return blocks;
    }

    public static int[][] toArray(MazeBlock[][] blocks) {
        int[][] maze = new int[blocks.length][];
        for (int row = 0; row < blocks.length; row++) {
            maze[row] = new int[blocks[row].length];
            for (int col = 0; col < blocks[row].length; col++) {
                // The current state is copied, not type, so a path still painted is copied with
                // it.
                maze[row][col] = blocks[row][col].state;
            }
        }
        return maze;
    }

    /**
     * Path (7) and dead-end cells become open again; the entrance and the exit get their own
     * state back.
     */
    public static void reset(MazeBlock[][] blocks) {
        for (MazeBlock[] row : blocks) {
            for (MazeBlock block : row) {
                // Entrance and exit come back from type even after the path has painted them 7.
                if (block.type == 5 || block.type == 6) {
                    block.state = block.type;
                } else if (block.state == 7) {
                    block.state = 3;
                }
            }
        }
    }

    /**
     * The maze goes first; an earlier copy of it is dropped.
     */
    public static void saveHistory(Context context, int[][] maze) {
        String entry = toText(maze);
        List<String> history = new ArrayList<>();
        history.add(entry);
        for (String saved : loadHistory(context)) {
            // Entries are compared as text, so a grid saved twice keeps only its newest position.
            if (!saved.equals(entry)) {
                history.add(saved);
            }
        }
        // apply updates the preference in memory at once and writes it to disk in the background,
        // so a loadHistory right after sees the new list.
        getPrefs(context).edit().putString(KEY_HISTORY, TextUtils.join(";", history)).apply();
    }

    /**
     * The saved mazes, latest first; empty when none is saved.
     */
    public static String[] loadHistory(Context context) {
        String history = getPrefs(context).getString(KEY_HISTORY, "");
        return history.isEmpty() ? new String[0] : history.split(";");
    }

    public static int[][] parseMaze(String text) {
        String[] rows = text.split(",");
        int[][] maze = new int[rows.length][];
        for (int row = 0; row < rows.length; row++) {
            maze[row] = new int[rows[row].length()];
            for (int col = 0; col < rows[row].length(); col++) {
                // One character per cell: "13,56" gives the rows {1, 3} and {5, 6}. Only
                // single-digit cells survive the round trip through toText.
                maze[row][col] = rows[row].charAt(col) - '0';
            }
        }
        return maze;
    }

    private static String toText(int[][] maze) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < maze.length; row++) {
            if (row > 0) {
                text.append(',');
            }
            for (int cell : maze[row]) {
                text.append(cell);
            }
        }
        return text.toString();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
