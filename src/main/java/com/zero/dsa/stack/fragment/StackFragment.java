/*
 * Demonstrates a stack on a ZStackView: it adds example items, then pushes and pops with animation
 * on button presses. Both buttons stay disabled from the start of a push or pop until animEnd, so
 * a new operation cannot start mid-animation.
 */
package com.zero.dsa.stack.fragment;

import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.BaseFragment;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ToastUtils;

public class StackFragment extends BaseFragment implements View.OnClickListener, AnimEndListener {

    private TextView popButton;
    private TextView pushButton;
    private ZStackView stackView;

    private void loadExamples() {
        String[] items = getResources().getStringArray(R.array.stack_example_items);
        for (String item : items) {
            stackView.addItem(ListUtils.formatItem(getContext(), item));
        }
    }

    /**
     * Labels follow the stack depth rather than a counter: with three items the pushed label is
     * "a4", and after a pop the same label returns on the next push.
     */
    private void pushItem() {
        int count = stackView.getChildCount();
        // Ten items is the limit; beyond it only a toast is shown.
        if (count >= 10) {
            ToastUtils.showToast(getContext(), R.string.stack_full_tips);
        } else {
            count += 1;
            String item = "a" + count;
            stackView.push(ListUtils.formatItem(getContext(), item));
            popButton.setEnabled(false);
            pushButton.setEnabled(false);
        }
    }

    private void popItem() {
        // Popping an empty stack does nothing and keeps the buttons enabled, because no animation
        // would re-enable them.
        if (stackView.getChildCount() == 0) {
            // ignore
            return;
        } else {
            stackView.animatePop();
            popButton.setEnabled(false);
            pushButton.setEnabled(false);
        }
    }

    @Override
    public void animEnd(View view) {
        popButton.setEnabled(true);
        pushButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stack;
    }

    @Override
    protected void initViews() {
        stackView = (ZStackView) findView(R.id.zstackview);
        stackView.setAnimEndListener(this);
        pushButton = (TextView) findView(R.id.tv_push);
        popButton = (TextView) findView(R.id.tv_pop);
        pushButton.setOnClickListener(this);
        popButton.setOnClickListener(this);
        loadExamples();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_push:
                Analytics.getInstance().onEvent(getContext(), "stack_push_eg");
                pushItem();
                break;
            case R.id.tv_pop:
                Analytics.getInstance().onEvent(getContext(), "stack_pop_eg");
                popItem();
                break;
        }
    }
}
