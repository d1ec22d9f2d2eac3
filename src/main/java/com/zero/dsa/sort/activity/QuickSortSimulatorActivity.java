/*
 * Runs an animated quick sort on the numbers the user entered, pacing a background sorter against
 * the on-screen animations. startSort copies the input into quickSortView and starts sortTask,
 * whose sorter reports each step back through QuickSortListener. After a step is drawn, the sorter
 * is woken by a delayed handler message, by animEnd when an animation finishes, or, at speed 4, by
 * the next-step button. speedLocked is true from the start of a sort until onSortEnd, and during
 * that time the input controls, the speed control and the start button stay disabled.
 */
package com.zero.dsa.sort.activity;

import android.animation.ObjectAnimator;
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
import com.zero.dsa.sort.algorithm.QuickSorter;
import com.zero.dsa.sort.widget.SortResultLinearLayout;
import com.zero.dsa.sort.widget.ZQuickSortView;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;

public class QuickSortSimulatorActivity extends SortInputActivity implements View.OnClickListener, AnimEndListener,
		QuickSorter.QuickSortListener {

	private ZQuickSortView			quickSortView;
	private QuickSorter				sorter;
	private LinearLayout			resultContainer;
	private TextView				startButton;
	private ScrollView				scrollView;

	// Message 1 wakes up the waiting sorter thread for its next step
	private Handler					handler	= new Handler() {

												@Override
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													switch (msg.what) {
														case 1:
															resumeSorter();
															break;
													}
												}

											};

	/**
	 * Runs on the thread TaskRunner supplies and reads the input again, so it sorts the same
	 * values startSort just handed to quickSortView.
	 */
	private BackgroundTask			sortTask	= new BackgroundTask() {

													@Override
													public void run() {
														sorter.sort(getInputValues(), QuickSortSimulatorActivity.this);
													}
												};

	private void startSort() {
		// With fewer than five entered items, only a tip is shown and no sort is started.
		if (flowLayout.getDragItemManager().getItems().size() < 5) {
			ToastUtils.showToast(this, R.string.sort_input_limit_tips);
		} else {
			// Everything that could change the input or the speed is disabled before the sort
			// thread starts, and is turned back on only in onSortEnd.
			AppUtils.hideKeyboard(this, numberInput);
			startButton.setEnabled(false);
			addButton.setEnabled(false);
			randomButton.setEnabled(false);
			setSpeedEnabled(false);
			resultContainer.removeAllViews();
			quickSortView.setValues(getInputValues());
			// Durations are set before TaskRunner.execute, so the first animation already uses the
			// chosen speed.
			quickSortView.setSwapAnimDuring(getSwapAnimDuring());
			quickSortView.setPivotAnimDuring(getPivotAnimDuring());
			quickSortView.setRangeAnimDuring(getRangeAnimDuring());
			TaskRunner.execute(sortTask);
			flowLayout.disableDrag();
			speedLocked = true;
		}

	}

	/**
	 * Speed 1 slows the animation and speed 3 speeds it up; any other value, including 2 and
	 * manual 4, keeps the default. For example, speed 3 gives 1500 ms per pivot animation.
	 */
	private int getPivotAnimDuring() {
		int pivotAnimDuring = 2000;
		switch (speed) {
			case 1:
				pivotAnimDuring = 2300;
				break;
			case 3:
				pivotAnimDuring = 1500;
				break;
		}
		return pivotAnimDuring;
	}

	/**
	 * Same speed mapping as the pivot duration: 1400 ms at speed 1, 800 ms at speed 3, otherwise
	 * 1100 ms.
	 */
	private int getSwapAnimDuring() {
		int swapAnimDuring = 1100;
		switch (speed) {
			case 1:
				swapAnimDuring = 1400;
				break;
			case 3:
				swapAnimDuring = 800;
				break;
		}
		return swapAnimDuring;
	}

	/**
	 * Same speed mapping: 1800 ms at speed 1, 1200 ms at speed 3, otherwise 1500 ms.
	 */
	private int getRangeAnimDuring() {
		int rangeAnimDuring = 1500;
		switch (speed) {
			case 1:
				rangeAnimDuring = 1800;
				break;
			case 3:
				rangeAnimDuring = 1200;
				break;
		}
		return rangeAnimDuring;
	}

	/**
	 * Pause before auto-resuming after a low or high pointer move: speed 1 waits 1200 ms, speed 3
	 * waits 400 ms, any other value waits 800 ms.
	 */
	private int getStepDelay() {
		int delay = 800;
		switch (speed) {
			case 1:
				delay = 1200;
				break;
			case 3:
				delay = 400;
				break;
		}
		return delay;
	}

	/**
	 * notify must be called while holding the sorter's monitor, otherwise Java throws
	 * IllegalMonitorStateException.
	 */
	private void resumeSorter() {
		synchronized (sorter) {
			sorter.notify();
		}
	}

	/**
	 * Interrupting makes a thread blocked in wait() throw InterruptedException, so the sorter does
	 * not stay parked after the activity is gone; the null check skips this when the sorter
	 * reports no thread.
	 */
	private void stopSorter() {
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_quick_sort_simulator;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.quick_sort_simulator);
		scrollView = findViewById(R.id.scroll_view);
		quickSortView = findViewById(R.id.zquick_sort_view);
		quickSortView.setAnimEndListener(this);
		resultContainer = findViewById(R.id.ll_sort_result);
		startButton = findViewById(R.id.tv_start);
		startButton.setOnClickListener(this);
		sorter = new QuickSorter();
		// Restores the speed that onSpeedChanged last saved under setting key 13.
		int speed = SettingsStore.getInstance().getInt(13);
		// speed 4 is manual stepping
		if (speed == 4) {
			nextStepView.setEnabled(true);
		}
		setSpeed(speed);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_start:
				Analytics.getInstance().onEvent(this, "quick_sort_start_click");
				startSort();
				break;
			case R.id.tv_next_step:
				Analytics.getInstance().onEvent(this, "quick_sort_next_click");
				// While a sort runs, the button advances one step; otherwise it starts a new sort,
				// so manual mode needs no separate start press.
				if (speedLocked) {
					resumeSorter();
				} else {
					startSort();
				}
				break;
		}
	}

	@Override
	protected void onSpeedChanged(int speed) {
		SettingsStore.getInstance().putInt(13, speed);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSorter();
	}

	@Override
	public void onLowMoved(int index) {
		quickSortView.setLow(index);
		// In manual mode no message is sent; the sorter stays waiting until the next-step button
		// is pressed.
		if (speed != 4) {
			handler.sendEmptyMessageDelayed(1, getStepDelay());
		}
	}

	@Override
	public void onHighMoved(int index) {
		quickSortView.setHigh(index);
		if (speed != 4) {
			handler.sendEmptyMessageDelayed(1, getStepDelay());
		}
	}

	@Override
	public void onPartition(int low, int high, int pivotIndex) {
		quickSortView.showPartition(low, high, pivotIndex);
		// Disabled while the partition animation plays; animEnd re-enables it in manual mode, so a
		// step cannot be requested mid-animation.
		nextStepView.setEnabled(false);
	}

	@Override
	public void onSwap(int firstSwapIndex, int secondSwapIndex, int pivotIndex) {
		quickSortView.startSwap(firstSwapIndex, secondSwapIndex, pivotIndex);
		nextStepView.setEnabled(false);
	}

	@Override
	public void onSortEnd() {
		quickSortView.clearHighlight();
		startButton.setEnabled(true);
		flowLayout.enableDrag();
		randomButton.setEnabled(true);
		// Add is re-enabled only when the number field holds text.
		addButton.setEnabled(!TextUtils.isEmpty(numberInput.getText()));
		setSpeedEnabled(true);
		speedLocked = false;
	}

	@Override
	public void animEnd(View v) {
		// At automatic speeds, the sorter resumes as soon as an animation finishes.
		if (speed != 4) {
			handler.sendEmptyMessage(1);
		} else {
			nextStepView.setEnabled(true);
		}
	}

	@Override
	public void onRoundEnd(int[] values, int round) {
		// Inflated with no parent, so the layout params are built and set here before the view is
		// added.
		View itemView = LayoutInflater.from(this).inflate(R.layout.include_sort_result_item_layout, null);
		TextView titleView = itemView.findViewById(R.id.tv_round);
		titleView.setText(String.format(getString(R.string.round_what), round));
		SortResultLinearLayout srLayout = itemView.findViewById(R.id.srl);
		srLayout.addItems(values);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = getResources().getDimensionPixelSize(R.dimen.sort_result_child_top_margin);
		itemView.setLayoutParams(p);
		resultContainer.addView(itemView);
		ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f).setDuration(2000).start();
		// Posted so the scroll happens after the new row has been laid out and the scroll range
		// includes it.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

}
