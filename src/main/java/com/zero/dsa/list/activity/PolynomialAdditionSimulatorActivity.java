/*
 * Runs an animated walk-through of adding two polynomials, P1 and P2. Each polynomial is set
 * either by PolynomialInputActivity, which returns its text to onActivityResult, or by a random
 * generator. Starting a run parses both texts, hands the terms to PolynomialAdditionView and runs
 * a background task that gives them to PolynomialAnimator. The animator reports each step through
 * callbacks such as onCombine, each of which starts the matching view animation. When that
 * animation ends, animEnd either wakes the animator at once or, in step mode (speed 4), waits for
 * the next step button. The speedLocked flag and the disabled controls mark a run from
 * startSimulation until onAdditionEnd.
 */
package com.zero.dsa.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.base.SpeedSelectActivity;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.list.model.PolynomialAnimator;
import com.zero.dsa.list.model.PolynomialTerm;
import com.zero.dsa.list.model.PolynomialUtil;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.list.widget.PolynomialAdditionView;
import com.zero.dsa.ui.GuideHelper;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.widget.GuideView;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.HashMap;
import java.util.LinkedList;

public class PolynomialAdditionSimulatorActivity extends SpeedSelectActivity implements View.OnClickListener, PolynomialAnimator.PolynomialAnimatorListener, AnimEndListener {
    private TextView p1Label;
    private TextView p2Label;
    private TextView p1Text;
    private TextView p2Text;
    private ImageView p1EditButton;
    private ImageView p1RandomButton;
    private ImageView p2EditButton;
    private ImageView p2RandomButton;
    private PolynomialAdditionView polynomialView;
    private TextView resultText;
    private TextView startButton;

    private PolynomialAnimator animator;
    private GuideView editGuide;
    private GuideView randomGuide;

    /**
     * Created during field setup on the thread that builds the activity, so message 1 from animEnd
     * is handled on that thread's looper rather than inside the view's callback; no other message
     * code is acted on.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                wakeAnimation();
            }
        }
    };

    /**
     * Raw expression texts as typed or generated; they stay null until set, and startSimulation
     * refuses to run while either is empty.
     */
    private String p1Expression;
    private String p2Expression;

    /**
     * Locks both inputs, the start button and speed selection while a run is in progress.
     * onAdditionEnd turns them back on.
     */
    private void setControlsEnabled(boolean enabled) {
        p1Label.setEnabled(enabled);
        p1Text.setEnabled(enabled);
        p1EditButton.setEnabled(enabled);
        p1RandomButton.setEnabled(enabled);
        p2Label.setEnabled(enabled);
        p2Text.setEnabled(enabled);
        p2EditButton.setEnabled(enabled);
        p2RandomButton.setEnabled(enabled);
        startButton.setEnabled(enabled);
        setSpeedEnabled(enabled);
    }

    /**
     * Shows the hints only while GuideHelper reports them unshown: the edit hint first, and
     * tapping it swaps to the random hint.
     */
    private void initGuides() {
        if (!GuideHelper.isPolynomialGuideShown(this)) {
            editGuide = GuideHelper.showPolynomialGuide(this,p1EditButton,getString(R.string.polynomial_simulator_guide_edit),new GuideView.GuideCallback(){
                @Override
                public void onGuideClick() {
                    editGuide.dismiss();
                    // randomGuide is assigned below before editGuide.show(), so it is already set
                    // by the time this click callback can run.
                    randomGuide.show();
                }
            });
            randomGuide = GuideHelper.showPolynomialGuide(this,p1RandomButton,getString(R.string.polynomial_simulator_guide_random),new GuideView.GuideCallback(){
                @Override
                public void onGuideClick() {
                    randomGuide.dismiss();
                }
            });
            editGuide.show();
            // Marked as soon as the first hint appears, so leaving before tapping through still
            // counts as shown.
            GuideHelper.markPolynomialGuideShown(this);
        }
    }


    /**
     * Request code 1 here and 2 in openP2Editor tell onActivityResult which polynomial the reply
     * belongs to; the current text is passed so the editor starts from it.
     */
    private void openP1Editor() {
        Intent intent = new Intent(this,PolynomialInputActivity.class);
        intent.putExtra("polynomial_edit",p1Expression);
        startActivityForResult(intent,1);
    }

    private void openP2Editor() {
        Intent intent = new Intent(this,PolynomialInputActivity.class);
        intent.putExtra("polynomial_edit",p2Expression);
        startActivityForResult(intent,2);
    }

    /**
     * Run through TaskRunner, it parses the texts again, so the animator gets lists from separate
     * parseTerms calls from the ones the view holds; startAddition receives this activity as its
     * listener.
     */
    private BackgroundTask simulationTask = new BackgroundTask() {
        @Override
        public void run() {
            LinkedList<PolynomialTerm> poly1 = PolynomialUtil.parseTerms(p1Expression);
            LinkedList<PolynomialTerm> poly2 = PolynomialUtil.parseTerms(p2Expression);
            animator.startAddition(poly1,poly2,PolynomialAdditionSimulatorActivity.this);
        }
    };

    /**
     * Analytics fire on every press, even when a polynomial is missing; for example, P1 set to
     * 3x^2 and P2 empty logs "3x^2---".
     */
    private void startSimulation() {
        HashMap<String,String> analyticsParams = new HashMap<String,String>();
        analyticsParams.put("two_polynomials",
                (TextUtils.isEmpty(p1Expression)?"":p1Expression)+"---"+(TextUtils.isEmpty(p2Expression)?"":p2Expression));
        analyticsParams.put("speed",getSpeedName());
        Analytics.getInstance().onEvent(this,"polynomial_addition_simulator_start",analyticsParams);

        if (!TextUtils.isEmpty(p1Expression) && !TextUtils.isEmpty(p2Expression)) {
            LinkedList<PolynomialTerm> poly1 = PolynomialUtil.parseTerms(p1Expression);
            LinkedList<PolynomialTerm> poly2 = PolynomialUtil.parseTerms(p2Expression);
            polynomialView.setTerms(poly1,poly2);
            polynomialView.setAnimDuring(getAnimDelay());
            TaskRunner.execute(simulationTask);
            // Controls stay off until onAdditionEnd, so neither text can change while the view and
            // the animator work from their parsed terms.
            setControlsEnabled(false);
            resultText.setText("");
            // Marks a run as in progress; nextStep and onAdditionEnd rely on this flag.
            speedLocked = true;
        } else {
            ToastUtils.showToast(this, R.string.need_two_polynomials_tips);
        }
    }

    private void nextStep() {
        // In step mode the first press starts the run, which posts its first step by itself. Only
        // later presses wake the worker: a wake on the first press could release it before its
        // first step has been animated.
        if (!speedLocked) {
            startSimulation();
        } else {
            wakeAnimation();
        }
    }

    // Speed 1 uses a longer delay, speed 3 a shorter one; the rest keep the default.
    private int getAnimDelay() {
        // For example, speed 2 keeps 1600, as does any value other than 1 or 3.
        int delay = 1600;
        switch (speed) {
            case 1:
                delay = 2200;
                break;
            case 3:
                delay = 1000;
                break;
        }
        return delay;
    }

    // Lets the animator thread waiting on the animator continue to its next step.
    private void wakeAnimation() {
        synchronized (animator) {
            animator.notify();
        }
    }

    /**
     * When getWorkerThread returns null there is nothing to interrupt and the call does nothing.
     */
    private void stopAnimation() {
        if (animator.getWorkerThread() != null) {
            animator.getWorkerThread().interrupt();
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.polynomial_addition_simulator);
        p1Label = findViewById(R.id.tv_p1_label);
        p1Text = findViewById(R.id.tv_p1);
        p1EditButton = findViewById(R.id.iv_p1_edit);
        p1EditButton.setOnClickListener(this);
        p1RandomButton = findViewById(R.id.iv_p1_random);
        p1RandomButton.setOnClickListener(this);
        p2Label = findViewById(R.id.tv_p2_label);
        p2Text = findViewById(R.id.tv_p2);
        p2EditButton = findViewById(R.id.iv_p2_edit);
        p2EditButton.setOnClickListener(this);
        p2RandomButton = findViewById(R.id.iv_p2_random);
        p2RandomButton.setOnClickListener(this);
        resultText = findViewById(R.id.tv_result);
        startButton = findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        polynomialView = findViewById(R.id.polynomial_addition_view);
        polynomialView.setAnimEndListener(this);
        // One animator per activity; its monitor is the one wakeAnimation notifies.
        animator = new PolynomialAnimator();
        initGuides();

        // Restores the speed that onSpeedChanged saved under key 0.
        int currentSpeed = SettingsStore.getInstance().getInt(0);
        // Speed 4 is step-by-step: the next step button drives the animation.
        if (currentSpeed == 4) {
            nextStepView.setEnabled(true);
        }
        setSpeed(currentSpeed);
    }

    /**
     * Called by the view after each step animation. Outside step mode the wake goes through
     * uiHandler; in step mode the next step button is re-enabled, since each step callback
     * disabled it. The result line is rebuilt every time from the view's result list, so it shows
     * the view's result after every step.
     */
    @Override
    public void animEnd(View view) {
        if (speed != 4) {
            uiHandler.sendEmptyMessage(1);
        } else {
            nextStepView.setEnabled(true);
        }
        LinkedList<PolynomialTerm> poly3 = polynomialView.getItemLinkedListResult();
        SpanTextBuilder spanBuilder = new SpanTextBuilder(this);
        spanBuilder.append("P3 = ").append(PolynomialUtil.formatTerms(poly3));
        resultText.setText(spanBuilder.build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polynomial_addition_simulator;
    }

    @Override
    protected void onSpeedChanged(int newSpeed) {
        // Stored under key 0, the same key init reads with getInt(0).
        SettingsStore.getInstance().putInt(0,speed);
    }

    /**
     * Like the other step callbacks, starts the matching view animation and disables the next step
     * button until animEnd re-enables it in step mode.
     */
    @Override
    public void onLeftToResult() {
        polynomialView.startLeftToResult();
        nextStepView.setEnabled(false);
    }

    @Override
    public void onCombine() {
        polynomialView.startCombine();
        nextStepView.setEnabled(false);
    }

    @Override
    public void onDrainLeft() {
        polynomialView.startDrainLeft();
        nextStepView.setEnabled(false);
    }

    @Override
    public void onDrainRight() {
        polynomialView.startDrainRight();
        nextStepView.setEnabled(false);
    }

    /**
     * Unlocks input and speed for a new run; the result text keeps whatever the last animEnd set.
     */
    @Override
    public void onAdditionEnd() {
        setControlsEnabled(true);
        speedLocked = false;
    }

    @Override
    public void onRightToResult() {
        polynomialView.startRightToResult();
        nextStepView.setEnabled(false);
    }

    /**
     * Any reply that carries data is taken, whatever resultCode is; the request code picks which
     * polynomial it replaces, and the shown text is reformatted from the new value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                p1Expression = data.getStringExtra("polynomial_result");
                p1Text.setText(PolynomialUtil.formatExpression(p1Expression));
            }else if (requestCode == 2) {
                p2Expression = data.getStringExtra("polynomial_result");
                p2Text.setText(PolynomialUtil.formatExpression(p2Expression));
            }
        }
    }

    /**
     * The random buttons replace the text directly with no editor round trip; the start and next
     * step buttons both log analytics before acting.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_p1_edit:
                openP1Editor();
                break;
            case R.id.iv_p1_random:
                Analytics.getInstance().onEvent(this,"polynomial_addition_simulator_random_click");
                p1Expression = PolynomialUtil.randomPolynomial();
                p1Text.setText(PolynomialUtil.formatExpression(p1Expression));
                break;
            case R.id.iv_p2_edit:
                openP2Editor();
                break;
            case R.id.iv_p2_random:
                Analytics.getInstance().onEvent(this,"polynomial_addition_simulator_random_click");
                p2Expression = PolynomialUtil.randomPolynomial();
                p2Text.setText(PolynomialUtil.formatExpression(p2Expression));
                break;
            case R.id.tv_start:
                startSimulation();
                break;
            case R.id.tv_next_step:
                Analytics.getInstance().onEvent(this,"polynomial_addition_simulator_next");
                nextStep();
                break;
        }
    }

    /**
     * Interrupts the worker after the base teardown so the animation thread is told to stop once
     * the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAnimation();
    }
}
