/*
 * Animates, step by step, the conversion of a decimal number to another radix by repeated
 * division; subclasses supply the radix and the result label. startConversion validates the typed
 * number and starts a background task. That task calls NumberSolver.convert with this fragment as
 * listener. The solver reports each division through showDivisionStep, each output digit through
 * showDigit, and the end through onConversionFinished. When the stack view's animation ends, it
 * posts message 1 to a Handler, which notifies the conversionModel monitor so that a worker
 * waiting on it can go on.
 */
package com.zero.dsa.stack.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.BaseFragment;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.algorithm.NumberSolver;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConversionFragment extends BaseFragment implements View.OnClickListener,
        AnimEndListener, NumberSolver.NumberSolverListener {
    protected EditText inputEdit;
    protected TextView limitTipsView, originView, currentView, displayView, resultView, startButton;
    protected ZStackView stackView;
    protected NumberSolver conversionModel;
    protected StringBuilder digits;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; message 1 is the only one acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    resumeCalculation();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * notify must be called while holding the monitor of conversionModel, hence the synchronized
     * block; it wakes one thread waiting on that object.
     */
    private void resumeCalculation() {
        synchronized (conversionModel) {
            conversionModel.notify();
        }
    }

    /**
     * Interrupting lets a worker blocked in wait on conversionModel leave through
     * InterruptedException when the fragment is destroyed; the null check covers the case where
     * getThread returns null.
     */
    private void interruptCalculation() {
        if (conversionModel.getThread() != null) {
            conversionModel.getThread().interrupt();
        }
    }

    /**
     * Reads the input text again on the worker thread; startConversion runs this task only after
     * its checks have passed.
     */
    private BackgroundTask calculationTask = new BackgroundTask() {
        @Override
        public void run() {
            int num = Integer.parseInt(inputEdit.getText().toString());
            conversionModel.convert(num, getRadix(), BaseConversionFragment.this);
        }
    };

    protected abstract int getTitleRes();

    protected abstract int getRadix();

    /**
     * Caps input at the radix to the eighth power: 256 for binary, 16777216 for octal. For hex,
     * 16^8 is 4294967296, which does not fit in an int, so the cast yields Integer.MAX_VALUE. Only
     * values above the cap are rejected.
     */
    protected int getMaxInputValue() {
        return (int) Math.pow(getRadix(), 8);
    }

    /**
     * Logs the attempt before validating, so empty and rejected inputs are counted too. Checks run
     * in order: empty, then not a valid number, then too large.
     */
    protected void startConversion() {
        AppUtils.hideKeyboard(getContext(), inputEdit);
        String num = inputEdit.getText().toString();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("number", num);
        attributes.put("system", String.valueOf(getRadix()));
        Analytics.getInstance().onEvent(getContext(), "number_conversion_simulator_start", attributes);
        if (TextUtils.isEmpty(num)) {
            ToastUtils.showToast(getContext(), R.string.input_number_tips);
        } else if (!ListUtils.isValidNumber(num)) {
            ToastUtils.showToast(getContext(), R.string.invalid_input_number);
        } else if (Integer.parseInt(num) > getMaxInputValue()) {
            ToastUtils.showToast(getContext(), R.string.input_number_too_large);
        } else {
            originView.setText(String.format(getString(R.string.number_what), num));
            // Clears digits from the previous run so the result line starts empty before showDigit
            // appends to it.
            digits.delete(0, digits.length());
            resultView.setText(String.format(getString(getTitleRes()), digits.toString()));
            TaskRunner.execute(calculationTask);
            // Stays disabled until onConversionFinished is called, so two conversions cannot run
            // at once.
            startButton.setEnabled(false);
        }
    }

    @Override
    public void showDivisionStep(int dividend, int divisor, String remainder) {
        // Example: dividend 13 and divisor 2 give quotient 6, and the text reads 13 / 2 = 6, then
        // 13 % 2 = 1. Here %1$d and %2$d reuse their arguments, and %% prints a percent sign.
        int quotient = dividend / divisor;
        String divisionStep = String.format("%1$d / %2$d = %3$d \n%1$d %% %2$d = %4$s",
                dividend, divisor, quotient, remainder);
        displayView.setText(divisionStep);
        currentView.setText(String.format(getString(R.string.current_what), quotient));
        ViewHelper.startColorAnimation(getContext(), displayView, 1500, null);
        stackView.setAnimDuring(1500);
        stackView.push(remainder);
    }

    /**
     * Posts a message instead of notifying directly, so the resume runs on the handler's thread
     * after the animation callback returns.
     */
    @Override
    public void animEnd(View view) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void showDigit(String digit) {
        // Each pop takes the top remainder as its digit is appended, so digits come out in the
        // reverse of the order in which the remainders were pushed.
        stackView.setAnimDuring(800);
        stackView.animatePop();
        digits.append(digit);
        resultView.setText(String.format(getString(getTitleRes()), digits.toString()));
    }

    @Override
    public void onConversionFinished() {
        startButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                startConversion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interruptCalculation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_conversion;
    }

    @Override
    protected void initViews() {
        inputEdit = (EditText) findView(R.id.et_num);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startConversion();
                    handled = true;
                }
                return handled;
            }
        });
        limitTipsView = (TextView) findView(R.id.tv_num_limit_tips);
        originView = (TextView) findView(R.id.tv_origin);
        currentView = (TextView) findView(R.id.tv_current);
        displayView = (TextView) findView(R.id.tv_display);
        resultView = (TextView) findView(R.id.tv_result);
        stackView = (ZStackView) findView(R.id.zstack_number_conversion);
        stackView.setAnimEndListener(this);
        startButton = (TextView) findView(R.id.tv_start);
        startButton.setOnClickListener(this);

        conversionModel = new NumberSolver();
        digits = new StringBuilder();
        SpanTextBuilder builder = new SpanTextBuilder(getContext());
        builder.append(getString(R.string.number_conversion_limit_tips));
        // Builds the limit hint as its text followed by the radix raised to 8, the same bound that
        // getMaxInputValue computes.
        builder.append(ListUtils.createPowerText(getContext(), String.valueOf(getRadix()), "8"));
        limitTipsView.setText(builder.build());
    }
}
