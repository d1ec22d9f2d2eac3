package com.zero.dsa.bitree.traversal;

import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.bitree.model.BiTree;

public class PostOrderTraversalFragment extends BaseTraversalFragment {

    @Override
    protected void startTraversal() {
        Analytics.getInstance().onEvent(getContext(), "bitree_postorder_traversal_start_click");
        // Lock the speed for the whole run; nextStep uses this flag to either advance the current
        // run or start a new one.
        speedLocked = true;
        setSpeedEnabled(false);
        treeView.setAnimDuring(getAnimDuring());
        treeView.startPostOrderTraversal();
    }

    @Override
    protected void nextStep() {
        Analytics.getInstance().onEvent(getContext(), "bitree_postorder_traversal_next_click");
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
            // While still within the tree, show the post-order prefix for the steps taken. For
            // example, stepLimit 4 shows its first four characters. Every speed except manual (4)
            // posts a message so the animation keeps going.
            if (stepLimit <= nodeCount) {
                String s = biTree.getPostOrder();
                if (speed != 4) {
                    handler.sendEmptyMessage(BiTree.POST_ORDER);
                }
                resultView.setText(String.format(getString(R.string.post_order_traversal_is_what), s.substring(0, stepLimit)));
            } else {
                // Past the last node the run is finished, so unlock the speed and let the next
                // click begin again.
                speedLocked = false;
                setSpeedEnabled(true);
            }
        }
    }

    @Override
    protected void onSpeedChanged(int speed) {
        super.onSpeedChanged(speed);
        // Key 6 keeps this screen's speed apart from the other traversal screens.
        SettingsStore.getInstance().putInt(6, this.speed);
    }

    @Override
    protected void initViews() {
        super.initViews();
        int speed = SettingsStore.getInstance().getInt(6);
        // Manual speed needs the next-step button, which the base class leaves disabled.
        if (speed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(speed);
    }

}
