/*
 * Animates converting 1348 to base 8 with a stack. Play clears the stack view and the result, then
 * runs NumberSolver as a background task. Each division step shows its operation and pushes the
 * remainder, and each digit callback pops the stack view and appends the digit to the result text.
 * Each stack animation end posts message 1 to the handler, which notifies the solver's monitor, so
 * the solver moves on only after the 2000 ms animation ends. The play button returns when the
 * solver reports the conversion finished, and destroying the activity interrupts the solver
 * thread.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.concurrent.task.BackgroundTask;
import com.zero.dsa.concurrent.task.TaskRunner;
import com.zero.dsa.list.widget.AnimEndListener;
import com.zero.dsa.stack.algorithm.NumberSolver;
import com.zero.dsa.stack.widget.ZStackView;
import com.zero.dsa.ui.ViewHelper;

public class NumberConversionActivity extends BannerAdActivity
        implements View.OnClickListener, AnimEndListener, NumberSolver.NumberSolverListener {

    private NumberSolver solver;
    private TextView originText;
    private TextView resultText;
    private TextView operationText;
    private ImageView playButton;
    private StringBuilder resultBuilder;
    private ZStackView stackView;

    @Override
    public void showDivisionStep(int dividend, int divisor, String remainder) {
        // The quotient is worked out here rather than passed in: for 1348 and 8 it is 168, giving
        // "1348 / 8 = 168" on the first line and "1348 % 8 = " plus the remainder string on the
        // second. %% prints a literal percent sign, and %1$d and %2$d reuse the same arguments on
        // both lines.
        int quotient = dividend / divisor;
        String operation = String.format("%1$d / %2$d = %3$d \n%1$d %% %2$d = %4$s", dividend, divisor, quotient, remainder);
        operationText.setText(operation);
        ViewHelper.startColorAnimation(this, operationText, 2000, null);
        stackView.push(remainder);
    }

    @Override
    public void showDigit(String digit) {
        stackView.animatePop();
        // Digits pile up in resultBuilder in the order the solver reports them; startPlayback
        // empties it before each run.
        resultBuilder.append(digit);
        resultText.setText(String.format(getString(R.string.octal_what), resultBuilder.toString()));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //init view
        setTitleRes(R.string.number_conversion);

        originText = findViewById(R.id.tv_origin);
        operationText = findViewById(R.id.tv_operation);
        resultText = findViewById(R.id.tv_result);

        findViewById(R.id.tv_goto_simulator).setOnClickListener(this);

        stackView = findViewById(R.id.zstack_number_conversion);
        stackView.setAnimEndListener(this);
        stackView.setAnimDuring(2000);

        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        findViewById(R.id.iv_code).setOnClickListener(this);

        // The number shown must match the 1348 passed to convert in solveTask.
        originText.setText(String.format(getString(R.string.number_what), String.valueOf(1348)));

        solver = new NumberSolver();
        resultBuilder = new StringBuilder();
    }

    private void startPlayback() {
        stackView.removeAllViews();
        resultBuilder.delete(0, resultBuilder.length());
        resultText.setText(String.format(getString(R.string.octal_what), resultBuilder.toString()));
        TaskRunner.execute(solveTask);
        // Stays disabled until onConversionFinished, so two conversions cannot overlap.
        playButton.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_conversion;
    }

    @Override
    public void onConversionFinished() {
        playButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_simulator:
                startActivity(new Intent(this, NumberConversionSimulatorActivity.class));
                return;
            case R.id.iv_play:
                startPlayback();
                Analytics.getInstance().onEvent(this,"number_conversion_eg_play");
                return;
            case R.id.iv_code:
                Analytics.getInstance().onEvent(this, "number_conversion_code");
                showCodePreview(R.string.number_conversion, R.raw.number_conversion_c, R.raw.number_conversion_java);
                return;
        }
    }

    private void resumeSolver() {
        // notify needs the solver's monitor held; it wakes one thread waiting on it.
        synchronized (solver) {
            solver.notify();
        }
    }

    private void stopSolver() {
        if (solver.getThread() != null) {
            solver.getThread().interrupt();
        }
    }

    private BackgroundTask solveTask = new BackgroundTask() {
        @Override
        public void run() {
            solver.convert(1348, 8, NumberConversionActivity.this);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, the one animEnd sends, wakes the solver.
            if (msg.what == 1) {
                resumeSolver();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSolver();
    }

    @Override
    public void animEnd(View view) {
        handler.sendEmptyMessage(1);
    }
}
