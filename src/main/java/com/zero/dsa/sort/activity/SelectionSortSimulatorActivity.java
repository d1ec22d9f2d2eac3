/*
 * Runs an animated selection sort on user-entered numbers at a chosen speed, and lists a result
 * row after each round. startSort loads the input into selectionView and starts sortTask, whose
 * sorter reports each step through SelectionSortListener. Compares and skipped swaps resume the
 * sorter after a speed-based delay, and swap or min-scan animations resume it through animEnd. At
 * speed 4, resuming instead waits for the next-step button. speedLocked marks a running sort and
 * keeps the input and speed controls disabled until onSortFinished.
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
import com.zero.dsa.sort.algorithm.SelectionSorter;
import com.zero.dsa.sort.widget.SortResultLinearLayout;
import com.zero.dsa.sort.widget.ZSelectionSortView;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;

import java.util.HashMap;

public class SelectionSortSimulatorActivity extends SortInputActivity implements AnimEndListener,
		SelectionSorter.SelectionSortListener {

	private ZSelectionSortView		selectionView;
	private SelectionSorter			sorter;
	private LinearLayout			resultContainer;
	private TextView				startButton;
	private ScrollView				scrollView;

	// Message 1 wakes up the waiting sorter thread for its next step
	private Handler					handler		= new Handler() {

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
	 * Reads the input again on the background thread, so it sorts the same values startSort gave
	 * selectionView.
	 */
	BackgroundTask					sortTask	= new BackgroundTask() {

													@Override
													public void run() {
														sorter.sort(getInputValues(), SelectionSortSimulatorActivity.this);
													}
												};

	private void startSort() {
		// With fewer than five entered items, only a tip is shown and no sort is started.
		if (flowLayout.getDragItemManager().getItems().size() < 5) {
			ToastUtils.showToast(this, R.string.sort_input_limit_tips);
		} else {
			AppUtils.hideKeyboard(this, numberInput);
			startButton.setEnabled(false);
			addButton.setEnabled(false);
			randomButton.setEnabled(false);
			setSpeedEnabled(false);
			resultContainer.removeAllViews();
			// Durations are applied before the sort thread starts, so the first animations follow
			// the chosen speed.
			selectionView.setSwapAnimDuring(getSwapAnimDuring());
			selectionView.setMinChangeAnimDuring(getMinChangeAnimDuring());
			selectionView.setValues(getInputValues());
			TaskRunner.execute(sortTask);
			flowLayout.disableDrag();
			speedLocked = true;
		}
	}

	private void resumeSorter() {
		// notify must be called while holding the sorter's monitor, otherwise Java throws
		// IllegalMonitorStateException.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSorter() {
		// Interrupting makes a sorter blocked in wait() throw InterruptedException, so it stops
		// instead of waiting after the activity is destroyed.
		if (sorter.getWorkerThread() != null) {
			sorter.getWorkerThread().interrupt();
		}
	}

	/**
	 * Pause after a comparison: 1200 ms at speed 1, 400 ms at speed 3, otherwise 800 ms.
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
	 * Duration of the minimum-change animation: 2300 ms at speed 1, 1500 ms at speed 3, otherwise
	 * 2000 ms.
	 */
	private int getMinChangeAnimDuring() {
		int delay = 2000;
		switch (speed) {
			case 1:
				delay = 2300;
				break;
			case 3:
				delay = 1500;
				break;
		}
		return delay;
	}

	/**
	 * Swap animation length: 1400 ms at speed 1, 600 ms at speed 3, otherwise 1000 ms. It also
	 * serves as the wait after a skipped swap.
	 */
	private int getSwapAnimDuring() {
		int delay = 1000;
		switch (speed) {
			case 1:
				delay = 1400;
				break;
			case 3:
				delay = 600;
				break;
		}
		return delay;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_selection_sort_simulator;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.selection_sort_simulator);
		scrollView = findViewById(R.id.scroll_view);
		selectionView = findViewById(R.id.zselection);
		selectionView.setAnimEndListener(this);
		resultContainer = findViewById(R.id.ll_sort_result);
		startButton = findViewById(R.id.tv_start);
		startButton.setOnClickListener(this);
		sorter = new SelectionSorter();
		// Restores the speed saved under setting key 9.
		int speed = SettingsStore.getInstance().getInt(9);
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
				Analytics.getInstance().onEvent(this, "selection_sort_start_click");
				startSort();
				break;
			case R.id.tv_next_step:
				Analytics.getInstance().onEvent(this, "selection_sort_next_click");
				// While a sort runs, the button advances one step; otherwise it starts a new sort.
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
		// The analytics label comes from the speed argument; an unknown value sends the event with
		// an empty map. The value stored is the speed field, which init reads back under key 9.
		HashMap<String, String> param = new HashMap<String, String>();
		switch (speed) {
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
		}
		Analytics.getInstance().onEvent(this, "selection_sort_select_speed", param);
		SettingsStore.getInstance().putInt(9, this.speed);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSorter();
	}

	@Override
	public void animEnd(View v) {
		// At automatic speeds, the sorter resumes as soon as an animation ends; in manual mode the
		// next-step button is offered instead.
		if (speed != 4) {
			handler.sendEmptyMessage(1);
		} else {
			nextStepView.setEnabled(true);
		}
	}

	@Override
	public void onCompare(int index) {
		selectionView.setHighLight(index);
		// In manual mode no message is sent, and the sorter waits for the next-step button.
		if (speed != 4) {
			handler.sendEmptyMessageDelayed(1, getStepDelay());
		}
	}

	@Override
	public void onSwap(int i, int j) {
		selectionView.startSwap(i, j);
		// In manual mode the button is held off while the swap animates; animEnd turns it back on.
		if (speed == 4) {
			nextStepView.setEnabled(false);
		}
	}

	@Override
	public void onSortFinished() {
		startButton.setEnabled(true);
		selectionView.resetColors();
		flowLayout.enableDrag();
		randomButton.setEnabled(true);
		// Add is re-enabled only when the number field holds text.
		addButton.setEnabled(!TextUtils.isEmpty(numberInput.getText()));
		setSpeedEnabled(true);
		speedLocked = false;
	}

	@Override
	public void onSwapSkipped() {
		if (speed != 4) {
			// A skipped swap waits as long as a swap animation would, for example 1400 ms at speed
			// 1, so the pace matches steps that do swap; manual mode sends nothing.
			handler.sendEmptyMessageDelayed(1, getSwapAnimDuring());
		}
	}

	@Override
	public void onRoundFinished(int[] values, int fixIndex) {
		// Inflated with no parent, so the layout params are set here before the view is added.
		View itemView = LayoutInflater.from(this).inflate(R.layout.include_sort_result_item_layout, null);
		TextView titleView = itemView.findViewById(R.id.tv_round);
		// fixIndex is zero-based, so fixIndex 0 is titled round 1; the same one-based value is
		// passed to setHighLight.
		titleView.setText(String.format(getString(R.string.round_what), fixIndex + 1));
		SortResultLinearLayout srl = itemView.findViewById(R.id.srl);
		srl.addItems(values);
		srl.setHighLight(fixIndex + 1);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = getResources().getDimensionPixelSize(R.dimen.sort_result_child_top_margin);
		itemView.setLayoutParams(p);
		resultContainer.addView(itemView);
		ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f).setDuration(2000).start();
		// Posted so the scroll runs after the new row is laid out and is included in the scroll
		// range.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	@Override
	public void onMinScan(int index, int value) {
		selectionView.startMinScan(index, value);
		// The min-scan animation ends in animEnd, which re-enables the button in manual mode.
		if (speed == 4) {
			nextStepView.setEnabled(false);
		}
	}

}
