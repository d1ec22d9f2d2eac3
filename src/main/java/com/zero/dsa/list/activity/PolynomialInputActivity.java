/*
 * Lets the user type a polynomial on a keypad of digits, +, -, x, ^ and x^, keeping the raw text
 * in inputBuffer. Every edit shows the raw text and refreshes a formatted preview, or an
 * illegal-polynomial message when PolynomialUtil rejects the text. An incoming "polynomial_edit"
 * extra seeds the buffer. The tick button validates and limit-checks the text before returning it
 * as "polynomial_result" and finishing.
 */
package com.zero.dsa.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.list.model.PolynomialUtil;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.widget.text.SpanTextBuilder;

import java.util.HashMap;

public class PolynomialInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView tempText;
    private TextView polynomialText;
    private TextView tipsText;

    /**
     * The only store of the expression text; init creates it before loadEditedPolynomial appends
     * to it.
     */
    private StringBuilder inputBuffer;

    /**
     * Each key press goes through here or appendDigit, so the raw view and the preview always
     * match the buffer after an edit.
     */
    private void appendText(String text) {
        inputBuffer.append(text);
        tempText.setText(inputBuffer);
        refreshPreview();
    }

    /**
     * append(int) writes the decimal digit, one character for each value from 0 to 9.
     */
    private void appendDigit(int digit) {
        inputBuffer.append(digit);
        tempText.setText(inputBuffer);
        refreshPreview();
    }

    /**
     * Builds two lines: the tip text with the first sample, then the second sample, each shown as
     * raw=formatted using the same formatExpression the preview uses.
     */
    private void showTips() {
        String tips1 = getString(R.string.polynomial_input_tips_1);
        String example1 = getString(R.string.polynomial_input_example_1);
        String example2 = getString(R.string.polynomial_input_example_2);
        SpanTextBuilder textBuilder = new SpanTextBuilder(this);
        textBuilder.append(tips1).
                append(example1).append("=")
                .append(PolynomialUtil.formatExpression(example1));
        textBuilder.append("\n")
                .append(example2).append("=").append(PolynomialUtil.formatExpression(example2));
        tipsText.setText(textBuilder.build());
    }

    /**
     * An empty or missing extra leaves the buffer empty and the preview unset until the first key
     * press.
     */
    private void loadEditedPolynomial() {
        String editPolynomial = getIntent().getStringExtra("polynomial_edit");
        if (!TextUtils.isEmpty(editPolynomial)) {
            inputBuffer.append(editPolynomial);
            tempText.setText(inputBuffer);
            refreshPreview();
        }

    }

    /**
     * Removes one character, so the x^ key needs two presses to undo; on an empty buffer nothing
     * changes.
     */
    private void deleteLastChar() {
        if (inputBuffer.length()>0) {
            inputBuffer.delete(inputBuffer.length()-1,inputBuffer.length());
            tempText.setText(inputBuffer);
            refreshPreview();
        }
    }

    /**
     * formatExpression can still throw NumberFormatException on text that isValid accepts; that
     * case shows the same illegal message instead of crashing.
     */
    private void refreshPreview() {
        if (PolynomialUtil.isValid(inputBuffer.toString())) {
            try {
                polynomialText.setText(PolynomialUtil.formatExpression(inputBuffer.toString()));
            }catch (NumberFormatException e) {
                polynomialText.setText(R.string.polynomial_is_illegal);
            }
        } else {
            polynomialText.setText(R.string.polynomial_is_illegal);
        }
    }

    /**
     * Analytics log the text even when it fails. Checks run in order: validity first, then
     * checkLimits, where -2 gives the item-limit toast, -1 the coefficient-limit toast, and any
     * other value lets the text through with result code 0.
     */
    private void confirmInput() {
        String polynomial = inputBuffer.toString();
        HashMap<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("polynomial_input_result",polynomial);
        Analytics.getInstance().onEvent(this,"polynomial_input_confirm",mapParams);
        if (!PolynomialUtil.isValid(polynomial)) {
            ToastUtils.showToast(this,R.string.polynomial_is_illegal);
        } else if (PolynomialUtil.checkLimits(polynomial)==-2) {
            ToastUtils.showToast(this, R.string.polynomial_item_limit);
        } else if (PolynomialUtil.checkLimits(polynomial)==-1) {
            ToastUtils.showToast(this, R.string.polynomial_coef_limit);
        } else {
            Intent intent = new Intent();
            intent.putExtra("polynomial_result",inputBuffer.toString());
            setResult(0,intent);
            finish();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleRes(R.string.polynomial_input);
        tempText = findViewById(R.id.tv_temp);
        polynomialText = findViewById(R.id.tv_polynomial);
        tipsText = findViewById(R.id.tv_tips_1);
        findViewById(R.id.tv_0).setOnClickListener(this);
        findViewById(R.id.tv_1).setOnClickListener(this);
        findViewById(R.id.tv_2).setOnClickListener(this);
        findViewById(R.id.tv_3).setOnClickListener(this);
        findViewById(R.id.tv_4).setOnClickListener(this);
        findViewById(R.id.tv_5).setOnClickListener(this);
        findViewById(R.id.tv_6).setOnClickListener(this);
        findViewById(R.id.tv_7).setOnClickListener(this);
        findViewById(R.id.tv_8).setOnClickListener(this);
        findViewById(R.id.tv_9).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_reduce).setOnClickListener(this);
        findViewById(R.id.iv_x).setOnClickListener(this);
        findViewById(R.id.iv_exp).setOnClickListener(this);
        findViewById(R.id.iv_x_with_expn).setOnClickListener(this);
        findViewById(R.id.tv_c).setOnClickListener(this);
        findViewById(R.id.iv_tick).setOnClickListener(this);
        // Must be created before loadEditedPolynomial, which appends the incoming text to it.
        inputBuffer = new StringBuilder();
        showTips();
        loadEditedPolynomial();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polynomial_input;
    }

    /**
     * Keys append without checking order; validity is judged only by the preview and again on
     * confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_0:
                appendDigit(0);
                break;
            case R.id.tv_1:
                appendDigit(1);
                break;
            case R.id.tv_2:
                appendDigit(2);
                break;
            case R.id.tv_3:
                appendDigit(3);
                break;
            case R.id.tv_4:
                appendDigit(4);
                break;
            case R.id.tv_5:
                appendDigit(5);
                break;
            case R.id.tv_6:
                appendDigit(6);
                break;
            case R.id.tv_7:
                appendDigit(7);
                break;
            case R.id.tv_8:
                appendDigit(8);
                break;
            case R.id.tv_9:
                appendDigit(9);
                break;
            case R.id.tv_add:
                appendText("+");
                break;
            case R.id.tv_reduce:
                appendText("-");
                break;
            case R.id.iv_x:
                appendText("x");
                break;
            case R.id.iv_exp:
                appendText("^");
                break;
            case R.id.iv_x_with_expn:
                appendText("x^");
                break;
            case R.id.tv_c:
                deleteLastChar();
                break;
            case R.id.iv_tick:
                confirmInput();
                break;
        }
    }
}
