/*
 * Shared base for the expression simulator pages. It holds the entered token list and the input,
 * next-step and origin views. It opens the expression input screen and maps the inherited speed
 * value to animation lengths.
 */
package com.zero.dsa.stack.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.DSAApplication;
import com.zero.dsa.base.SpeedSelectFragment;
import com.zero.dsa.stack.activity.ExpressionInputActivity;
import com.zero.dsa.ui.ListUtils;

import java.util.List;

public abstract class BaseExpressionFragment extends SpeedSelectFragment implements View.OnClickListener {
    protected TextView inputButton, nextStepButton, originView;
    protected List<String> expression;

    /**
     * Started through the host activity, so the result with request code 1 goes to the activity's
     * onActivityResult, not this fragment's.
     */
    protected void openExpressionInput() {
        Intent intent = new Intent(getActivity(), ExpressionInputActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Speed 1 is slowest at 2200 ms, speed 2 gives 1800, and speeds 3 and 4 share 1400; any other
     * value falls back to 1800.
     */
    protected int getStepDuration() {
        int duration;
        switch (speed) {
            case 1:
                duration = 2200;
                break;
            case 2:
                duration = 1800;
                break;
            case 3:
            case 4:
                duration = 1400;
                break;
            default:
                duration = 1800;
                break;
        }
        return duration;
    }

    /**
     * Same scale as getStepDuration but 600 ms shorter in each case: 1600, 1200, 800, and a
     * default of 1200.
     */
    protected int getManualStepDuration() {
        int duration;
        switch (speed) {
            case 1:
                duration = 1600;
                break;
            case 2:
                duration = 1200;
                break;
            case 3:
            case 4:
                duration = 800;
                break;
            default:
                duration = 1200;
                break;
        }
        return duration;
    }

    /**
     * Ignored while the fragment is not attached, so the expression is kept only when originView
     * can show it.
     */
    public void setExpression(List<String> expression) {
        if (getActivity() != null && isAdded()) {
            this.expression = expression;
            Resources resources = DSAApplication.getInstance().getResources();
            originView.setText(String.format(resources.getString(R.string.origin_what),
                    ListUtils.join(expression)));
        }
    }
}
