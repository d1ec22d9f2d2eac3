package com.zero.dsa.bitree.traversal;

import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.bitree.model.BiTree;

public class LevelOrderTraversalFragment extends BaseTraversalFragment {

    @Override
    protected void startTraversal() {
        Analytics.getInstance().onEvent(getContext(), "bitree_levelorder_traversal_start_click");
        // Lock the speed for the whole run; nextStep reads this flag to decide between advancing
        // this run and restarting.
        speedLocked = true;
        setSpeedEnabled(false);
        treeView.setAnimDuring(getAnimDuring());
        treeView.startLevelOrderTraversal();
    }

    @Override
    protected void nextStep() {
        Analytics.getInstance().onEvent(getContext(), "bitree_levelorder_traversal_next_click");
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
            // While still within the tree, show the level-order prefix covering the steps taken.
            // For example, stepLimit 2 shows its first two characters. Every speed except manual
            // (4) posts a handler message to continue on its own.
            if (stepLimit <= nodeCount) {
                String s = biTree.getLevelOrder();
                if (speed != 4) {
                    handler.sendEmptyMessage(BiTree.LEVEL_ORDER);
                }
                resultView.setText(String.format(getString(R.string.level_order_traversal_is_what), s.substring(0, stepLimit)));
            } else {
                // Past the last node the run has ended, so speed changes are allowed again and the
                // next click restarts.
                speedLocked = false;
                setSpeedEnabled(true);
            }
        }
    }

    @Override
    protected void onSpeedChanged(int speed) {
        super.onSpeedChanged(speed);
        // Key 7 stores this screen's speed apart from the other traversal screens.
        SettingsStore.getInstance().putInt(7, this.speed);
    }

    @Override
    protected void initViews() {
        super.initViews();
        int speed = SettingsStore.getInstance().getInt(7);
        // In manual mode the next-step button must be usable at once; the base class disables it.
        if (speed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(speed);
    }

}
