/*
 * Plays a fixed insertion-sort demo: the example array is drawn into a ZInsertionSortView, an
 * InsertionSorter runs it on a background task, and each insertion it reports is animated in the
 * view. The sort thread and the UI take turns. When an animation finishes, the view calls animEnd,
 * which posts message 1 to the handler, and the handler's resumeSort notifies the sorter so the
 * waiting sort thread goes on. The play button stays disabled from startSort until onSortEnd, and
 * onDestroy interrupts the sort thread.
 */
package com.zero.dsa.sort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.sort.algorithm.InsertionSorter;
import com.zero.dsa.sort.widget.ZInsertionSortView;
import com.zero.dsa.analytics.Analytics;

public class InsertionSortActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
		InsertionSorter.SortListener {

	private ZInsertionSortView sortView;
	private InsertionSorter sorter;
	private ImageView playButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_insertion_sort;
	}

	private void loadExample() {
		// Clearing first makes a replay start from the unsorted example instead of adding a second
		// set of items after the first.
		sortView.removeAllViews();
		// Reads the bubble_sort_example array resource; sortTask reads the same resource, so the
		// view and the sorter start from the same values.
		int[] arr = getResources().getIntArray(R.array.bubble_sort_example);
		for (int i = 0; i < arr.length; i++) {
			sortView.addItem(arr[i]);
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.insertion_sort);

		sortView = findViewById(R.id.zinsertion_example);
		sortView.setAnimEndListener(this);
		playButton = findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		loadExample();
		sorter = new InsertionSorter();

		findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
	}

	private void startSort() {
		// Disabled before the task is launched and enabled again only in onSortEnd, so this button
		// cannot start a second run over a running one.
		playButton.setEnabled(false);
		loadExample();
		TaskRunner.execute(sortTask);
	}

	/**
	 * Wakes the sort thread waiting on the sorter.
	 */
	private void resumeSort() {
		// Java requires the sorter's monitor to be held when calling notify, otherwise it throws
		// IllegalMonitorStateException.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSort() {
		// Guards against the sorter having no thread; if that thread is waiting on the sorter, the
		// interrupt ends the wait so the task does not stay blocked after the activity is gone.
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	private BackgroundTask sortTask = new BackgroundTask() {

		@Override
		public void run() {
			sorter.sort(getResources().getIntArray(R.array.bubble_sort_example), InsertionSortActivity.this);
		}

	};

	@Override
	public void onInsertInPlace(int index) {
		// An item that stays in place still gets an animation, from index to itself, so animEnd
		// fires and the sort resumes.
		sortView.startInsert(index, index);
	}

	@Override
	public void onInsert(int from, int to) {
		sortView.startInsert(from, to);
	}

	@Override
	public void onRoundEnd(int[] arr, int round) {
	}

	@Override
	public void onSortEnd() {
		playButton.setEnabled(true);
	}

	@Override
	public void animEnd(View view) {
		// Posting message 1 defers resumeSort to the handler instead of notifying from inside the
		// view's callback.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Created during the activity's construction on the main thread, so it uses the main looper;
	 * message 1 is the only code it acts on.
	 */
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
		switch (v.getId()) {
		case R.id.iv_play:
			Analytics.getInstance().onEvent(this, "insertion_sort_eg_play");
			startSort();
			break;
		case R.id.iv_code:
			Analytics.getInstance().onEvent(this, "insertion_sort_code");
			showCodePreview(R.string.insertion_sort, R.raw.insertion_sort_c, R.raw.insertion_sort_java);
			break;
		case R.id.tv_goto_simulator:
			startActivity(new Intent(this, InsertionSortSimulatorActivity.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the background sort so it does not keep waiting or reporting into a destroyed
		// activity.
		stopSort();
	}

}
