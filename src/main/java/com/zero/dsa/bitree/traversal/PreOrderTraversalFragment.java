package com.zero.dsa.bitree.traversal;

import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.bitree.model.BiTree;

public class PreOrderTraversalFragment extends BaseTraversalFragment implements View.OnClickListener {

    @Override
    protected void startTraversal() {
        Analytics.getInstance().onEvent(getContext(), "bitree_preorder_traversal_start_click");
        // Lock the speed for the whole run; nextStep checks this flag to either advance the run or
        // start a new one.
        speedLocked = true;
        setSpeedEnabled(false);
        treeView.setAnimDuring(getAnimDuring());
        treeView.startPreOrderTraversal();
    }

    @Override
    protected void nextStep() {
        Analytics.getInstance().onEvent(getContext(), "bitree_preorder_traversal_next_click");
        if (speedLocked) {
            treeView.showNextStep();
        } else {
            startTraversal();
        }
    }

    @Override
    public void animEnd(View view) {
        if (isAdded()) {
            int nodeCount = treeView.getNodeCount();
            int stepLimit = treeView.getStepLimit();
            // While still within the tree, show the pre-order prefix for the steps taken. For
            // example, stepLimit 1 shows only its first character. Every speed except manual (4)
            // posts a message so stepping continues by itself.
            if (stepLimit <= nodeCount) {
                String s = biTree.getPreOrder();
                if (speed != 4) {
                    handler.sendEmptyMessage(BiTree.PRE_ORDER);
                }
                resultView.setText(String.format(getString(R.string.pre_order_traversal_is_what), s.substring(0, stepLimit)));
            } else {
                // Past the last node the run is over, so speed changes are allowed again and the
                // next click restarts.
                speedLocked = false;
                setSpeedEnabled(true);
            }
        }

    }

    @Override
    protected void onSpeedChanged(int speed) {
        super.onSpeedChanged(speed);
        // Key 4 keeps this screen's speed apart from the other traversal screens.
        SettingsStore.getInstance().putInt(4, this.speed);
    }

    @Override
    protected void initViews() {
        super.initViews();
        int speed = SettingsStore.getInstance().getInt(4);
        // Manual speed needs the next-step button, which the base class leaves disabled.
        if (speed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(speed);
    }

}
