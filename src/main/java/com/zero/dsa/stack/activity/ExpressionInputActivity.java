/*
 * Builds an arithmetic expression from keypad presses and returns it as a list of tokens. Digits
 * collect as a pending number shown separately. An operator or bracket key turns that number into
 * a token and then appends the operator. The clear key drops either the pending number or the last
 * token. Confirm logs the expression and checks it with ExpressionEvaluator; if it passes, the
 * activity returns the tokens and closes.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.BaseActivity;
import com.zero.dsa.stack.ExpressionEvaluator;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpressionInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * expressionBuilder is the joined text of tokens, and tempNumBuilder holds digits not yet made
     * into a token; deleteLast relies on the text matching the tokens.
     */
    private StringBuilder expressionBuilder, tempNumBuilder;
    private TextView tempNumView, expressionView;
    private ArrayList<String> tokens;

    /**
     * Parsing and printing strip leading zeros, so "007" becomes "7" and "000" becomes "0". Input
     * is at most three digits, so it always fits an int.
     */
    private String normalizeNumber(String s) {
        return new Integer(s).toString();
    }

    private void appendToken(String token) {
        // Input stops once the text reaches 30 characters. The check runs before the append, so
        // one key can push the text slightly past 30.
        if (expressionBuilder.length() < 30) {
            if (TextUtils.isEmpty(tempNumBuilder.toString())) {
                tokens.add(token);
                expressionBuilder.append(token);
            } else {
                tokens.add(normalizeNumber(tempNumBuilder.toString()));
                tokens.add(token);
                expressionBuilder.append(normalizeNumber(tempNumBuilder.toString())).append(token);
                tempNumBuilder.delete(0, tempNumBuilder.length());
            }
            tempNumView.setText(tempNumBuilder);
            expressionView.setText(expressionBuilder);
        }
    }

    private void appendDigit(int digit) {
        // Limits a number to three digits (999 at most) and stops input once the expression is
        // full.
        if (tempNumBuilder.length() != 3 && expressionBuilder.length() < 30) {
            tempNumBuilder.append(digit);
            tempNumView.setText(tempNumBuilder);
        }
    }

    private void deleteLast() {
        // A pending number is cleared whole; the last token is removed only when no number is
        // pending.
        if (TextUtils.isEmpty(tempNumBuilder.toString())) {
            if (tokens.size() == 0) {
                return;
            }
            tokens.remove(tokens.size() - 1);
            // Tokens differ in length, so the text is rebuilt from them rather than trimmed.
            expressionBuilder.delete(0, expressionBuilder.length());
            expressionBuilder.append(ListUtils.join(tokens));
            expressionView.setText(expressionBuilder);
        } else {
            tempNumBuilder.delete(0, tempNumBuilder.length());
            tempNumView.setText(tempNumBuilder);
        }
    }

    private void confirmExpression() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(tokens);
        // A trailing pending number is added to this copy as typed, so an expression ending in a
        // number can be confirmed; tokens itself is left unchanged.
        if (!TextUtils.isEmpty(tempNumBuilder)) {
            list.add(tempNumBuilder.toString());
        }
        HashMap<String, String> map = new HashMap<>();
        String expression = ListUtils.join(list);
        map.put("expression", expression);
        // The event is logged before validation, so rejected expressions are recorded too.
        Analytics.getInstance().onEvent(this, "expression_input_confirm", map);
        if (!ExpressionEvaluator.isLegal(expression)) {
            ToastUtils.showToast(this, R.string.expression_is_illegal);
            return;
        } else if (ExpressionEvaluator.evaluate(ExpressionEvaluator.toPostfix(list)) == ExpressionEvaluator.DIVIDE_BY_ZERO) {
            ToastUtils.showToast(this, R.string.expression_divide_by_zero_tips);
            return;
        } else if (ExpressionEvaluator.evaluate(ExpressionEvaluator.toPostfix(list)) == Integer.MIN_VALUE) {
            ToastUtils.showToast(this, R.string.expression_unknown_error);
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("expression", list);
        // The caller receives result code 1 with the token list under "expression".
        setResult(1, intent);
        finish();
    }

    /**
     * Appends the example tokens after any existing ones and leaves a pending number untouched.
     */
    private void loadExample() {
        String[] example = getResources().getStringArray(R.array.reserve_polish_example);
        for (int i = 0; i < example.length; i++) {
            tokens.add(example[i]);
        }
        // The text is rebuilt from the tokens, as in deleteLast, so later keys append to it.
        expressionBuilder.delete(0, expressionBuilder.length());
        expressionBuilder.append(ListUtils.join(tokens));
        expressionView.setText(expressionBuilder);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleRes(R.string.expression_input);
        tempNumView = findViewById(R.id.tv_temp_num);
        expressionView = findViewById(R.id.tv_expression);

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
        findViewById(R.id.tv_mul).setOnClickListener(this);
        findViewById(R.id.tv_div).setOnClickListener(this);
        findViewById(R.id.tv_left_brackets).setOnClickListener(this);
        findViewById(R.id.tv_right_brackets).setOnClickListener(this);
        findViewById(R.id.tv_c).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tokens = new ArrayList<>();
        expressionBuilder = new StringBuilder();
        tempNumBuilder = new StringBuilder();
        // 点击标题可填入示例表达式
        if (AppUtils.isDebug(this)) {
            titleView.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expreesion_input;
    }

    @Override
    public void onClick(View v) {
        // Digit keys go to appendDigit, operator and bracket keys to appendToken, tv_c to
        // deleteLast, and tv_confirm to confirmExpression; other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_title:
                loadExample();
                break;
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
                appendToken("+");
                break;
            case R.id.tv_reduce:
                appendToken("-");
                break;
            case R.id.tv_mul:
                appendToken("*");
                break;
            case R.id.tv_div:
                appendToken("/");
                break;
            case R.id.tv_left_brackets:
                appendToken("(");
                break;
            case R.id.tv_right_brackets:
                appendToken(")");
                break;
            case R.id.tv_c:
                deleteLast();
                break;
            case R.id.tv_confirm:
                confirmExpression();
                break;
        }
    }
}
