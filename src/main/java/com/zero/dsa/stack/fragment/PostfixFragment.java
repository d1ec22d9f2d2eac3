/*
 * Animates infix-to-postfix conversion: a PostfixConverter runs on a background task and reports
 * each step through ConvertListener callbacks, which update the highlighted input, the growing
 * postfix string and a ZStackView. Between steps the converter blocks until wakeConverter notifies
 * it. In speed 4, labelled manual in onSpeedChanged, the Next button wakes it; other speeds wake
 * it from a Handler after a delay or when a stack animation ends. speedLocked marks a run in
 * progress and is cleared in onFinish. initViews must run before any conversion because it creates
 * the converter.
 */
package com.zero.dsa.stack.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.algorithm.PostfixConverter;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.HashMap;
import java.util.List;

public class PostfixFragment extends BaseExpressionFragment implements View.OnClickListener,
        AnimEndListener, PostfixConverter.ConvertListener {

    private TextView displayText;
    private TextView postfixText;
    private TextView startButton;
    private ZStackView stackView;
    /**
     * Number of expression tokens consumed so far; refreshOrigin highlights exactly this many
     * leading tokens.
     */
    private int tokenCount;
    private PostfixConverter converter;
    /**
     * Accumulates the postfix result across callbacks; startConversion empties it before each run.
     */
    private StringBuilder postfixBuilder = new StringBuilder();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; message 1 is the only one handled and wakes the converter.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    wakeConverter();
            }
        }
    };

    /**
     * Resets the result and token count, locks the start button and speed controls until onFinish,
     * and hands the conversion to TaskRunner so the blocking converter does not run on this
     * thread.
     */
    private void startConversion() {
        if (expression == null) {
            ToastUtils.showToast(getContext(), R.string.input_expression_tips);
        } else {
            postfixBuilder.delete(0, postfixBuilder.length());
            startButton.setEnabled(false);
            setSpeedEnabled(false);
            tokenCount = 0;
            stackView.setAnimDuring(getManualStepDuration());
            TaskRunner.execute(
                    convertTask);
            // Once this is set, nextStep treats further presses as wake-ups rather than new runs.
            speedLocked = true;
        }
    }

    /**
     * With no run in progress the Next button behaves like Start.
     */
    private void nextStep() {
        if (!speedLocked) {
            startConversion();
        } else {
            wakeConverter();
        }
    }

    // The converter thread waits on itself between steps
    private void wakeConverter() {
        // notify requires holding the converter's monitor; without this block it throws
        // IllegalMonitorStateException.
        synchronized (converter) {
            converter.notify();
        }
    }

    private void stopConverter(){
        // Interrupting the thread breaks it out of a pending wait.
        if(converter.getThread()!=null){
            converter.getThread().interrupt();
        }
    }


    private void refreshOrigin() {
        // tokenCount must not exceed the expression size, or subList throws. Example: for tokens
        // 3, +, 4 with tokenCount 2, the first two tokens are highlighted inside the full joined
        // expression.
        List<String> originItems = expression.subList(0, tokenCount);
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext(),
                String.format(getString(R.string.origin_what),
                        ListUtils.join(expression)));
        spanTextBuilder.color(R.color.text_color_code_highlight).highlight(ListUtils.join(
                originItems));
        originView.setText(spanTextBuilder.build());
    }

    private BackgroundTask convertTask = new BackgroundTask() {

        @Override
        public void run() {
            converter.convert(expression, PostfixFragment.this);
        }

    };

    /**
     * Each callback returns early once the fragment is detached, because getString and getContext
     * need an attached fragment.
     */
    @Override
    public void onBracketMatched() {
        if (!isAdded()) {
            return;
        }
        // A matched bracket consumes one input token; Next stays disabled until the explanation
        // animation and the following pop finish, after which animEnd continues the run.
        tokenCount++;
        displayText.setText(getString(R.string.bracket_match));
        refreshOrigin();
        nextStepButton.setEnabled(false);
        ViewHelper.startColorAnimation(getContext(), displayText, getStepDuration(),
                new AnimEndListener() {

                    @Override
                    public void animEnd(View view) {
                        stackView.animatePop();
                    }
                });
    }

    @Override
    public void onOutput(final String item) {
        if (!isAdded()) {
            return;
        }
        tokenCount++;
        // Items are space-separated: appending 4 to "3" gives "3 4", and the first item gets no
        // leading space.
        postfixBuilder.append(postfixBuilder.length() > 0 ? " " : "").append(item);
        postfixText.setText(String.format(getString(R.string.postfix_result_what), postfixBuilder));
        refreshOrigin();
        // Outside manual mode the converter is woken after 200 ms; in manual mode it stays blocked
        // until Next is pressed.
        if(speed != 4){
            uiHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void onPopOutput(String operator, String cause) {
        if (!isAdded()) {
            return;
        }
        // A popped operator consumes no input token, so tokenCount is unchanged and the highlight
        // does not move.
        postfixBuilder.append(postfixBuilder.length() > 0 ? " " : "").append(operator);
        postfixText.setText(String.format(getString(R.string.postfix_result_what), postfixBuilder));
        refreshOrigin();
        // An empty cause pops without an explanation. Otherwise the explanation animates first
        // and the pop follows.
        if (TextUtils.isEmpty(cause)) {
            nextStepButton.setEnabled(false);
            stackView.animatePop();
        } else {
            displayText.setText(String.format(getString(R.string.postfix_explain),
                    operator,
                    cause));
            nextStepButton.setEnabled(false);
            ViewHelper.startColorAnimation(getContext(), displayText, getStepDuration(),
                    new AnimEndListener() {

                        @Override
                        public void animEnd(View view) {
                            stackView.animatePop();
                        }
                    });
        }
    }

    /**
     * Runs when a ZStackView push or pop animation ends; automatic runs resume here at once, while
     * manual runs re-enable Next.
     */
    @Override
    public void animEnd(View view) {
        if (speed != 4) {
            uiHandler.sendEmptyMessage(1);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    public void onFinish() {
        if (!isAdded()) {
            return;
        }
        // Undoes the locks set in startConversion; clearing speedLocked makes the next Next press
        // start a fresh run.
        startButton.setEnabled(true);
        setSpeedEnabled(true);
        displayText.setVisibility(View.GONE);
        speedLocked = false;
    }

    @Override
    public void onPush(String item) {
        if (!isAdded()) {
            return;
        }
        // A push consumes one input token; its animation ends in animEnd.
        tokenCount++;
        nextStepButton.setEnabled(false);
        stackView.push(item);
        refreshOrigin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_postfix;
    }

    @Override
    protected void initViews() {
        super.initViews();
        originView = (TextView) findView(R.id.tv_origin);
        displayText = (TextView) findView(R.id.tv_display);
        postfixText = (TextView) findView(R.id.tv_postfix);
        stackView = (ZStackView) findView(R.id.zstack_evaluate);
        stackView.setAnimEndListener(this);

        inputButton = (TextView) findView(R.id.tv_input);
        startButton = (TextView) findView(R.id.tv_start);
        nextStepButton = (TextView) findView(R.id.tv_next_step);
        nextStepButton.setEnabled(false);

        inputButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        // The converter exists only from here on, and wakeConverter and stopConverter dereference
        // it.
        converter = new PostfixConverter();
        // Restores the speed saved under key 3 by onSpeedChanged; in manual mode Next is enabled
        // at once because Next can also start a run.
        int lastSpeed = SettingsStore.getInstance().getInt(3);
        if(lastSpeed == 4){
            nextStepButton.setEnabled(true);
        }
        setSpeed(lastSpeed);
    }

    @Override
    protected void onSpeedChanged(int speed) {
        HashMap<String, String> map = new HashMap<String, String>();
        switch (speed) {
            case 1:
                map.put("speed", "slow");
                break;
            case 2:
                map.put("speed", "medium");
                break;
            case 3:
                map.put("speed", "fast");
                break;
            case 4:
                map.put("speed", "manual");
                break;
        }
        Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_get_select_speed", map);
        // Persists the speed field under the key initViews reads back.
        SettingsStore.getInstance().putInt(3, this.speed);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_input:
                Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_get_input");
                openExpressionInput();
                break;
            case R.id.tv_start:
                Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_get_start");
                startConversion();
                break;
            case R.id.tv_next_step:
                Analytics.getInstance().onEvent(getContext(), "ae_simulator_postfix_get_next");
                nextStep();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the background conversion so it does not stay blocked waiting for a notify.
        stopConverter();
    }
}
