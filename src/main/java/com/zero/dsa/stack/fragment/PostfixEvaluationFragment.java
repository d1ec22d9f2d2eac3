/*
 * Animates the evaluation of an arithmetic expression in postfix form on a stack, one token at a
 * time. startEvaluation runs a task that hands the postfix list to EvaluateSolver. The solver
 * calls onPush for each operand, onOperate for each operator and onFinish at the end. Each step
 * highlights the tokens handled so far and animates the stack. When the stack animation ends,
 * animEnd either notifies the evaluator through the handler at automatic speeds, or at speed 4
 * (manual) enables the next-step button. speedLocked marks a run in progress.
 */
package com.zero.dsa.stack.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.ExpressionEvaluator;
import com.zero.dsa.stack.algorithm.EvaluateSolver;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后缀算数表达式求值
 */
public class PostfixEvaluationFragment extends BaseExpressionFragment implements AnimEndListener, EvaluateSolver.EvaluateListener {
    private TextView postfixView, displayView, resultView, startButton;
    private ZStackView stackView;
    private EvaluateSolver evaluator;
    /**
     * Number of postfix tokens reported so far, which refreshPostfix highlights; it must not
     * exceed the token count.
     */
    private int stepIndex;
    /**
     * Message 1, sent from animEnd, resumes the evaluation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    resumeEvaluation();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Converts and evaluates off the UI thread. The evaluator reports each token through onPush and
     * onOperate.
     */
    private BackgroundTask evaluationTask = new BackgroundTask() {
        @Override
        public void run() {
            List<String> postfixExpression = ExpressionEvaluator.toPostfix(expression);
            evaluator.evaluate(postfixExpression, PostfixEvaluationFragment.this);
        }
    };

    /**
     * With no expression entered it only shows a hint. Otherwise it resets the step count, result
     * and stack, locks the speed controls and sets speedLocked, so that nextStep and onFinish see
     * an active run.
     */
    private void startEvaluation() {
        if (expression == null) {
            ToastUtils.showToast(getContext(), R.string.input_expression_tips);
        } else {
            stepIndex = 0;
            startButton.setEnabled(false);
            setSpeedEnabled(false);
            resultView.setText("");
            stackView.removeAllViews();
            stackView.setAnimDuring(getManualStepDuration());
            TaskRunner.execute(evaluationTask);
            speedLocked = true;
        }
    }

    /**
     * In manual mode the first tap starts a run if none is active, which posts its first step by
     * itself. Each later tap wakes the worker for one step.
     */
    private void nextStep() {
        if (!speedLocked) {
            startEvaluation();
        } else {
            resumeEvaluation();
        }
    }

    /**
     * notify needs the evaluator's monitor, hence the synchronized block.
     */
    private void resumeEvaluation() {
        synchronized (evaluator) {
            evaluator.notify();
        }
    }

    /**
     * Run on destroy so that a worker left waiting on the evaluator is interrupted; skipped when
     * getThread returns null.
     */
    private void interruptEvaluation() {
        if (evaluator.getThread() != null) {
            evaluator.getThread().interrupt();
        }
    }

    @Override
    public void onFinish() {
        // The isAdded checks in these callbacks skip all view work once the fragment has left its
        // activity, since getString and the views need it attached.
        if (isAdded()) {
            speedLocked = false;
            setSpeedEnabled(true);
            startButton.setEnabled(true);
            displayView.setVisibility(View.GONE);
            // The result comes from evaluating the whole postfix list again, not from the stack
            // view; speed and start are then unlocked so a new run can begin.
            List<String> postfixExpression = ExpressionEvaluator.toPostfix(expression);
            int result = ExpressionEvaluator.evaluate(postfixExpression);
            resultView.setText(String.format(getString(R.string.result_what), result));
        }
    }

    @Override
    public void onOperate(int left, int right, String operator) {
        if (isAdded()) {
            stepIndex++;
            refreshPostfix();
            // Shows left, operator, right and the result of calculate. After the color animation
            // ends, the two operands are popped and the result is pushed, and the stack's own
            // animation end then reaches animEnd.
            final int result = ExpressionEvaluator.calculate(left, right, operator);
            displayView.setText(String.format(getString(R.string.operator_format),
                    left, operator, right, result));
            // Next-step stays disabled while this step animates; in manual mode animEnd enables it
            // again.
            nextStepButton.setEnabled(false);
            ViewHelper.startColorAnimation(getContext(), displayView,
                    getStepDuration(), new AnimEndListener() {
                        @Override
                        public void animEnd(View view) {
                            stackView.pop();
                            stackView.pop();
                            stackView.push(String.valueOf(result));
                        }
                    });
        }
    }

    @Override
    public void onPush(String operand) {
        if (isAdded()) {
            stepIndex++;
            refreshPostfix();
            // The end of the push animation arrives at animEnd, which moves the run on.
            stackView.push(operand);
            nextStepButton.setEnabled(false);
        }
    }

    private void refreshPostfix() {
        // Rebuilds the postfix list on each call and highlights its first stepIndex tokens: with
        // postfix 3 4 + and stepIndex 2, tokens 3 and 4 are highlighted. subList throws
        // IndexOutOfBoundsException if stepIndex exceeds the list size.
        List<String> postfixExpression = ExpressionEvaluator.toPostfix(expression);
        List<String> steps = postfixExpression.subList(0, stepIndex);
        SpanTextBuilder builder = new SpanTextBuilder(getContext(),
                String.format(getString(R.string.postfix_result_what),
                        ListUtils.join(postfixExpression)));
        builder.color(R.color.text_color_code_highlight).highlight(ListUtils.join(steps));
        postfixView.setText(builder.build());
    }

    @Override
    public void animEnd(View view) {
        // Speeds 1 to 3 resume on their own; manual speed 4 waits for the next-step tap instead.
        if (speed != 4) {
            handler.sendEmptyMessage(1);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    protected void onSpeedChanged(int speed) {
        // Maps speeds 1 to 4 to a label for the analytics event; any other value sends an empty
        // attribute map.
        Map<String, String> attrs = new HashMap<>();
        switch (speed) {
            case 1:
                attrs.put("speed", "slow");
                break;
            case 2:
                attrs.put("speed", "medium");
                break;
            case 3:
                attrs.put("speed", "fast");
                break;
            case 4:
                attrs.put("speed", "manual");
                break;
            default:
                break;
        }
        Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_evaluate_select_speed", attrs);
        // Key 2 must match the key read by getInt(2) in initViews.
        SettingsStore.getInstance().putInt(2, this.speed);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_input:
                Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_evaluate_input");
                openExpressionInput();
                break;
            case R.id.tv_next_step:
                Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_evaluate_next");
                nextStep();
                break;
            case R.id.tv_start:
                Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_evaluate_start");
                startEvaluation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interruptEvaluation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    protected void initViews() {
        super.initViews();
        originView = (TextView) findView(R.id.tv_origin);
        postfixView = (TextView) findView(R.id.tv_postfix);
        displayView = (TextView) findView(R.id.tv_display);
        resultView = (TextView) findView(R.id.tv_result);
        stackView = (ZStackView) findView(R.id.zstack_evaluate);
        stackView.setAnimEndListener(this);
        inputButton = (TextView) findView(R.id.tv_input);
        startButton = (TextView) findView(R.id.tv_start);
        nextStepButton = (TextView) findView(R.id.tv_next_step);
        // Stays disabled unless the saved speed below is manual or a step ends in manual mode.
        nextStepButton.setEnabled(false);
        inputButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        modeView.setText(R.string.speed);
        evaluator = new EvaluateSolver();
        // Restores the speed that onSpeedChanged saved under key 2; speed 4 is manual, so the
        // next-step button starts enabled.
        int savedSpeed = SettingsStore.getInstance().getInt(2);
        if (savedSpeed == 4) {
            nextStepButton.setEnabled(true);
        }
        setSpeed(savedSpeed);
    }
}
