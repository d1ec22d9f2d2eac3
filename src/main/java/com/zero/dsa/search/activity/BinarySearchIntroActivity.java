/*
 * Plays an animated binary search for 23 over the example integer array shown in a ZSearchView. A
 * play tap disables the button and runs playTask through TaskRunner, which calls searcher.search
 * with this activity as listener. Each onStep moves the view's markers; when the view's animations
 * end, animEnd posts message 1 to the handler, and notifySearcher notifies on the searcher's
 * monitor. onSearchEnd re-enables play, and onDestroy interrupts any recorded search thread.
 */
package com.zero.dsa.search.activity;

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
import com.zero.dsa.search.algorithm.BinarySearcher;
import com.zero.dsa.search.widget.ZSearchView;

public class BinarySearchIntroActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener,
        BinarySearcher.SearchListener {

    private ZSearchView searchView;
    private ImageView playButton;

    private BinarySearcher searcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binary_search_intro;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.binary_search);
        searchView = findViewById(R.id.zsearch_example);
        searchView.setAnimEndListener(this);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
        searcher = new BinarySearcher();
        loadExample();
    }

    /**
     * Clears children first because addItem numbers each item from the current child count plus
     * one, so a reload restarts the index labels at 1.
     */
    private void loadExample() {
        searchView.removeAllViews();
        int[] nums = getResources().getIntArray(R.array.search_example);
        for (int i = 0; i < nums.length; i++) {
            searchView.addItem(nums[i]);
        }
    }

    @Override
    public void onSearchEnd() {
        // The searcher's end-of-search callback, the only place in this class that enables the
        // play button.
        playButton.setEnabled(true);
    }

    @Override
    public void loadAdmobBanner() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code:
                Analytics.getInstance().onEvent(this, "binary_search_code");
                showCodePreview(R.string.binary_search, R.raw.binary_search_c, R.raw.binary_search_java);
                break;
            case R.id.iv_play:
                Analytics.getInstance().onEvent(this, "binary_search_eg_play");
                startPlayback();
                break;
            default:
                break;
        }
    }

    private void startPlayback() {
        // Disabled so a second tap cannot start another task on the same searcher and view.
        // The searcher's end callback, onSearchEnd, re-enables it after a run.
        playButton.setEnabled(false);
        TaskRunner.execute(playTask);
    }

    BackgroundTask playTask = new BackgroundTask() {
        @Override
        public void run() {
            int[] data = getResources().getIntArray(R.array.search_example);
            // The keyword is set before the search starts, so the view's hint compares each mid
            // value against the same target the searcher receives.
            int target = 23;
            searchView.setKeyword(target);
            searcher.search(data, target, BinarySearchIntroActivity.this);
        }
    };

    // Wakes the waiting search thread once the step animation has finished
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                notifySearcher();
            }
        }
    };

    @Override
    public void animEnd(View view) {
        // Posted as a message instead of notifying directly, so notifySearcher runs on the looper
        // of the thread that created the handler along with this activity.
        handler.sendEmptyMessage(1);
    }

    private void notifySearcher() {
        // Java requires holding the searcher's monitor to call notify, or it throws
        // IllegalMonitorStateException; notify wakes at most one thread waiting on that monitor.
        synchronized (searcher) {
            searcher.notify();
        }
    }

    @Override
    public void onStep(int low, int mid, int high, int value) {
        // Passes the searcher's indices and the value at mid to the view, which starts the shift
        // animation whose chain ends in animEnd.
        searchView.moveIndices(low, mid, high, value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSearch();
    }

    private void stopSearch() {
        // getThread is null when no search thread is recorded; if that thread is blocked in wait,
        // interrupt makes the call throw InterruptedException there.
        if (searcher.getThread() != null) {
            searcher.getThread().interrupt();
        }
    }
}
