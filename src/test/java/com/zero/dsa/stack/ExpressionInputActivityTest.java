/*
 * Drives the expression keypad screen by clicking its keys and checks what Confirm does. An
 * incomplete expression and a division by zero each raise their own toast and keep the screen
 * open. A legal expression finishes the screen with result code 1 and puts its tokens in the
 * "expression" string-list extra.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.ExpressionInputActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionInputActivityTest {

    private static void keys(View root, int... ids) {
        for (int id : ids) {
            Drive.click(root, id);
        }
    }

    @Test
    public void keypadBuildsCheckedExpression() {
        ExpressionInputActivity activity = Robolectric.setupActivity(ExpressionInputActivity.class);
        View root = activity.getWindow().getDecorView();
        // "5 /" ends in an operator, so Confirm must refuse it as illegal.
        keys(root, R.id.tv_5, R.id.tv_div);
        assertEquals(activity.getString(R.string.expression_is_illegal), Drive.toastOf(root, R.id.tv_confirm));
        // Completes the text to "5 / ( 2 - 2 )", which is well formed but divides by zero.
        keys(root, R.id.tv_left_brackets, R.id.tv_2, R.id.tv_reduce, R.id.tv_2, R.id.tv_right_brackets);
        assertEquals(activity.getString(R.string.expression_divide_by_zero_tips), Drive.toastOf(root, R.id.tv_confirm));
        assertFalse(activity.isFinishing());

        // Five taps of tv_c undo the five keys of "( 2 - 2 )" and leave "5 /". The digits then
        // build one operand, kept as typed with its leading zero.
        keys(root, R.id.tv_c, R.id.tv_c, R.id.tv_c, R.id.tv_c, R.id.tv_c, R.id.tv_0, R.id.tv_1, R.id.tv_2);
        assertEquals("012", Drive.text(root, R.id.tv_temp_num));
        Drive.click(root, R.id.tv_confirm);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // Result code 1 is the value the simulator test later passes back when it fakes this
        // screen's answer.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("5", "/", "012"), result.getStringArrayListExtra("expression"));
    }
}
