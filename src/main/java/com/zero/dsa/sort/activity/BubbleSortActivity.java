/*
 * Plays bubble sort on a fixed example array, with a play button, a code preview and a link to the
 * simulator. Play reloads the example into the view and runs BubbleSorter as a background task.
 * Each sorter callback arrives on the main thread, updates the view and arranges a wake-up: after
 * a compare, a message delayed 800 ms; after a swap, the end of the swap animation. Both routes
 * send message 1, whose handler notifies the sorter. onDestroy interrupts the worker to end a run.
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
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.sort.algorithm.BubbleSorter;
import com.zero.dsa.sort.widget.ZBubbleSortView;

/**
 * Example screen that plays bubble sort on a fixed array. The sorter waits on its monitor between
 * steps. Swap animation ends and timed messages on the handler wake it.
 */
public class BubbleSortActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
		BubbleSorter.BubbleSortListener {

	private ZBubbleSortView	bubbleView;
	private ImageView		playButton;
	/**
	 * Also the lock that resumeSorter notifies on.
	 */
	private BubbleSorter	sorter;

	// Message 1 wakes up the waiting sorter thread for its next step
	private Handler			handler		= new Handler() {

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
	 * Sorts the same resource array the view was loaded with, so the indices in the callbacks
	 * match the view's cells.
	 */
	private BackgroundTask	sortTask	= new BackgroundTask() {

											@Override
											public void run() {
												sorter.sort(getResources().getIntArray(R.array.bubble_sort_example), BubbleSortActivity.this);
											}
										};

	private void loadExample() {
		// Resets the view to the unsorted example, so a replay starts from the beginning.
		bubbleView.setItems(getResources().getIntArray(R.array.bubble_sort_example));
	}

	/**
	 * Play stays disabled until onSortEnd, so a second run cannot start over the first.
	 */
	private void startExample() {
		playButton.setEnabled(false);
		loadExample();
		// sort blocks between steps, so it runs as a background task. On the main thread it would
		// block the very callbacks that resume it.
		TaskRunner.execute(sortTask);
	}

	private void resumeSorter() {
		// notify must hold the sorter's monitor, or it throws IllegalMonitorStateException. A
		// notify while no thread waits has no effect.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSorter() {
		// Null before any run. The interrupt makes sort stop without further callbacks.
		if (sorter.getSortThread() != null) {
			sorter.getSortThread().interrupt();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bubble_sort;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.bubble_sort);
		bubbleView = findViewById(R.id.zbubble_example);
		bubbleView.setAnimEndListener(this);
		playButton = findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
		loadExample();
		// Created once and reused by every run.
		sorter = new BubbleSorter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				Analytics.getInstance().onEvent(this, "bubble_sort_eg_play");
				startExample();
				break;
			case R.id.iv_code:
				Analytics.getInstance().onEvent(this, "bubble_sort_code");
				// Opens the code preview with the C and Java sources of bubble sort.
				showCodePreview(R.string.bubble_sort, R.raw.bubble_sort_c, R.raw.bubble_sort_java);
				break;
			case R.id.tv_goto_simulator:
				startActivity(new Intent(this, BubbleSortSimulatorActivity.class));
				break;
		}
	}

	@Override
	public void animEnd(View v) {
		// The only animation on this screen is a swap, so every animation end resumes the sorter.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onCompare(int i, int j) {
		bubbleView.setHighlight(i, j);
		// A compare plays no animation, so a fixed 800 ms message resumes the sorter.
		handler.sendEmptyMessageDelayed(1, 800);
	}

	@Override
	public void onSwap(int i, int j) {
		// No timed message is sent here; the sorter resumes through animEnd once the swap
		// animation finishes.
		bubbleView.startSwap(i, j);
	}

	/**
	 * The example shows no per-round rows.
	 */
	@Override
	public void onRoundEnd(int[] values, int round) {
	}

	@Override
	public void onSortEnd() {
		// -1 matches no cell.
		bubbleView.setHighlight(-1, -1);
		playButton.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts a sort still running, so the worker stops instead of posting callbacks to a
		// finished screen.
		stopSorter();
	}

}
