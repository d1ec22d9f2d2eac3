/*
 * Runs an animated, step-by-step shell sort over the numbers entered on the screen, with the sort
 * itself handed to TaskRunner while this activity draws each step. startSort locks the inputs,
 * resets ZShellSortView and executes sortTask, which calls sortWorker.sort with this activity as
 * the step listener. The worker reports highlights, swaps, gap changes and finished rounds through
 * the callbacks below, and it moves on when resumeSort notifies on the sortWorker monitor. That
 * resume comes either from uiHandler after an animation or delay, or from the next-step button in
 * manual mode (speed 4). onSortFinished unlocks the inputs, and onDestroy interrupts the worker
 * thread.
 */
package com.zero.dsa.sort.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.sort.algorithm.SortWorker;
import com.zero.dsa.sort.widget.SortResultLinearLayout;
import com.zero.dsa.sort.widget.ZShellSortView;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 希尔排序模拟器
 */
public class ShellSortSimulatorActivity extends SortInputActivity
        implements AnimEndListener, SortWorker.SortStepListener {

    private ZShellSortView sortView;
    private LinearLayout resultLayout;
    private TextView startButton;
    private ScrollView scrollView;

    private SortWorker sortWorker;

    /**
     * Runs sortWorker.sort on whatever thread TaskRunner supplies, reading the input values at the
     * moment it runs. The activity is passed as the SortStepListener that receives each step.
     */
    private BackgroundTask sortTask = new BackgroundTask() {
        @Override
        public void run() {
            sortWorker.sort(getInputValues(), ShellSortSimulatorActivity.this);
        }
    };

    /**
     * Message 1 is the only one handled, and it always means resume the waiting sort.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 继续
                case 1:
                    resumeSort();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_start:
                Analytics.getInstance().onEvent(this, "shell_sort_start_click");
                startSort();
                break;
            case R.id.tv_next_step:
                Analytics.getInstance().onEvent(this, "shell_sort_next_click");
                // speedLocked is true between startSort and onSortFinished. So while a sort is
                // running this button advances it by one step, and otherwise it starts a new sort.
                if (speedLocked) {
                    resumeSort();
                } else {
                    startSort();
                }
                break;
        }
    }

    private void startSort() {
        // 至少需要5个数
        if (flowLayout.getDragItemManager().getItems().size() < 5) {
            ToastUtils.showToast(this, R.string.sort_input_limit_tips);
            return;
        }
        AppUtils.hideKeyboard(this, numberInput);
        startButton.setEnabled(false);
        addButton.setEnabled(false);
        randomButton.setEnabled(false);
        // The inputs, random and speed controls stay disabled until onSortFinished turns them back
        // on.
        setSpeedEnabled(false);

        resultLayout.removeAllViews();
        // The animation durations are read from speed once here. Speed controls are locked during
        // the run, so the values hold for the whole sort.
        sortView.resetItems(getInputValues());
        sortView.setInsertAnimDuring(getInsertAnimDuring());
        sortView.setGapAnimDuring(getGapAnimDuring());

        TaskRunner.execute(sortTask);
        flowLayout.disableDrag();

        // Set last, after the task is queued. A next-step click from now on resumes instead of
        // starting a second sort.
        speedLocked = true;
    }

    private void resumeSort() {
        // 继续，唤醒线程
        synchronized (sortWorker) {
            sortWorker.notify();
        }
    }

    private void stopSortWorker() {
        // getWorkerThread is null if no sort was started.
        if (sortWorker.getWorkerThread() != null) {
            sortWorker.getWorkerThread().interrupt();
        }
    }

    // 插入动画时长
    private int getInsertAnimDuring() {
        // Insert animation length in ms by speed: 1 gives 4000, 3 and 4 give 2000, and anything
        // else, such as 2, keeps 3000.
        int during = 3000;
        switch (speed) {
            case 3:
            case 4:
                during = 2000;
                break;
            case 1:
                during = 4000;
                break;
        }
        return during;
    }

    // gap动画时长
    private int getGapAnimDuring() {
        // Gap animation length in ms by speed: 1 gives 2500, 3 and 4 give 1500, and anything else
        // keeps 2000.
        int during = 2000;
        switch (speed) {
            case 3:
            case 4:
                during = 1500;
                break;
            case 1:
                during = 2500;
                break;
        }
        return during;
    }

    /** 获取布局 */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shell_sort_simulator;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.shell_sort_simulator);
        scrollView = findViewById(R.id.scroll_view);
        sortView = findViewById(R.id.zshell);
        sortView.setAnimEndListener(this);
        resultLayout = findViewById(R.id.ll_sort_result);
        startButton = findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        // One worker is created per activity and reused for every run. Its monitor is the lock
        // that resumeSort and the sort's pauses share.
        sortWorker = new SortWorker();
        // Key 11 is the same key putInt uses in onSpeedChanged. Speed 4 is manual, so the
        // next-step button starts enabled.
        int speed = SettingsStore.getInstance().getInt(11);
        if (speed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(speed);
    }

    // 一步执行完毕后继续
    @Override
    public void onIndexHighlighted(int[] arr, int index) {
        sortView.setHighlightIndex(index);

        // In manual mode the highlight resumes at once. At other speeds the step pauses 1200 ms
        // before message 1 wakes the worker.
        if (speed == 4) {
            uiHandler.sendEmptyMessage(1);
        } else {
            uiHandler.sendEmptyMessageDelayed(1, 1200);
        }
    }

    @Override
    public void onSwap(int[] arr, int fromIndex, int toIndex) {
        // The next-step button stays off while the swap animates. animEnd enables it again in
        // manual mode.
        nextStepView.setEnabled(false);
        sortView.animateSwap(fromIndex, toIndex, arr);
    }

    // 更改gap后执行
    @Override
    public void onGapChanged(int[] values, int newGap) {
        nextStepView.setEnabled(false);
        // Same as onSwap: the gap animation's end in animEnd either resumes the worker or
        // re-enables next step.
        sortView.applyGap(newGap);
    }

    // 代表一轮完毕
    @Override
    public void onRoundFinished(int[] arr, int round) {

        // Each finished round appends one row showing the array after that round, with its round
        // number in the title.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this)
                .inflate(R.layout.include_sort_result_item_layout, null);
        TextView title = view.findViewById(R.id.tv_round);
        title.setText(String.format(getString(R.string.round_what), round));
        SortResultLinearLayout layout = view.findViewById(R.id.srl);
        layout.addItems(arr);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.sort_result_child_top_margin);
        view.setLayoutParams(layoutParams);
        resultLayout.addView(view);

        // The new row fades in over 2000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.f);
        animator.setDuration(2000);
        animator.start();
        // Posted so the scroll runs after the new row has been laid out. Otherwise fullScroll
        // would not yet reach the added row.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /** 执行动画结束 */
    @Override
    public void animEnd(View view) {
        // At automatic speeds the end of an animation resumes the sort straight away. In manual
        // mode it waits for a next-step click.
        if (speed != 4) {
            uiHandler.sendEmptyMessage(1);
        } else {
            nextStepView.setEnabled(true);
        }
    }

    // 所有步骤完毕
    @Override
    public void onSortFinished() {
        startButton.setEnabled(true);
        flowLayout.enableDrag();
        randomButton.setEnabled(true);
        // The add button uses the same rule as the input's TextWatcher: enabled only when the
        // field holds text.
        addButton.setEnabled(!TextUtils.isEmpty(numberInput.getText()));
        setSpeedEnabled(true);
        // Cleared so the next-step button starts a fresh sort again.
        speedLocked = false;
    }

    @Override
    protected void onSpeedChanged(int speed) {
        // Maps the speed code 1 to 4 to a label for the analytics event. Any other value sends an
        // empty map.
        Map<String, String> map = new HashMap<>();
        switch (speed) {
            case 1:
                map.put("speed", "slow");
                break;
            case 2:
                map.put("speed", "medium");
                break;
            case 3:
                map.put("speed", "fast");
                break;
            case 4:
                map.put("speed", "manual");
                break;
        }
        Analytics.getInstance().onEvent(this, "shell_sort_select_speed", map);
        // Stores the speed field under key 11, the key init reads on the next launch.
        SettingsStore.getInstance().putInt(11, this.speed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so an unfinished sort thread is stopped when the activity is
        // destroyed.
        stopSortWorker();
    }

}
