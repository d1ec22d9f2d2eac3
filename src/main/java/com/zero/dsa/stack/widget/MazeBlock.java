/*
 * Pairs a cell's changing state with the state it started with.
 */
package com.zero.dsa.stack.widget;

/**
 * One cell of a maze. state: 1 wall, 2 wall that can't be toggled (the border), 3 open,
 * 5 entrance, 6 exit, 7 on the path. type keeps the state the cell was made with, so that a reset
 * brings the entrance and the exit back after the path has painted over them.
 */
public class MazeBlock {

    public int state;
    public final int type;

    /**
     * Both fields start from the same value; afterwards only state can change.
     */
    public MazeBlock(int state) {
        this.state = state;
        this.type = state;
    }
}
