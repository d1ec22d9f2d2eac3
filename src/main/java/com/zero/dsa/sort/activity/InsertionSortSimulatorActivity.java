/*
 * Lets the user sort their own numbers with insertion sort, advancing automatically at a chosen
 * speed or step by step by hand. startSort checks the input, locks the input controls, loads the
 * values into the ZInsertionSortView and runs InsertionSorter on a background task. Each reported
 * insertion is animated, and onRoundEnd appends a row showing the array after that round. Progress
 * waits on animEnd: at speeds other than 4 a handler message wakes the sorter at once, and at
 * speed 4 the next-step button is enabled so the user's click resumes it. speedLocked marks a
 * running sort and is cleared in onSortEnd, which unlocks the controls.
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
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.sort.algorithm.InsertionSorter;
import com.zero.dsa.sort.widget.SortResultLinearLayout;
import com.zero.dsa.sort.widget.ZInsertionSortView;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class InsertionSortSimulatorActivity extends SortInputActivity implements AnimEndListener,
		InsertionSorter.SortListener {

	private ScrollView scrollView;
	private ZInsertionSortView sortView;
	private LinearLayout resultContainer;
	private TextView startButton;
	private InsertionSorter sorter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_insertion_sort_simulator;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.insertion_sort_simulator);
		scrollView = findViewById(R.id.scroll_view);

		sortView = findViewById(R.id.zinsertion);
		sortView.setAnimEndListener(this);
		resultContainer = findViewById(R.id.ll_sort_result);
		startButton = findViewById(R.id.tv_start);
		startButton.setOnClickListener(this);
		sorter = new InsertionSorter();

		// The speed is read from settings key 10. When it is 4, which onSpeedChanged reports as
		// manual, the next-step button starts enabled so a click can begin the sort.
		int currentSpeed = SettingsStore.getInstance().getInt(10);
		if (currentSpeed == 4) {
			nextStepView.setEnabled(true);
		}
		setSpeed(currentSpeed);
	}

	@Override
	protected void onSpeedChanged(int newSpeed) {
		// Maps speeds 1 to 4 onto analytics labels; any other value sends the event with empty
		// extras.
		Map<String, String> extras = new HashMap<String, String>();
		switch (newSpeed) {
		case 1:
			extras.put("speed", "slow");
			break;
		case 2:
			extras.put("speed", "medium");
			break;
		case 3:
			extras.put("speed", "fast");
			break;
		case 4:
			extras.put("speed", "manual");
			break;
		}
		Analytics.getInstance().onEvent(this, "insertion_sort_select_speed", extras);
		// Stores the inherited speed field under key 10, the key init reads back.
		SettingsStore.getInstance().putInt(10, speed);
	}

	private void startSort() {
		// At least five items are required; with four, only the tips toast is shown and nothing is
		// locked or started.
		if (flowLayout.getDragItemManager().getItems().size() < 5) {
			ToastUtils.showToast(this, R.string.sort_input_limit_tips);
			return;
		}
		AppUtils.hideKeyboard(this, numberInput);
		startButton.setEnabled(false);
		addButton.setEnabled(false);
		randomButton.setEnabled(false);
		// The add, random and speed controls stay disabled until onSortEnd, so the values and
		// durations cannot change while a sort is running.
		setSpeedEnabled(false);

		resultContainer.removeAllViews();

		// The view and sortTask each call getInputValues separately, so each takes the input as it
		// stands when called.
		sortView.setItems(getInputValues());
		// The duration is fixed for the whole run from the speed at start; see getAnimDuration.
		sortView.setAnimDuring(getAnimDuration());
		TaskRunner.execute(sortTask);
		flowLayout.disableDrag();
		// Set after the task is launched; the next-step click reads it to choose between resuming
		// and starting.
		speedLocked = true;
	}

	/**
	 * Wakes the sort thread waiting on the sorter.
	 */
	private void resumeSort() {
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSort() {
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	private BackgroundTask sortTask = new BackgroundTask() {

		@Override
		public void run() {
			sorter.sort(getInputValues(), InsertionSortSimulatorActivity.this);
		}

	};

	/**
	 * Speed 1 gives 4000 ms and speed 2 gives 3000 ms, while speeds 3 and 4 both give 2000 ms; any
	 * other value keeps the 3000 ms default.
	 */
	private int getAnimDuration() {
		int during = 3000;
		switch (speed) {
		case 1:
			during = 4000;
			break;
		case 2:
			during = 3000;
			break;
		case 3:
			during = 2000;
			break;
		case 4:
			during = 2000;
			break;
		}
		return during;
	}

	@Override
	public void onInsertInPlace(int index) {
		// Disabled while the step animates. In manual mode animEnd enables it again, so clicks
		// cannot pile up during an animation.
		nextStepView.setEnabled(false);
		sortView.startInsert(index, index);
	}

	@Override
	public void onInsert(int from, int to) {
		nextStepView.setEnabled(false);
		sortView.startInsert(from, to);
	}

	@Override
	public void onRoundEnd(final int[] arr, final int currentRound) {
		View view = LayoutInflater.from(this).inflate(R.layout.include_sort_result_item_layout, null);
		TextView tvRound = view.findViewById(R.id.tv_round);
		tvRound.setText(String.format(getString(R.string.round_what), currentRound));
		SortResultLinearLayout resultRow = view.findViewById(R.id.srl);
		resultRow.addItems(arr);
		resultRow.setHighLight(currentRound);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = getResources().getDimensionPixelSize(R.dimen.sort_result_child_top_margin);
		view.setLayoutParams(lp);
		resultContainer.addView(view);
		// Every row fades in over 2000 ms, whatever speed is chosen.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		anim.setDuration(2000);
		anim.start();
		// Posted so the scroll runs after the current message, once the new row has been added,
		// which brings the latest round into view.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	@Override
	public void onSortEnd() {
		startButton.setEnabled(true);
		flowLayout.enableDrag();
		randomButton.setEnabled(true);
		// Add is enabled again only if the number field has text.
		addButton.setEnabled(!TextUtils.isEmpty(numberInput.getText()));
		setSpeedEnabled(true);
		speedLocked = false;
	}

	@Override
	public void animEnd(View view) {
		// At speed 4 the sort thread is left waiting until next step is clicked.
		if (speed != 4) {
			handler.sendEmptyMessage(1);
		} else {
			nextStepView.setEnabled(true);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				resumeSort();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The parent handles its own controls first; the cases below only add start and next step.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_start:
			Analytics.getInstance().onEvent(this, "insertion_sort_start_click");
			startSort();
			break;
		case R.id.tv_next_step:
			Analytics.getInstance().onEvent(this, "insertion_sort_next_click");
			// While a sort is running, next step wakes the sorter. Otherwise it starts a new sort
			// with the current input, which is how a manual run takes its first step.
			if (speedLocked) {
				resumeSort();
			} else {
				startSort();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the sort thread so it does not stay waiting after the activity is destroyed.
		stopSort();
	}

}
