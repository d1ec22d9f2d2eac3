/*
 * Runs bubble sort on numbers entered in the inherited input area. startSort checks the input,
 * locks the controls, loads the view and starts the sorter on a background task. Each callback
 * then arrives on the main thread and decides when the sorter resumes: a timed message after a
 * compare, the end of the animation after a swap, or the next-step button in manual mode. Each
 * finished round adds a row below the view, and onSortEnd unlocks everything. speedLocked marks a
 * run in progress.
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
import com.zero.dsa.sort.algorithm.BubbleSorter;
import com.zero.dsa.sort.widget.SortResultLinearLayout;
import com.zero.dsa.sort.widget.ZBubbleSortView;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;

import java.util.HashMap;

/**
 * Simulator screen for bubble sort on user input. Speeds are 1 slow, 2 medium, 3 fast and 4
 * manual stepping; the speed is kept in settings slot 8.
 */
public class BubbleSortSimulatorActivity extends SortInputActivity implements AnimEndListener,
		BubbleSorter.BubbleSortListener {

	private ZBubbleSortView			bubbleView;
	/**
	 * Also the lock that resumeSorter notifies on.
	 */
	private BubbleSorter			sorter;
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
	 * Reads the input when the task runs, the same values setItems received, so the indices in the
	 * callbacks match the view's cells.
	 */
	BackgroundTask					sortTask	= new BackgroundTask() {

													@Override
													public void run() {
														sorter.sort(getInputValues(), BubbleSortSimulatorActivity.this);
													}
												};

	/**
	 * At least 5 input items are needed. Controls stay locked until onSortEnd.
	 */
	private void startSort() {
		// Counted from the flow layout's items. Fewer than five only shows a toast and starts
		// nothing.
		if (flowLayout.getDragItemManager().getItems().size() < 5) {
			ToastUtils.showToast(this, R.string.sort_input_limit_tips);
		} else {
			AppUtils.hideKeyboard(this, numberInput);
			startButton.setEnabled(false);
			addButton.setEnabled(false);
			randomButton.setEnabled(false);
			setSpeedEnabled(false);
			// Clears the round rows of the previous run.
			resultContainer.removeAllViews();
			// The swap duration is fixed from the speed at start; the speed controls stay
			// disabled, so it cannot change mid-run.
			bubbleView.setDuring(getSwapAnimDuring());
			bubbleView.setItems(getInputValues());
			TaskRunner.execute(sortTask);
			flowLayout.disableDrag();
			// Makes the next-step button resume the sorter instead of starting a new run.
			speedLocked = true;
		}
	}

	private void resumeSorter() {
		// notify must hold the sorter's monitor; a notify while the sorter is not waiting has no
		// effect.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSorter() {
		// Null before the first run. The interrupt ends the sort without further callbacks.
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	/**
	 * Pause after a compare: 1200 ms at speed 1, 400 at speed 3, 800 otherwise; manual mode
	 * waits for the next-step button instead.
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
	 * Swap animation length per speed: 1400 ms at speed 1, 600 at speed 3, and 1000 otherwise,
	 * including manual. Example: speed 3 gives 600 ms swaps and 400 ms compare pauses.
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
		return R.layout.activity_bubble_sort_simulator;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.bubble_sort_simulator);
		scrollView = findViewById(R.id.scroll_view);
		bubbleView = findViewById(R.id.zbubble);
		bubbleView.setAnimEndListener(this);
		resultContainer = findViewById(R.id.ll_sort_result);
		startButton = findViewById(R.id.tv_start);
		startButton.setOnClickListener(this);
		sorter = new BubbleSorter();
		// Same settings slot onSpeedChanged writes.
		int speed = SettingsStore.getInstance().getInt(8);
		// speed 4 is manual stepping
		if (speed == 4) {
			// In manual mode this button starts the first run, so it is enabled from the outset.
			nextStepView.setEnabled(true);
		}
		setSpeed(speed);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own input controls first.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_start:
				Analytics.getInstance().onEvent(this, "bubble_sort_start_click");
				startSort();
				break;
			case R.id.tv_next_step:
				Analytics.getInstance().onEvent(this, "bubble_sort_next_click");
				// During a run the button advances one step; otherwise it starts a run.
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
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("speed", getSpeedName());
		Analytics.getInstance().onEvent(this, "bubble_sort_select_speed", param);
		// Saved in the slot init reads, so the choice is restored the next time the screen opens.
		SettingsStore.getInstance().putInt(8, this.speed);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts a running sort, so the worker ends instead of serving a finished screen.
		stopSorter();
	}

	@Override
	public void animEnd(View v) {
		// Auto mode resumes at once. Manual mode re-enables the button and waits for a click.
		if (speed != 4) {
			handler.sendEmptyMessage(1);
		} else {
			nextStepView.setEnabled(true);
		}
	}

	@Override
	public void onCompare(int i, int j) {
		bubbleView.setHighlight(i, j);
		// In manual mode the sorter waits for the next-step button instead.
		if (speed != 4) {
			// Example: speed 1 waits 1200 ms, then message 1 resumes the sorter.
			handler.sendEmptyMessageDelayed(1, getStepDelay());
		}
	}

	@Override
	public void onSwap(int i, int j) {
		// Disabled while the swap animates. In manual mode animEnd enables it again.
		nextStepView.setEnabled(false);
		bubbleView.startSwap(i, j);
	}

	@Override
	public void onRoundEnd(int[] values, int round) {
		// Inflated without a parent, so the XML root's layout params are dropped; they are rebuilt
		// below with the top margin.
		View itemView = LayoutInflater.from(this).inflate(R.layout.include_sort_result_item_layout, null);
		TextView titleView = itemView.findViewById(R.id.tv_round);
		titleView.setText(String.format(getString(R.string.round_what), round));
		SortResultLinearLayout srl = itemView.findViewById(R.id.srl);
		// values is the sorter's snapshot of this round, not the live array.
		srl.addItems(values);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = getResources().getDimensionPixelSize(R.dimen.sort_result_child_top_margin);
		itemView.setLayoutParams(p);
		resultContainer.addView(itemView);
		// Fades the new row in over 2000 ms.
		ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f).setDuration(2000).start();
		// Posted so the scroll runs after the new row is laid out.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	@Override
	public void onSortEnd() {
		// Re-enables the controls startSort disabled, including drag and the speed choice.
		startButton.setEnabled(true);
		bubbleView.setHighlight(-1, -1);
		flowLayout.enableDrag();
		randomButton.setEnabled(true);
		// Add follows the input field: it is enabled only while the field holds text.
		addButton.setEnabled(!TextUtils.isEmpty(numberInput.getText()));
		setSpeedEnabled(true);
		speedLocked = false;
	}

}
