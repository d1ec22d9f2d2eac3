/*
 * Runs the maze solver step by step on an editable maze at a speed the user picks. Start disables
 * the start and speed controls, resets the views, sets animation lengths from the speed and runs
 * MazeSolver as a background task. Solver callbacks update the maze and stack views. Each
 * animation end either posts a wake-up to the handler or, at manual speed 4, enables the next-step
 * control so the user advances the solve. The start button, speed selection and isRunning are
 * restored when the solver reports a path or no path. Edit opens MazeCreatorActivity with the
 * current maze, and onActivityResult swaps in the grid that comes back.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.base.SpeedSelectActivity;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.algorithm.MazeSolver;
import com.zero.dsa.stack.widget.MazeBlock;
import com.zero.dsa.stack.widget.MazePresets;
import com.zero.dsa.stack.widget.MazeUtil;
import com.zero.dsa.stack.widget.ZMazeView;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.GuideHelper;
import com.zero.dsa.ui.ScreenUtils;
import com.zero.dsa.widget.GuideView;

import java.util.HashMap;

public class MazeSolvingSimulatorActivity extends SpeedSelectActivity implements View.OnClickListener, AnimEndListener, MazeSolver.MazeSolverListener {

    private ZStackView stackView;
    private ZMazeView mazeView;
    private TextView resultText, editButton, startButton, nextButton;
    /**
     * True from startSimulation until a path result or editMaze; nextStep uses it to choose
     * between starting a solve and resuming one.
     */
    private boolean isRunning;

    private MazeSolver solver;
    /**
     * The grid the solver works on; it is replaced when an edited maze comes back.
     */
    private MazeBlock[][] mazeBlocks;

    private GuideView guideDialog;

    @Override
    public void showCoordinate(int row, int col, int direction) {
        String coordinate = String.format("(%1$d, %2$d)", col, row);
        stackView.push(coordinate);
        // Every solver callback disables the next-step control, so in manual mode a tap cannot
        // wake the solver while a step is still animating; animEnd re-enables it.
        nextStepView.setEnabled(false);
    }

    @Override
    public void markCell(int row, int col) {
        mazeView.unhighlightBlock(row, col);
        nextStepView.setEnabled(false);
    }

    @Override
    public void highlightCell(int row, int col) {
        mazeView.highlightBlock(row, col);
        nextStepView.setEnabled(false);
    }

    private void showEditGuide() {
        // The edit guide is shown only once; the flag is stored as soon as it appears.
        if (!GuideHelper.isMazeSimulatorGuideShown(this)) {
            guideDialog = GuideHelper.showBottomLeftGuide(this, editButton, getString(R.string.guide_tips_maze_edit), new GuideView.GuideCallback() {
                @Override
                public void onGuideClick() {
                    guideDialog.dismiss();
                }
            });
            guideDialog.show();

            GuideHelper.markMazeSimulatorGuideShown(this);
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //init view
        setTitleRes(R.string.maze_solving_simulator);

        mazeView = findViewById(R.id.zmazeview);
        mazeView.setAnimEndListener(this);
        mazeView.setIsEditMode(false);
        int sideLength = (int) (ScreenUtils.getScreenWidth(this) * 0.6) / 10;
        mazeView.setSideLength(sideLength);

        stackView = findViewById(R.id.zstackview);
        stackView.setAnimEndListener(this);

        resultText = findViewById(R.id.tv_result);
        editButton = findViewById(R.id.tv_edit);
        startButton = findViewById(R.id.tv_start);
        nextButton = findViewById(R.id.tv_next_step);

        editButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        solver = new MazeSolver();
        // The simulator starts on the 9x9 preset until the user edits the maze.
        mazeBlocks = MazeUtil.toBlocks(MazePresets.MAZE_9);
        mazeView.setMazeBlocks(mazeBlocks);

        // guide
        showEditGuide();

        // Restores the speed stored under key 1; 4 is manual mode, where the next-step control
        // starts enabled so the first tap can start a solve.
        int savedSpeed = SettingsStore.getInstance().getInt(1);
        if (savedSpeed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(savedSpeed);
    }

    private void startSimulation() {
        isRunning = true;
        startButton.setEnabled(false);
        resultText.setText("");

        setSpeedEnabled(false);

        mazeView.resetBlocks();
        stackView.removeAllViews();

        // Durations are read only here, so a speed change takes effect at the next start; speed
        // selection stays disabled while a solve runs.
        mazeView.setAnimDuring(getStepDuration());
        stackView.setAnimDuring(getAnimDuration());

        TaskRunner.execute(solveTask);
    }

    /**
     * In manual mode the first tap starts the solve, which posts its first step by itself. Only
     * later taps wake the solver.
     */
    private void nextStep() {
        if (!isRunning) {
            startSimulation();
        } else {
            resumeSolver();
        }
    }

    /**
     * Speed 1 gives 600 ms, speeds 3 and 4 give 200 ms, and any other value gives 400 ms.
     */
    private int getStepDuration() {
        int duration = 400;
        switch (speed) {
            case 1:
                duration = 600;
                break;
            case 3:
            case 4:
                duration = 200;
                break;
            default:
                break;
        }
        return duration;
    }

    /**
     * Stack animations run 200 ms longer than maze steps: 800 ms for speed 1, 400 ms for 3 and 4,
     * and 600 ms otherwise.
     */
    private int getAnimDuration() {
        int duration = 600;
        switch (speed) {
            case 1:
                duration = 800;
                break;
            case 3:
            case 4:
                duration = 400;
                break;
            default:
                break;
        }
        return duration;
    }

    private void resumeSolver() {
        // Holding the solver's monitor is required for notify; this wakes one thread waiting on
        // it.
        synchronized (solver) {
            solver.notify();
        }
    }

    private void stopSolver() {
        if (solver.getThread() != null) {
            solver.getThread().interrupt();
        }
    }

    private void editMaze() {
        // Interrupts any running solve and puts the UI back to idle before leaving. It then sends
        // the current grid as "maze_array_edit" with request code 1, which onActivityResult
        // matches.
        stopSolver();
        stackView.clear();
        mazeView.resetBlocks();
        startButton.setEnabled(true);
        setSpeedEnabled(true);
        isRunning = false;

        Intent intent = new Intent(this, MazeCreatorActivity.class);
        int[][] editArray = MazeUtil.toArray(mazeView.getMazeBlocks());
        Bundle bundle = new Bundle();
        bundle.putSerializable("maze_array_edit", editArray);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    private BackgroundTask solveTask = new BackgroundTask() {
        @Override
        public void run() {
            solver.solve(mazeBlocks, MazeSolvingSimulatorActivity.this);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumeSolver();
        }
    };

    @Override
    public void animEnd(View view) {
        // in manual mode the next step waits for the user
        if (speed != 4) {
            // At automatic speeds, every animation end resumes the solver through the handler's
            // queue.
            handler.sendEmptyMessage(1);
        } else {
            nextStepView.setEnabled(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maze_solving_simulator;
    }

    @Override
    protected void onSpeedChanged(int selectedSpeed) {
        HashMap<String, String> param = new HashMap<>();
        switch (selectedSpeed) {
            case 1:
                param.put("speed", "slow");
                break;
            case 2:
                param.put("speed", "medium");
                break;
            case 3:
                param.put("speed", "fast");
                break;
            case 4:
                param.put("speed", "manual");
                break;
            default:
                break;
        }
        Analytics.getInstance().onEvent(this, "maze_solving_simulator_select_speed", param);

        // Stores the speed field under key 1, which init reads back on the next launch.
        SettingsStore.getInstance().putInt(1, speed);
    }

    @Override
    public void onPop() {
        stackView.animatePop();
        nextStepView.setEnabled(false);
    }

    @Override
    public void onPathFound() {
        startButton.setEnabled(true);
        setSpeedEnabled(true);
        isRunning = false;
        // The count shown is the number of child views left in the stack view when the path is
        // found.
        resultText.setText(String.format(getString(R.string.maze_find_path), stackView.getChildCount()));
        Analytics.getInstance().onEvent(this, "maze_solving_simulator_finished");
    }

    @Override
    public void onPathNotFound() {
        startButton.setEnabled(true);
        setSpeedEnabled(true);
        isRunning = false;
        resultText.setText(R.string.maze_no_path);
        Analytics.getInstance().onEvent(this, "maze_solving_simulator_not_found");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data are checked. The returned grid is copied
        // row by row and becomes mazeBlocks, so the next solve runs on the edited maze.
        if (requestCode == 1 && data != null) {
            Object[] result = (Object[]) data.getExtras().getSerializable("maze_array_result");
            if (result != null) {
                int[][] resultArray = new int[result.length][];
                for (int i = 0; i < result.length; i++) {
                    resultArray[i] = (int[]) result[i];
                }
                mazeBlocks = MazeUtil.toBlocks(resultArray);
                mazeView.setMazeBlocks(mazeBlocks);
                mazeView.resetBlocks();
            }
        }
        mazeView.resetBlocks();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every click before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit:
                Analytics.getInstance().onEvent(this, "maze_solving_simulator_edit");
                editMaze();
                break;
            case R.id.tv_start:
                Analytics.getInstance().onEvent(this, "maze_solving_simulator_start");
                startSimulation();
                break;
            case R.id.tv_next_step:
                Analytics.getInstance().onEvent(this, "maze_solving_simulator_next");
                nextStep();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting on destroy stops a solver thread that may be waiting for a wake-up that
        // will no longer come.
        stopSolver();
    }
}
