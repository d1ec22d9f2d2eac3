/*
 * Lets the user merge-sort their own numbers, advancing automatically or step by step at speed 4.
 * startSort checks the input, locks the controls, sets the view's insert and merge durations from
 * the speed, and runs MergeSorter on a background task. Highlights, merges and inserts are shown
 * in the ZMergeSortView, and onRoundEnd appends a fading row with the array after each round. When
 * an animation ends, speeds other than 4 wake the sorter through the handler, while speed 4
 * enables next step and waits for the user's click. speedLocked marks a running sort, and
 * onSortEnd clears it and unlocks the controls.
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
import com.zero.dsa.sort.algorithm.MergeSorter;
import com.zero.dsa.sort.widget.SortResultLinearLayout;
import com.zero.dsa.sort.widget.ZMergeSortView;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;

public class MergeSortSimulatorActivity extends SortInputActivity implements View.OnClickListener, AnimEndListener,
		MergeSorter.MergeSortListener {

	private ScrollView scrollView;
	private ZMergeSortView sortView;
	private LinearLayout resultContainer;
	private TextView startButton;
	private MergeSorter sorter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_merge_sort_simulator;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.merge_sort_simulator);
		scrollView = findViewById(R.id.scroll_view);
		
		sortView = findViewById(R.id.zmerge);
		sortView.setAnimEndListener(this);
		resultContainer = findViewById(R.id.ll_sort_result);
		startButton = findViewById(R.id.tv_start);
		startButton.setOnClickListener(this);
		sorter = new MergeSorter();
		// The speed is read from settings key 12. At speed 4 next step starts enabled so a click
		// can begin the sort.
		int currentSpeed = SettingsStore.getInstance().getInt(12);
		if (currentSpeed == 4) {
			nextStepView.setEnabled(true);
		}
		setSpeed(currentSpeed);
	}

	@Override
	protected void onSpeedChanged(int newSpeed) {
		// Saves the newly chosen speed under key 12, the key init reads back.
		SettingsStore.getInstance().putInt(12, newSpeed);
	}

	private void startSort() {
		// At least five items are required; with fewer, only the tips toast is shown and nothing
		// is locked or started.
		if (flowLayout.getDragItemManager().getItems().size() < 5) {
			ToastUtils.showToast(this, R.string.sort_input_limit_tips);
			return;
		}
		AppUtils.hideKeyboard(this, numberInput);
		startButton.setEnabled(false);
		addButton.setEnabled(false);
		randomButton.setEnabled(false);
		// These controls stay disabled until onSortEnd, so the input and durations cannot change
		// during a run.
		setSpeedEnabled(false);

		resultContainer.removeAllViews();
		sortView.setItems(getInputValues());
		// Both durations are fixed at start from the speed; for example, speed 3 gives inserts of
		// 400 ms and merges of 500 ms.
		sortView.setInsertAnimDuring(getInsertDuration());
		sortView.setMergeAnimDuring(getMergeDuration());
		TaskRunner.execute(sortTask);
		flowLayout.disableDrag();
		// Set once the task is launched; the next-step click reads it to decide between resuming
		// and starting.
		speedLocked = true;
	}

	private BackgroundTask sortTask = new BackgroundTask() {

		@Override
		public void run() {
			sorter.sort(getInputValues(), MergeSortSimulatorActivity.this);
		}

	};

	/**
	 * Speed 1 gives 800 ms and speed 2 gives 600 ms, while speeds 3 and 4 give 400 ms; any other
	 * value keeps the 600 ms default.
	 */
	private int getInsertDuration() {
		int during = 600;
		switch (speed) {
		case 1:
			during = 800;
			break;
		case 2:
			during = 600;
			break;
		case 3:
			during = 400;
			break;
		case 4:
			during = 400;
			break;
		}
		return during;
	}

	/**
	 * Speed 1 gives 1000 ms and speed 2 gives 800 ms, while speeds 3 and 4 give 500 ms; any other
	 * value keeps the 800 ms default.
	 */
	private int getMergeDuration() {
		int during = 800;
		switch (speed) {
		case 1:
			during = 1000;
			break;
		case 2:
			during = 800;
			break;
		case 3:
			during = 500;
			break;
		case 4:
			during = 500;
			break;
		}
		return during;
	}

	/**
	 * Wakes the sort thread waiting on the sorter.
	 */
	private void resumeSort() {
		// Java requires the sorter's monitor to be held when calling notify.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSort() {
		// Guards against the sorter having no thread; the interrupt ends a wait on the sorter
		// after the activity is gone.
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	@Override
	public void onHighlight(int low, int high) {
		// Unlike onMerge and onInsert, a highlight leaves the next-step button as it is.
		sortView.highlightRange(low, high);
	}

	@Override
	public void onRoundEnd(int[] arr, int round) {
		// For example, after round 3 a row is appended whose label is built from round_what with
		// 3, listing arr as reported for that round.
		View view = LayoutInflater.from(this).inflate(R.layout.include_sort_result_item_layout, null);
		TextView tvRound = view.findViewById(R.id.tv_round);
		tvRound.setText(String.format(getString(R.string.round_what), round));
		SortResultLinearLayout resultRow = view.findViewById(R.id.srl);
		resultRow.addItems(arr);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = getResources().getDimensionPixelSize(R.dimen.sort_result_child_top_margin);
		view.setLayoutParams(lp);
		resultContainer.addView(view);
		// Rows fade in over 2000 ms, whatever speed is chosen.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		anim.setDuration(2000);
		anim.start();
		// Posted so the scroll runs after the current message, once the new row has been added,
		// showing the latest round.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}

		});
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
	public void onClick(View v) {
		// The parent handles its own controls first; only start and next step are added here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_start:
			Analytics.getInstance().onEvent(this, "merge_sort_start_click");
			startSort();
			break;
		case R.id.tv_next_step:
			Analytics.getInstance().onEvent(this, "merge_sort_next_click");
			// While a sort is running, next step wakes the sorter; otherwise it starts a new sort,
			// which is how a manual run takes its first step.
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
		// Interrupts the sort thread so it does not outlive the activity.
		stopSort();
	}

	@Override
	public void onMerge(int[] arr) {
		sortView.startMerge(arr);
		// Disabled while the merge animates; in manual mode animEnd enables it again for the next
		// step.
		nextStepView.setEnabled(false);
	}

	@Override
	public void onInsert(int slot, int value) {
		sortView.startInsert(slot, value);
		// Disabled while the insert animates, so the user cannot resume before animEnd.
		nextStepView.setEnabled(false);
	}

}
