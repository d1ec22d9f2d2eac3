package com.zero.dsa.bitree.traversal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SpeedSelectFragment;
import com.zero.dsa.bitree.model.BiTree;
import com.zero.dsa.bitree.activity.BiTreeCreatorActivity;
import com.zero.dsa.bitree.widget.BiTreeView;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.ui.ToastUtils;

import java.util.HashMap;

/**
 * Shared screen for the four traversals. Subclasses choose which traversal to start and how a
 * next-step click behaves. This class owns the views, the auto-step handler and the tree.
 */
public abstract class BaseTraversalFragment extends SpeedSelectFragment implements View.OnClickListener, AnimEndListener {

    protected BiTreeView treeView;
    protected TextView resultView;
    protected TextView inputView;
    protected TextView startView;
    protected BiTree biTree;

    protected abstract void startTraversal();

    protected abstract void nextStep();

    /**
     * Speed 1 gives 1200 ms, 2 gives 800 ms and 3 gives 500 ms per step. Any other value,
     * including manual (4), falls back to 800 ms.
     */
    protected int getAnimDuring() {
        int animDuring = 800;
        switch (speed) {
            case 1:
                animDuring = 1200;
                break;
            case 2:
                animDuring = 800;
                break;
            case 3:
                animDuring = 500;
                break;
        }
        return animDuring;
    }

    // Automatic playback: every message advances the tree animation by one step
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code is never read, so the different codes sent by the subclasses all do
            // the same thing: advance one step.
            treeView.showNextStep();
        }
    };

    protected void openCreator() {
        // Unlock so that, once a new tree is in, the next click starts a fresh traversal. The
        // request goes through the host activity, so the result comes back to the activity, not to
        // this fragment.
        speedLocked = false;
        setSpeedEnabled(true);
        Intent intent = new Intent(getActivity(), BiTreeCreatorActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    public void setBiTree(BiTree biTree) {
        this.biTree = biTree;
        // Before initViews has run, only the field is stored; the old result text is cleared only
        // when the views exist.
        if (treeView != null) {
            resultView.setText("");
            treeView.setBiTree(this.biTree);
        }
    }

    @Override
    protected void onSpeedChanged(int speed) {
        HashMap<String, String> attrMap = new HashMap<>();
        // Any speed outside 1 to 4 still sends the event, with an empty attribute map.
        switch (speed) {
            case 3:
                attrMap.put("speed", "fast");
                break;
            case 2:
                attrMap.put("speed", "medium");
                break;
            case 1:
                attrMap.put("speed", "slow");
                break;
            case 4:
                attrMap.put("speed", "manual");
                break;
        }
        Analytics.getInstance().onEvent(getContext(), "bitree_traversal_select_speed", attrMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        HashMap<String, String> attrMap = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_start:
                // Both starting and stepping need a tree; without one, show a hint and do nothing.
                if (biTree == null) {
                    ToastUtils.showToast(getContext(), R.string.input_bitree_first_tips);
                    return;
                }
                startTraversal();
                break;
            case R.id.tv_input:
                Analytics.getInstance().onEvent(getContext(), "bitree_traversal_input_click");
                openCreator();
                break;
            case R.id.tv_next_step:
                if (biTree == null) {
                    ToastUtils.showToast(getContext(), R.string.input_bitree_first_tips);
                    return;
                }
                nextStep();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bitree_traversal;
    }

    @Override
    protected void initViews() {
        super.initViews();
        treeView = (BiTreeView) findView(R.id.btv);
        treeView.setAnimEndListener(this);
        resultView = (TextView) findView(R.id.tv_order_result);
        inputView = (TextView) findView(R.id.tv_input);
        inputView.setOnClickListener(this);
        startView = (TextView) findView(R.id.tv_start);
        startView.setOnClickListener(this);
        nextStepView = (TextView) findView(R.id.tv_next_step);
        nextStepView.setOnClickListener(this);
        // Disabled until a subclass restores manual speed and enables it.
        nextStepView.setEnabled(false);
    }

}
