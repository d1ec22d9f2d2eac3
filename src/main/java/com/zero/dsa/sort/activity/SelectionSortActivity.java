/*
 * Plays a fixed selection sort example with fixed timing and links to the code preview and the
 * simulator. The play button reloads the example array into selectionView and starts sortTask,
 * whose sorter reports each step through SelectionSortListener. The sorter is woken 800 ms after a
 * compare or a skipped swap, or when a swap or min-scan animation ends through animEnd. The play
 * button stays disabled until onSortFinished.
 */
package com.zero.dsa.sort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.sort.algorithm.SelectionSorter;
import com.zero.dsa.sort.widget.ZSelectionSortView;

public class SelectionSortActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
		SelectionSorter.SelectionSortListener {

	private ZSelectionSortView		selectionView;
	private ImageView				playButton;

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
	 * Sorts the bubble_sort_example array, the same resource loadExample draws, so the view and
	 * the sorter start from identical values.
	 */
	private BackgroundTask			sortTask	= new BackgroundTask() {

													@Override
													public void run() {
														sorter.sort(getResources().getIntArray(R.array.bubble_sort_example),
																SelectionSortActivity.this);
													}
												};

	private SelectionSorter			sorter;

	private void loadExample() {
		// Clearing first keeps repeated plays from stacking items in the view.
		selectionView.removeAllViews();
		int[] arrays = getResources().getIntArray(R.array.bubble_sort_example);
		for (int i = 0; i < arrays.length; i++) {
			selectionView.addItem(arrays[i]);
		}
	}

	private void startExample() {
		// Disabled for the whole run, so a second sort thread cannot be started on the same
		// sorter.
		playButton.setEnabled(false);
		loadExample();
		TaskRunner.execute(sortTask);
	}

	private void resumeSorter() {
		// notify is only legal while holding the sorter's monitor.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSorter() {
		// Interrupts the sorter's thread, if it reports one, so it is not left waiting after the
		// activity is destroyed.
		if (sorter.getWorkerThread() != null) {
			sorter.getWorkerThread().interrupt();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_selection_sort;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.selection_sort);
		selectionView = findViewById(R.id.zselection_example);
		selectionView.setAnimEndListener(this);
		playButton = findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
		loadExample();
		sorter = new SelectionSorter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				Analytics.getInstance().onEvent(this, "selection_sort_eg_play");
				startExample();
				break;
			case R.id.iv_code:
				Analytics.getInstance().onEvent(this, "selection_sort_code");
				showCodePreview(R.string.selection_sort, R.raw.selection_sort_c, R.raw.selection_sort_java);
				break;
			case R.id.tv_goto_simulator:
				startActivity(new Intent(this, SelectionSortSimulatorActivity.class));
				break;
		}
	}

	@Override
	public void animEnd(View v) {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Comparisons have no animation, so a fixed 800 ms delayed message paces them instead of
	 * animEnd.
	 */
	@Override
	public void onCompare(int index) {
		selectionView.setHighLight(index);
		handler.sendEmptyMessageDelayed(1, 800);
	}

	@Override
	public void onSwapSkipped() {
		handler.sendEmptyMessageDelayed(1, 800);
	}

	/**
	 * No message is sent here: the sorter resumes through animEnd once the swap animation
	 * completes.
	 */
	@Override
	public void onSwap(int i, int j) {
		selectionView.startSwap(i, j);
	}

	@Override
	public void onSortFinished() {
		// Clears the highlight colors and re-enables play, which is the only place play becomes
		// usable again after a run.
		selectionView.resetColors();
		playButton.setEnabled(true);
	}

	@Override
	public void onMinScan(int index, int value) {
		selectionView.startMinScan(index, value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSorter();
	}

	@Override
	public void onRoundFinished(int[] values, int fixIndex) {

	}

}
