/*
 * Plays a fixed merge-sort demo built from the merge_sort_example array. A MergeSorter runs on a
 * background task and reports highlighted ranges, merges and inserts, which the ZMergeSortView
 * animates. Each finished animation calls animEnd, which posts message 1 to the main-thread
 * handler, and its resumeSort notifies the sorter so the waiting sort thread goes on. The play
 * button is off from startSort until onSortEnd, and onDestroy interrupts the sort thread.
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
import com.zero.dsa.sort.algorithm.MergeSorter;
import com.zero.dsa.sort.widget.ZMergeSortView;
import com.zero.dsa.analytics.Analytics;

public class MergeSortActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
		MergeSorter.MergeSortListener {

	private ZMergeSortView sortView;
	private MergeSorter sorter;
	private ImageView playButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_merge_sort_intro;
	}

	private void loadExample() {
		// Resets the view to the unsorted example, so a replay does not continue from the sorted
		// state.
		sortView.setItems(getExampleData());
	}

	/**
	 * Init for custom view.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.merge_sort);

		sortView = findViewById(R.id.zmerge_example);
		sortView.setAnimEndListener(this);
		playButton = findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		sorter = new MergeSorter();
		loadExample();
		findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
	}

	/**
	 * Start merge sort, use a background thread to run.
	 */
	private void startSort() {
		loadExample();
		// The task reads the example again through getExampleData, so the sorter and the view
		// start from the same values.
		TaskRunner.execute(sortTask);
		// Enabled again only in onSortEnd, so one run at a time is started from this button.
		playButton.setEnabled(false);
	}

	private BackgroundTask sortTask = new BackgroundTask() {
		@Override
		public void run() {
			sorter.sort(getExampleData(), MergeSortActivity.this);
		}
	};

	private int[] getExampleData() {
		return getResources().getIntArray(R.array.merge_sort_example);
	}

	/**
	 * Resume sort, waking the sort thread waiting on the sorter.
	 */
	private void resumeSort() {
		// Java requires the sorter's monitor to be held when calling notify, hence the
		// synchronized block.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	/**
	 * Stop sort by interrupting the sort thread.
	 */
	private void stopSort() {
		// Guards against the sorter having no thread; interrupting ends a wait on the sorter so
		// the task does not outlive the activity blocked.
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	/**
	 * Highlight the given range of data items.
	 */
	@Override
	public void onHighlight(int low, int high) {
		sortView.highlightRange(low, high);
	}

	@Override
	public void onMerge(int[] arr) {
		sortView.startMerge(arr);
	}

	@Override
	public void onInsert(int slot, int value) {
		sortView.startInsert(slot, value);
	}

	@Override
	public void onSortEnd() {
		playButton.setEnabled(true);
	}

	/**
	 * Resume sorting when an animation ends.
	 */
	@Override
	public void animEnd(View view) {
		// Defers resumeSort to the handler as message 1 instead of notifying from inside the
		// view's callback.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Created while the activity is built on the main thread, so messages are handled on the main
	 * looper; only code 1 is acted on.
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
			Analytics.getInstance().onEvent(this, "merge_sort_eg_play");
			startSort();
			break;
		case R.id.iv_code:
			Analytics.getInstance().onEvent(this, "merge_sort_code");
			showCodePreview(R.string.merge_sort, R.raw.merge_sort_c, R.raw.merge_sort_java);
			break;
		case R.id.tv_goto_simulator:
			startActivity(new Intent(this, MergeSortSimulatorActivity.class));
			break;
		}
	}

	/**
	 * The demo shows no per-round results, so this callback does nothing.
	 */
	@Override
	public void onRoundEnd(int[] arr, int currentRound) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the background sort so it stops with the activity.
		stopSort();
	}

}
