/*
 * Plays an animated addition of two example polynomials. The example strings are shown as
 * formatted text, parsed into PolynomialTerm lists, and handed to PolynomialAdditionView. A play
 * tap runs PolynomialAnimator through TaskRunner, and the animator reports each step through the
 * listener methods, which start the matching view animation. When an animation ends, animEnd
 * refreshes the P3 text from the view's result list and posts message 1. Its handler notifies on
 * the solver object, so a thread waiting there can continue. onAdditionEnd re-enables play, and
 * onDestroy interrupts the solver's worker thread.
 */
package com.zero.dsa.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.list.model.PolynomialAnimator;
import com.zero.dsa.list.model.PolynomialTerm;
import com.zero.dsa.list.model.PolynomialUtil;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.list.widget.PolynomialAdditionView;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.LinkedList;

public class PolynomialAdditionIntroActivity extends BannerAdActivity
        implements View.OnClickListener, PolynomialAnimator.PolynomialAnimatorListener, AnimEndListener {

    private TextView polyOneView;
    private TextView polyTwoView;
    private TextView resultView;
    private PolynomialAdditionView polynomialView;
    private LinkedList<PolynomialTerm> polyOneTerms;
    private LinkedList<PolynomialTerm> polyTwoTerms;
    private ImageView playButton;
    private PolynomialAnimator solver;
    /**
     * Reads polyOneTerms and polyTwoTerms when it runs, not when created, so it picks up the lists
     * re-parsed by startDemo.
     */
    private BackgroundTask solveTask = new BackgroundTask() {
        @Override
        public void run() {
            solver.startAddition(polyOneTerms, polyTwoTerms, PolynomialAdditionIntroActivity.this);
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.polynomial_addition);
        polyOneView = findViewById(R.id.tv_example_polynomial_1);
        polyTwoView = findViewById(R.id.tv_example_polynomial_2);
        resultView = findViewById(R.id.tv_example_polynomial_result);
        polynomialView = findViewById(R.id.polynomial_addition_view);
        polynomialView.setAnimEndListener(this);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
        findViewById(R.id.tv_goto_simulator).setOnClickListener(this);
        solver = new PolynomialAnimator();
        showExamplePolynomials();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polynomial_addition_intro;
    }

    private void showExamplePolynomials() {
        String example1 = getString(R.string.polynomial_example_p1);
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this);
        spanTextBuilder.append("P1 = ").append(PolynomialUtil.formatExpression(example1));
        polyOneView.setText(spanTextBuilder.build());
        String example2 = getString(R.string.polynomial_example_p2);
        spanTextBuilder = new SpanTextBuilder(this);
        spanTextBuilder.append("P2 = ").append(PolynomialUtil.formatExpression(example2));
        polyTwoView.setText(spanTextBuilder.build());

        // Called again by startDemo, so every run works on freshly parsed lists that are also set
        // on the view again.
        polyOneTerms = PolynomialUtil.parseTerms(example1);
        polyTwoTerms = PolynomialUtil.parseTerms(example2);
        polynomialView.setTerms(polyOneTerms, polyTwoTerms);
    }

    /**
     * Step callbacks only forward to the view; the end of each animation comes back through
     * animEnd.
     */
    @Override
    public void onLeftToResult() {
        polynomialView.startLeftToResult();
    }

    @Override
    public void onCombine() {
        polynomialView.startCombine();
    }

    @Override
    public void onDrainLeft() {
        polynomialView.startDrainLeft();
    }

    @Override
    public void onDrainRight() {
        polynomialView.startDrainRight();
    }

    @Override
    public void onAdditionEnd() {
        // Play is re-enabled only when the whole addition ends, not after each step.
        playButton.setEnabled(true);
    }

    @Override
    public void onRightToResult() {
        polynomialView.startRightToResult();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the one
     * constructing the activity. Message 1 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                wakeSolver();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code:
                Analytics.getInstance().onEvent(this, "polynomial_addition_eg_code");
                showCodePreview(R.string.polynomial_addition, R.raw.polynomial_addition_c, R.raw.polynomial_addition_java);
                break;
            case R.id.iv_play:
                Analytics.getInstance().onEvent(this, "polynomial_addition_eg_play");
                startDemo();
                break;
            case R.id.tv_goto_simulator:
                startActivity(new Intent(this, PolynomialAdditionSimulatorActivity.class));
                break;
        }
    }

    private void wakeSolver() {
        // notify needs the solver's monitor, hence the synchronized block; it wakes one thread
        // waiting on that object.
        synchronized (solver) {
            solver.notify();
        }
    }

    private void stopSolver() {
        // A null worker thread means no run has started, so there is nothing to stop.
        if (solver.getWorkerThread() != null) {
            solver.getWorkerThread().interrupt();
        }
    }

    private void startDemo() {
        // Resets the example lists and the view before the solver starts. The button stays
        // disabled until onAdditionEnd.
        showExamplePolynomials();
        TaskRunner.execute(solveTask);
        playButton.setEnabled(false);
        resultView.setText("");
    }

    @Override
    public void animEnd(View view) {
        // The wake-up goes through the handler's queue instead of a direct call, so it happens
        // after this callback returns. P3 is refreshed after every step, so it shows a partial
        // result while terms are still being added.
        handler.sendEmptyMessage(1);
        LinkedList<PolynomialTerm> result = polynomialView.getItemLinkedListResult();
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(PolynomialAdditionIntroActivity.this);
        spanTextBuilder.append("P3 = ").append(PolynomialUtil.formatTerms(result));
        resultView.setText(spanTextBuilder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the worker so a thread waiting between steps is not left blocked after the
        // activity is destroyed.
        stopSolver();
    }

}
