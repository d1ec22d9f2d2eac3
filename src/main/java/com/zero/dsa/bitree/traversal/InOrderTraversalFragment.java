package com.zero.dsa.bitree.traversal;

import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.bitree.model.BiTree;

public class InOrderTraversalFragment extends BaseTraversalFragment {

    @Override
    protected void startTraversal() {
        Analytics.getInstance().onEvent(getContext(), "bitree_inorder_traversal_start_click");
        // Lock the speed for the whole run; nextStep reads this flag to choose between stepping
        // the current run and starting a new one.
        speedLocked = true;
        setSpeedEnabled(false);
        treeView.setAnimDuring(getAnimDuring());
        treeView.startInOrderTraversal();
    }

    @Override
    protected void nextStep() {
        Analytics.getInstance().onEvent(getContext(), "bitree_inorder_traversal_next_click");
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
            // While still within the tree, show the part of the in-order string reached so far.
            // For example, stepLimit 3 shows its first three characters. At any speed but manual
            // (4), a handler message triggers the next step.
            if (stepLimit <= nodeCount) {
                String s = biTree.getInOrder();
                if (speed != 4) {
                    handler.sendEmptyMessage(BiTree.IN_ORDER);
                }
                resultView.setText(String.format(getString(R.string.in_order_traversal_is_what), s.substring(0, stepLimit)));
            } else {
                // Past the last node the run is over, so unlock the speed and let the next click
                // start a fresh traversal.
                speedLocked = false;
                setSpeedEnabled(true);
            }
        }
    }

    @Override
    protected void onSpeedChanged(int speed) {
        super.onSpeedChanged(speed);
        // Key 5 keeps this screen's speed separate from the other traversal screens.
        SettingsStore.getInstance().putInt(5, this.speed);
    }

    @Override
    protected void initViews() {
        super.initViews();
        int speed = SettingsStore.getInstance().getInt(5);
        // Manual speed needs the next-step button, which the base class leaves disabled.
        if (speed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(speed);
    }

}
