/*
 * Animates two stack algorithms step by step: turning an infix token list into postfix, and
 * evaluating that postfix. Each play button starts a BackgroundTask that hands the tokens to
 * PostfixConverter or EvaluateSolver together with a listener. The listener updates text,
 * highlights the tokens handled so far and animates a ZStackView. After each step the worker is
 * woken by a notify on its own object, sent through a Handler. That message is sent when a stack
 * animation ends (animEnd), or after a 200 delay for a plain output. The step counters and the
 * output builder are shared between the callbacks and the refresh methods, and each button press
 * resets them.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.ExpressionEvaluator;
import com.zero.dsa.stack.algorithm.EvaluateSolver;
import com.zero.dsa.stack.algorithm.PostfixConverter;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.Arrays;
import java.util.List;

public class ExpressionParsingActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener {
    private TextView postfixExpressionView, evaluateDisplay, finalResultView;
    private ZStackView evaluateStackView;
    private ImageView evaluateButton;

    private TextView originView, postfixDisplay, postfixResultView;
    private ZStackView postfixStackView;
    private ImageView postfixButton;

    /**
     * Postfix output built across converter callbacks: each onOutput or onPopOutput appends one
     * token, separated by single spaces, and a new run empties it.
     */
    private StringBuilder postfixBuilder = new StringBuilder();

    private PostfixConverter postfixConverter;
    private EvaluateSolver evaluator;
    /**
     * Count of tokens handled so far in each animation, used as the end index of subList when
     * highlighting. postfixStep rises in onPush, onBracketMatched and onOutput but not in
     * onPopOutput; evaluateStep rises once per pushed operand or applied operator. Both must stay
     * at or below their list's size, since subList throws beyond it.
     */
    private int postfixStep, evaluateStep;

    /**
     * Interrupts each worker thread that exists; a thread blocked in wait on its worker object
     * gets InterruptedException. getThread() may return null, and that worker is then skipped.
     */
    private void interruptWorkers() {
        if (evaluator.getThread() != null) {
            evaluator.getThread().interrupt();
        }
        if (postfixConverter.getThread() != null) {
            postfixConverter.getThread().interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interruptWorkers();
    }

    /**
     * Wakes the converter after plain outputs and after any postfix stack animation.
     */
    private static final int MESSAGE_WAKE_CONVERTER = 1;
    /**
     * A separate message code lets handleMessage tell which worker to wake.
     */
    private static final int MESSAGE_WAKE_EVALUATOR = MESSAGE_WAKE_CONVERTER + 1;

    // Wakes the converter thread waiting for the current animation step.
    private void notifyPostfixConverter() {
        // Object.notify must be called while holding that object's monitor, or it throws
        // IllegalMonitorStateException; it wakes one thread waiting on that same object.
        synchronized (postfixConverter) {
            postfixConverter.notify();
        }
    }

    // Wakes the evaluator thread waiting for the current animation step.
    private void notifyEvaluator() {
        synchronized (evaluator) {
            evaluator.notify();
        }
    }

    private BackgroundTask postfixTask = new BackgroundTask() {

        @Override
        public void run() {
            // The example tokens are read from the resource array on every run, so each play
            // starts from the same input.
            String[] arrays = getResources().getStringArray(R.array.reserve_polish_example);
            List<String> expressions = Arrays.asList(arrays);
            postfixConverter.convert(expressions, new PostfixConverter.ConvertListener() {

                @Override
                public void onPush(String item) {
                    postfixStep++;
                    // When the stack view reports the end of its animation, animEnd wakes the
                    // converter for its next step.
                    postfixStackView.push(item);
                    refreshPostfixView();
                }

                @Override
                public void onPopOutput(String operator, String cause) {
                    // Adds a space only when text is already present: with "1 2" in the builder,
                    // appending "+" gives "1 2 +".
                    postfixBuilder.append(postfixBuilder.length() > 0 ? " " : "").append(operator);
                    postfixResultView.setText(String.format(getString(R.string.postfix_result_what), postfixBuilder));
                    refreshPostfixView();

                    // An empty cause pops at once. Otherwise the explanation is shown
                    // first, and the pop waits for that animation to end.
                    if (TextUtils.isEmpty(cause)) {
                        postfixStackView.animatePop();
                    } else {
                        postfixDisplay.setText(String.format(getString(R.string.postfix_explain), operator, cause));
                        // 3000 / 10 * 6 is integer arithmetic: 300 * 6 = 1800, the duration passed
                        // for the explanation highlight. The pop starts only after that, and its
                        // animation end wakes the converter.
                        ViewHelper.startColorAnimation(ExpressionParsingActivity.this, postfixDisplay, 3000 / 10 * 6, new AnimEndListener() {
                            @Override
                            public void animEnd(View view) {
                                postfixStackView.animatePop();
                            }
                        });
                    }

                }

                @Override
                public void onBracketMatched() {
                    // A matched bracket counts as one handled token, so the step advances. The
                    // message is shown for 1800 before the stack's top is popped.
                    postfixStep++;
                    postfixDisplay.setText(getString(R.string.bracket_match));
                    refreshPostfixView();
                    ViewHelper.startColorAnimation(ExpressionParsingActivity.this, postfixDisplay, 3000 / 10 * 6, new AnimEndListener() {
                        @Override
                        public void animEnd(View view) {
                            postfixStackView.animatePop();
                        }
                    });
                }

                @Override
                public void onOutput(String operand) {
                    postfixStep++;
                    postfixBuilder.append(postfixBuilder.length() > 0 ? " " : "").append(operand);
                    postfixResultView.setText(String.format(getString(R.string.postfix_result_what), postfixBuilder));
                    refreshPostfixView();
                    // No stack animation runs for a plain operand, so no animEnd would arrive; the
                    // delayed message wakes the converter after 200 instead.
                    handler.sendEmptyMessageDelayed(MESSAGE_WAKE_CONVERTER, 200);
                }

                @Override
                public void onFinish() {
                    // The play button stays disabled from onClick until here, and the explanation
                    // line is hidden once the run ends.
                    postfixButton.setEnabled(true);
                    postfixDisplay.setVisibility(View.GONE);
                }
            });
        }
    };

    private BackgroundTask evaluateTask = new BackgroundTask() {

        @Override
        public void run() {
            String[] arrays = getResources().getStringArray(R.array.reserve_polish_example);
            // The evaluator works on the postfix list made from the same example, the same list
            // refreshEvaluateView highlights.
            final List<String> postfix = ExpressionEvaluator.toPostfix(Arrays.asList(arrays));
            evaluator.evaluate(postfix, new EvaluateSolver.EvaluateListener() {

                @Override
                public void onOperate(int leftOperand, int rightOperand, String operator) {
                    evaluateStep++;
                    refreshEvaluateView();
                    // The result is computed here both for the explanation text and for the value
                    // pushed after the animation.
                    final int result = ExpressionEvaluator.calculate(leftOperand, rightOperand, operator);
                    evaluateDisplay.setText(String.format(getString(R.string.operator_format), leftOperand, operator, rightOperand, result));
                    ViewHelper.startColorAnimation(ExpressionParsingActivity.this, evaluateDisplay, 3000 / 10 * 6, new AnimEndListener() {
                        @Override
                        public void animEnd(View view) {
                            // Two pops remove the operands and one push adds the result, leaving
                            // the stack one item shorter. The stack view's animation end then
                            // wakes the evaluator through animEnd.
                            evaluateStackView.pop();
                            evaluateStackView.pop();

                            evaluateStackView.push(String.valueOf(result));
                        }
                    });
                }

                @Override
                public void onPush(String operand) {
                    evaluateStep++;
                    refreshEvaluateView();
                    evaluateStackView.push(operand);
                }

                @Override
                public void onFinish() {
                    evaluateButton.setEnabled(true);
                    evaluateDisplay.setVisibility(View.GONE);
                    // The final value is recomputed from the whole postfix list, not read from the
                    // stack view.
                    finalResultView.setText(String.format(getString(R.string.result_what), ExpressionEvaluator.evaluate(postfix)));
                }
            });
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every notify runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WAKE_CONVERTER:
                    notifyPostfixConverter();
                    break;
                case MESSAGE_WAKE_EVALUATOR:
                    notifyEvaluator();
                    break;
            }
        }

    };

    /**
     * Re-reads the example and highlights its first postfixStep tokens. With five tokens and
     * postfixStep 2, the first two tokens, joined by ListUtils.join, are passed to highlight
     * within the full line.
     */
    private void refreshPostfixView() {
        String[] arrays = getResources().getStringArray(R.array.reserve_polish_example);
        List<String> expressions = Arrays.asList(arrays);
        List<String> postfixExpressions = expressions.subList(0, postfixStep);

        SpanTextBuilder calculateTextBuilder = new SpanTextBuilder(this, String.format(getString(R.string.origin_what), ListUtils.join(expressions)));
        calculateTextBuilder.color(R.color.text_color_code_highlight).highlight(ListUtils.join(postfixExpressions));
        originView.setText(calculateTextBuilder.build());
    }

    /**
     * Works like refreshPostfixView, but over the postfix list and evaluateStep, so the postfix
     * line shows how far the evaluator has got.
     */
    private void refreshEvaluateView() {
        String[] arrays = getResources().getStringArray(R.array.reserve_polish_example);
        List<String> postfix = ExpressionEvaluator.toPostfix(Arrays.asList(arrays));
        List<String> postfixSubList = postfix.subList(0, evaluateStep);

        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this, String.format(getString(R.string.postfix_result_what), ListUtils.join(postfix)));
        spanTextBuilder.color(R.color.text_color_code_highlight).highlight(ListUtils.join(postfixSubList));
        postfixExpressionView.setText(spanTextBuilder.build());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setTitleRes(R.string.expression_parsing);

        postfixExpressionView = findViewById(R.id.tv_postfix_expression);
        evaluateDisplay = findViewById(R.id.tv_postfix_evaluate_display);
        finalResultView = findViewById(R.id.tv_final_result);
        evaluateStackView = findViewById(R.id.zstack_postfix_evaluate);
        evaluateStackView.setAnimEndListener(this);
        evaluateButton = findViewById(R.id.iv_postfix_evaluate);
        evaluateButton.setOnClickListener(this);

        originView = findViewById(R.id.tv_origin);
        postfixDisplay = findViewById(R.id.tv_postfix_get_display);
        postfixResultView = findViewById(R.id.tv_postfix_result);
        postfixStackView = findViewById(R.id.zstack_get_postfix);
        postfixStackView.setAnimEndListener(this);
        postfixButton = findViewById(R.id.iv_get_postfix);
        postfixButton.setOnClickListener(this);

        findViewById(R.id.iv_code_postfix).setOnClickListener(this);
        findViewById(R.id.iv_code_evaluate).setOnClickListener(this);
        findViewById(R.id.tv_goto_simulator).setOnClickListener(this);

        String[] arrays = getResources().getStringArray(R.array.reserve_polish_example);
        List<String> expressions = Arrays.asList(arrays);
        List<String> postfixExpressions = ExpressionEvaluator.toPostfix(expressions);

        // The starting texts carry no highlight; the refresh methods replace them with highlighted
        // spans once steps begin.
        originView.setText(ListUtils.join(expressions));
        postfixExpressionView.setText(ListUtils.join(postfixExpressions));
        // Both workers exist only after init; interruptWorkers and the notify methods dereference
        // them.
        postfixConverter = new PostfixConverter();
        evaluator = new EvaluateSolver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expression_parsing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_simulator:
                startActivity(new Intent(this, ExpressionParsingSimulatorActivity.class));
                break;
            case R.id.iv_code_evaluate:
                Analytics.getInstance().onEvent(this, "arithmetic_expression_eg_postfix_evaluate_code");
                showCodePreview(R.string.evaluation, R.raw.expression_parsing_calculate_c, R.raw.expression_parsing_calculate_java);
                break;
            case R.id.iv_code_postfix:
                Analytics.getInstance().onEvent(this, "arithmetic_expression_eg_postfix_get_code");
                showCodePreview(R.string.to_postfix, R.raw.expression_parsing_to_postfix_c, R.raw.expression_parsing_to_postfix_java);
                break;
            case R.id.iv_postfix_evaluate:
                Analytics.getInstance().onEvent(this, "arithmetic_expression_eg_postfix_evaluate_play");
                // Clears the previous run's stack before starting; the button stays disabled until
                // onFinish.
                evaluateStackView.removeAllViews();
                TaskRunner.execute(evaluateTask);
                evaluateButton.setEnabled(false);
                evaluateStep = 0;
                break;
            case R.id.iv_get_postfix:
                Analytics.getInstance().onEvent(this, "arithmetic_expression_eg_postfix_get_play");
                postfixStackView.removeAllViews();
                TaskRunner.execute(postfixTask);
                postfixButton.setEnabled(false);

                // Empties the output and its text, so the new run's callbacks append to an empty
                // builder.
                postfixBuilder.delete(0, postfixBuilder.length());
                postfixResultView.setText(String.format(getString(R.string.postfix_result_what), postfixBuilder));
                postfixStep = 0;
                break;
        }
    }

    @Override
    public void animEnd(View view) {
        // Both stack views share this listener, so the view id picks which worker to wake. Posting
        // through the handler runs the notify on the main thread.
        switch (view.getId()) {
            case R.id.zstack_get_postfix:
                handler.sendEmptyMessage(MESSAGE_WAKE_CONVERTER);
                break;
            case R.id.zstack_postfix_evaluate:
                handler.sendEmptyMessage(MESSAGE_WAKE_EVALUATOR);
                break;
        }
    }
}
