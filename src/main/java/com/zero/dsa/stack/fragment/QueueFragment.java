/*
 * Demonstrates a queue on a ZQueueView: it loads example items, then enqueues generated labels and
 * dequeues from the front on button presses. Both buttons are disabled while an enqueue or dequeue
 * animates and are re-enabled in animEnd, so a new operation cannot start mid-animation.
 */
package com.zero.dsa.stack.fragment;

import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.BaseFragment;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.widget.ZQueueView;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ToastUtils;

public class QueueFragment extends BaseFragment implements View.OnClickListener, AnimEndListener {

    private TextView deQueueButton;
    private TextView inQueueButton;
    private ZQueueView queueView;
    /**
     * Number used in the last generated label; it cycles through 1 to 9.
     */
    private int counter;

    private void loadExamples() {
        String[] items = getResources().getStringArray(R.array.queue_example_items);
        for (String item : items) {
            queueView.appendItem(ListUtils.formatItem(getContext(), item));
        }
        // Starting at 4 makes the first enqueue produce "a5".
        counter = 4;
    }

    private void enqueueItem() {
        // The queue holds at most nine items; a full queue only shows a toast.
        if (queueView.getChildCount() >= 9) {
            ToastUtils.showToast(getContext(), R.string.queue_full_tips);
        } else {
            // The counter wraps before use: from 9 it becomes 10, is reset to 1, and the label is
            // "a1".
            counter++;
            if (counter == 10) {
                counter = 1;
            }
            String item = "a" + counter;
            queueView.enqueue(ListUtils.formatItem(getContext(), item));
            inQueueButton.setEnabled(false);
            deQueueButton.setEnabled(false);
        }
    }

    private void dequeueItem() {
        // An empty queue leaves the buttons enabled, since no animation will run to call animEnd.
        if (queueView.getChildCount() == 0) {
            // ignore
            return;
        } else {
            queueView.dequeue();
            inQueueButton.setEnabled(false);
            deQueueButton.setEnabled(false);
        }
    }

    @Override
    public void animEnd(View view) {
        deQueueButton.setEnabled(true);
        inQueueButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    protected void initViews() {
        queueView = (ZQueueView) findView(R.id.zqueue);
        queueView.setAnimEndListener(this);
        inQueueButton = (TextView) findView(R.id.tv_in_queue);
        deQueueButton = (TextView) findView(R.id.tv_de_queue);
        deQueueButton.setOnClickListener(this);
        inQueueButton.setOnClickListener(this);
        loadExamples();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_in_queue:
                Analytics.getInstance().onEvent(getContext(), "queue_inqueue_eg");
                enqueueItem();
                break;
            case R.id.tv_de_queue:
                Analytics.getInstance().onEvent(getContext(), "queue_dequeue_eg");
                dequeueItem();
                break;
        }
    }

}
