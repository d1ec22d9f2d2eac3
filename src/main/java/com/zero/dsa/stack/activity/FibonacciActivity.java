/*
 * Reads a number from a text field, checks it, and types out a trace of the Fibonacci sequence
 * line by line, scrolling as the text grows. The button and the keyboard's Done action both call
 * calculate. calculate rejects empty, non-numeric and out-of-range input with a toast before
 * showFibonacci builds the text. TypeTextView's progress callback keeps the scroll view at the
 * bottom.
 */
package com.zero.dsa.stack.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.ui.AppUtils;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.widget.TypeTextView;

import java.util.HashMap;

public class FibonacciActivity extends BannerAdActivity implements TypeTextView.TypeListener {

    private TypeTextView typeTextView;
    private EditText numberInput;
    private TextView calculateButton;
    private ScrollView scrollView;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.fibonacci_sequence);

        scrollView = findViewById(R.id.scroll_view);
        typeTextView = findViewById(R.id.tv_result);
        typeTextView.setOnTypeViewListener(this);

        calculateButton = findViewById(R.id.tv_calculate);
        // Starts disabled; the text watcher enables it once the field holds non-blank text.
        calculateButton.setEnabled(false);
        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FibonacciActivity.this.calculate();
            }
        });

        numberInput = findViewById(R.id.et_num);
        numberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims only for this check, so whitespace-only input keeps the button off;
                // calculate parses the untrimmed text.
                calculateButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only Done is handled; returning false for any other action leaves it to the
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    FibonacciActivity.this.calculate();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fibonacci;
    }

    /**
     * The checks run in this order: empty, parse, analytics, range. Text like " 5" passes the
     * empty check but fails parseInt. The event is logged before the range check, so a number such
     * as 30 is recorded and then rejected.
     */
    private void calculate() {
        String number = numberInput.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast(this, R.string.input_is_illegal);
            return;
        }
        int num;
        try {
            num = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            ToastUtils.showToast(this, R.string.input_is_illegal);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("fibonacci_number", number);
        Analytics.getInstance().onEvent(this, "fibonacci_calculate", map);

        // Capping input at 25 keeps values small: the highest index written is 24, whose value
        // 46368 fits easily in an int.
        if (num > 25 || num < 0) {
            ToastUtils.showToast(this, R.string.input_is_illegal);
            return;
        }
        showFibonacci(num);

        AppUtils.hideKeyboard(this, numberInput);
    }

    private void showFibonacci(int num) {
        if (num < 0) {
            ToastUtils.showToast(this, R.string.fibonacci_error_input);
        } else {
            StringBuilder builder = new StringBuilder();
            if (num == 0) {
                builder.append("Fibonacci[0] = 0;\n");
            } else if (num == 1) {
                builder.append("Fibonacci[0] = 0;\n");
                builder.append("Fibonacci[1] = 1;\n");
            } else {
                // The array has num slots, so the lines run from index 0 to num - 1. For num 4 it
                // prints 0 and 1, then Fibonacci[2] = 1 and Fibonacci[3] = 2.
                int fibonacciArrays[] = new int[num];
                fibonacciArrays[0] = 0;
                fibonacciArrays[1] = 1;
                builder.append("Fibonacci[0] = 0;\n");
                builder.append("Fibonacci[1] = 1;\n");
                for (int i = 2; i < fibonacciArrays.length; i++) {
                    fibonacciArrays[i] = fibonacciArrays[i - 1] + fibonacciArrays[i - 2];
                    // The positional arguments are the index, the two earlier indexes and the
                    // computed value.
                    builder.append(String.format("Fibonacci[%1$d] = Fibonacci[%2$d] + Fibonacci[%3$d] = %4$d;\n", i, i - 1, i - 2, fibonacciArrays[i]));
                }
            }
            typeTextView.startTyping(builder.toString());
        }
    }

    @Override
    public void onTypeProgress(int progress) {
        // Posting runs the scroll after the current message, once the newly typed text can be laid
        // out, so fullScroll reaches the new bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 滚动至底部
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * BannerAdActivity's banner loaders of the same names are private, so these two empty methods
     * override nothing and are never called: BannerAdActivity handles the banner here as on the
     * other screens.
     */
    public void loadGdtBanner() {

    }

    public void loadAdmobBanner() {

    }
}
