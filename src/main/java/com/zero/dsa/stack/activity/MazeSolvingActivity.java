/*
 * Plays a fixed demo of stack-based maze solving on the example preset. The play button resets
 * both views and runs MazeSolver as a background task. The solver reports each step through the
 * listener callbacks, which highlight or clear cells, push coordinate labels or pop the stack
 * view. Each finished view animation posts a message to the handler, whose resumeSolver notifies
 * the solver's monitor so the next step can go ahead. This keeps the solver and the animations in
 * step. Destroying the activity interrupts the solver thread.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.algorithm.MazeSolver;
import com.zero.dsa.stack.widget.MazeBlock;
import com.zero.dsa.stack.widget.MazePresets;
import com.zero.dsa.stack.widget.MazeUtil;
import com.zero.dsa.stack.widget.ZMazeView;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.ScreenUtils;

/**
 * 迷宫寻路
 */
public class MazeSolvingActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener, MazeSolver.MazeSolverListener {

    private ZStackView stackView;
    private ZMazeView mazeView;
    private MazeBlock[][] mazeBlocks;
    private MazeSolver solver;
    private ImageView playButton;

    @Override
    public void markCell(int row, int col) {
        // markCell removes a cell's highlight rather than adding one.
        mazeView.unhighlightBlock(row, col);
    }

    @Override
    public void highlightCell(int row, int col) {
        mazeView.highlightBlock(row, col);
    }

    @Override
    public void showCoordinate(int row, int col, int direction) {
        // The label prints col before row, the reverse of the order the solver passes them.
        String coordinate = String.format("(%1$d, %2$d)", col, row);
        stackView.push(coordinate);
    }

    @Override
    public void onPathNotFound() {
        // do nothing
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //initial view
        setTitleRes(R.string.maze_solving);

        mazeView = findViewById(R.id.zmaze_example);
        mazeView.setAnimEndListener(this);
        mazeView.setAnimDuring(400);
        // Ten cells fill 60% of the screen width: a 1080 px wide screen gives (int) 648 / 10 = 64
        // px per cell.
        int sideLength = (int) (ScreenUtils.getScreenWidth(this) * 0.6) / 10;
        mazeView.setSideLength(sideLength);
        mazeBlocks = MazeUtil.toBlocks(MazePresets.MAZE_EXAMPLE);
        mazeView.setMazeBlocks(mazeBlocks);

        stackView = findViewById(R.id.zstack_for_maze);
        stackView.setAnimDuring(600);
        stackView.setAnimEndListener(this);

        playButton = findViewById(R.id.iv_play_maze);
        playButton.setOnClickListener(this);

        findViewById(R.id.iv_code_maze).setOnClickListener(this);
        findViewById(R.id.tv_goto_simulator).setOnClickListener(this);

        solver = new MazeSolver();
    }

    private void startPlayback() {
        // Stays disabled until onPathFound turns it back on, so a second solve cannot start while
        // one is running.
        playButton.setEnabled(false);
        mazeView.resetBlocks();
        stackView.removeAllViews();
        TaskRunner.execute(solveTask);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maze_solving;
    }

    @Override
    public void onPop() {
        stackView.animatePop();
    }

    @Override
    public void onPathFound() {
        playButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code_maze:
                Analytics.getInstance().onEvent(this, "maze_solving_code");
                showCodePreview(R.string.maze_solving, R.raw.maze_path_c, R.raw.maze_path_java);
                break;
            case R.id.iv_play_maze:
                startPlayback();
                Analytics.getInstance().onEvent(this,"MAZE_SOLVING_EG_PLAY");
                break;
            case R.id.tv_goto_simulator:
                startActivity(new Intent(this, MazeSolvingSimulatorActivity.class));
                break;
            default:
                break;
        }
    }

    private void resumeSolver() {
        // notify is only legal while holding the solver's monitor, otherwise Java throws
        // IllegalMonitorStateException; it wakes one thread waiting on that monitor.
        synchronized (solver) {
            solver.notify();
        }
    }

    private void stopSolver() {
        // getThread can be null before any solve has started.
        if (solver.getThread() != null) {
            solver.getThread().interrupt();
        }
    }

    private BackgroundTask solveTask = new BackgroundTask() {
        @Override
        public void run() {
            solver.solve(mazeBlocks, MazeSolvingActivity.this);
        }
    };

    @Override
    public void animEnd(View view) {
        // Goes through the handler instead of calling resumeSolver directly, so the wake-up runs
        // from the message queue of the thread that built the activity.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumeSolver();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSolver();
    }
}
