/*
 * Plays a fixed quick-sort demo from the quick_sort_example array. A QuickSorter runs on a
 * background task and reports partitions, swaps and moves of the low and high markers to the
 * ZQuickSortView. After a swap animation the view calls animEnd, which posts message 1 so the
 * handler's resumeSort notifies the waiting sorter. Marker moves instead schedule that message
 * themselves after 800 ms. onSortEnd clears the highlight and re-enables play, and onDestroy
 * interrupts the sort thread.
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
import com.zero.dsa.sort.algorithm.QuickSorter;
import com.zero.dsa.sort.widget.ZQuickSortView;
import com.zero.dsa.analytics.Analytics;

public class QuickSortActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
		QuickSorter.QuickSortListener {

	private ZQuickSortView sortView;
	private QuickSorter sorter;
	private ImageView playButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_quick_sort_intro;
	}

	private void loadExample() {
		// Resets the view to the unsorted example, so a replay does not start from sorted values.
		sortView.setValues(getExampleData());
	}

	/**
	 * Init for custom view.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.quick_sort);

		sortView = findViewById(R.id.zquick_sort_view);
		sortView.setAnimEndListener(this);
		playButton = findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		sorter = new QuickSorter();
		loadExample();
		findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
	}

	/**
	 * Start quick sort, use a background thread to run.
	 */
	private void startSort() {
		loadExample();
		// The task reads the example again, so the sorter and the view begin from the same values.
		TaskRunner.execute(sortTask);
		// Enabled again only in onSortEnd, so this button starts one run at a time.
		playButton.setEnabled(false);
	}

	private BackgroundTask sortTask = new BackgroundTask() {
		@Override
		public void run() {
			sorter.sort(getExampleData(), QuickSortActivity.this);
		}
	};

	private int[] getExampleData() {
		return getResources().getIntArray(R.array.quick_sort_example);
	}

	/**
	 * Resume sort, waking the sort thread waiting on the sorter.
	 */
	private void resumeSort() {
		synchronized (sorter) {
			// Java requires the sorter's monitor to be held when calling notify.
			sorter.notify();
		}
	}

	/**
	 * Stop sort by interrupting the sort thread.
	 */
	private void stopSort() {
		if (sorter.getSortThread() != null) {
			// Ends a wait on the sorter so the background task does not stay blocked after the
			// activity is gone.
			sorter.getSortThread().interrupt();
		}
	}

	@Override
	public void onRoundEnd(int[] arr, int currentRound) {
	}

	@Override
	public void onSortEnd() {
		// Removes the last highlight so the finished array is left unmarked before play is offered
		// again.
		sortView.clearHighlight();
		playButton.setEnabled(true);
	}

	@Override
	public void animEnd(View view) {
		// Defers resumeSort to the handler as message 1 instead of notifying from inside the
		// view's callback.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Built while the activity is constructed on the main thread, so it runs on the main looper;
	 * only code 1 is handled.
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
			Analytics.getInstance().onEvent(this, "quick_sort_eg_play");
			startSort();
			break;
		case R.id.iv_code:
			Analytics.getInstance().onEvent(this, "quick_sort_code");
			showCodePreview(R.string.quick_sort, R.raw.quick_sort_c, R.raw.quick_sort_java);
			break;
		case R.id.tv_goto_simulator:
			startActivity(new Intent(this, QuickSortSimulatorActivity.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSort();
	}

	@Override
	public void onHighMoved(int index) {
		sortView.setHigh(index);
		// The resume is scheduled here with a fixed 800 ms delay rather than left to animEnd,
		// which gives the marker move time to be seen.
		handler.sendEmptyMessageDelayed(1, 800);
	}

	@Override
	public void onLowMoved(int low) {
		sortView.setLow(low);
		// The same 800 ms delayed resume as for the high marker.
		handler.sendEmptyMessageDelayed(1, 800);
	}

	@Override
	public void onPartition(int low, int high, int pivotIndex) {
		sortView.showPartition(low, high, pivotIndex);
	}

	@Override
	public void onSwap(int first, int second, int pivotIndex) {
		sortView.startSwap(first, second, pivotIndex);
	}

}
