/*
 * Checks the Fibonacci screen. Calculate stays disabled for empty or blank input. A valid count n
 * prints terms 0 to n - 1, and each term from index 2 on is written as the sum of the two before
 * it. A count that is too large, or one that is not a number, raises the illegal-input toast.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.FibonacciActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FibonacciActivityTest {

    @Test
    public void typesSequenceUpToNAndRefusesBadInput() throws Exception {
        FibonacciActivity activity = Robolectric.setupActivity(FibonacciActivity.class);
        final View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.et_num);
        TextView calculate = activity.findViewById(R.id.tv_calculate);
        assertFalse(calculate.isEnabled());
        // Text made only of spaces must count as empty, so the button stays off.
        input.setText("  ");
        assertFalse(calculate.isEnabled());

        input.setText("5");
        assertTrue(calculate.isEnabled());
        Drive.click(root, R.id.tv_calculate);
        // For n = 5 the last term printed is Fibonacci[4] = 3, so a text ending in "= 3;\n" means
        // printing is done.
        Drive.until(() -> Drive.text(root, R.id.tv_result).endsWith("= 3;\n"));
        assertEquals("Fibonacci[0] = 0;\nFibonacci[1] = 1;\n"
                        + "Fibonacci[2] = Fibonacci[1] + Fibonacci[0] = 1;\n"
                        + "Fibonacci[3] = Fibonacci[2] + Fibonacci[1] = 2;\n"
                        + "Fibonacci[4] = Fibonacci[3] + Fibonacci[2] = 3;\n",
                Drive.text(root, R.id.tv_result));

        // 26 is refused while 5 is accepted, so the allowed range ends somewhere below 26.
        // Calculate stays enabled here because the field is not blank.
        input.setText("26");
        assertEquals(activity.getString(R.string.input_is_illegal), Drive.toastOf(root, R.id.tv_calculate));
        input.setText("x");
        assertEquals(activity.getString(R.string.input_is_illegal), Drive.toastOf(root, R.id.tv_calculate));
    }
}
