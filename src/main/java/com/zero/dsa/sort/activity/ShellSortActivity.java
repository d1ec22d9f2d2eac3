/*
 * Plays a fixed shell sort example and links to its code preview and simulator. The play button
 * reloads the shell_sort_example array into shellView and starts sortTask on a background thread.
 * SortWorker reports gap changes, highlights and swaps through SortStepListener. A highlight is
 * followed by a 1200 ms delayed wake-up, and each animation end from shellView wakes the sorter at
 * once, so the sorter advances after the current step has been shown.
 */
package com.zero.dsa.sort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.sort.algorithm.SortWorker;
import com.zero.dsa.sort.widget.ZShellSortView;

public class ShellSortActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
		SortWorker.SortStepListener {

	private ZShellSortView	shellView;
	private SortWorker		sorter;

	private ImageView		playButton;

	private BackgroundTask	sortTask	= new BackgroundTask() {

											@Override
											public void run() {
												// Sorts the same array resource that loadExample
												// draws, so the view and the sorter start from
												// identical values.
												sorter.sort(getResources().getIntArray(R.array.shell_sort_example), ShellSortActivity.this);
											}
										};
	// Message 1 wakes up the waiting sorter thread for its next step
	private Handler			handler		= new Handler() {

											@Override
											public void handleMessage(android.os.Message msg) {
												super.handleMessage(msg);

												switch (msg.what) {
													case 1:
														resumeSorter();
														break;
												}
											};
										};

	private void loadExample() {
		// Clearing first keeps repeated plays from stacking items in the view.
		shellView.removeAllViews();
		int[] data = getResources().getIntArray(R.array.shell_sort_example);
		for (int i = 0; i < data.length; i++) {
			shellView.addItem(data[i]);
		}
	}

	private void startExample() {
		// Stays disabled until onSortFinished, so a second run cannot start on the same sorter.
		playButton.setEnabled(false);
		loadExample();
		TaskRunner.execute(sortTask);
	}

	private void resumeSorter() {
		// notify must be called while holding the sorter's monitor, otherwise Java throws
		// IllegalMonitorStateException.
		synchronized (sorter) {
			sorter.notify();
		}
	}

	private void stopSorter() {
		// Interrupting makes a sorter blocked in wait() throw InterruptedException, so it does not
		// keep waiting after the activity is destroyed; the null check skips this when no thread
		// is reported.
		if (sorter.getWorkerThread() != null) {
			sorter.getWorkerThread().interrupt();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shell_sort;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setTitleRes(R.string.shell_sort);
		playButton = findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		shellView = findViewById(R.id.zshell_example);
		shellView.setAnimEndListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
		sorter = new SortWorker();
		loadExample();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				Analytics.getInstance().onEvent(this, "shell_sort_eg_play");
				startExample();
				break;
			case R.id.iv_code:
				Analytics.getInstance().onEvent(this, "shell_sort_code");
				showCodePreview(R.string.shell_sort, R.raw.shell_sort_c, R.raw.shell_sort_java);
				break;
			case R.id.tv_goto_simulator:
				startActivity(new Intent(this, ShellSortSimulatorActivity.class));
				break;

		}
	}

	@Override
	public void animEnd(View v) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onGapChanged(int[] values, int gap) {
		shellView.applyGap(gap);
	}

	@Override
	public void onRoundFinished(int[] values, int round) {
	}

	@Override
	public void onIndexHighlighted(int[] values, int index) {
		shellView.setHighlightIndex(index);
		// A highlight has no animation of its own, so the sorter is resumed after a fixed 1200 ms.
		handler.sendEmptyMessageDelayed(1, 1200);
	}

	@Override
	public void onSwap(int[] values, int fromIndex, int toIndex) {
		// The values array is passed along with the indices; the sorter resumes through animEnd
		// when this animation ends.
		shellView.animateSwap(fromIndex, toIndex, values);
	}

	@Override
	public void onSortFinished() {
		playButton.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSorter();
	}

}
