/*
 * Plays the fixed octal conversion demo to its end. It then checks the last division shown, the
 * octal result, and that the stack view is empty once every digit is popped. Finally it opens the
 * code preview, which must hold both the C++ and Java convert functions.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.NumberConversionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberConversionActivityTest {

    @Test
    public void playConvertsStepByStepAndCodePreviewShowsBothTabs() throws Exception {
        NumberConversionActivity activity = Robolectric.setupActivity(NumberConversionActivity.class);
        final View root = activity.getWindow().getDecorView();
        final ViewGroup stack = root.findViewById(R.id.zstack_number_conversion);
        Drive.click(root, R.id.iv_play);
        // The play button stays disabled for the whole animation and is enabled again only at the
        // end, which is what the wait below relies on.
        assertFalse(root.findViewById(R.id.iv_play).isEnabled());
        Drive.until(() -> root.findViewById(R.id.iv_play).isEnabled());
        // Octal 2504 is 2*512 + 5*64 + 0*8 + 4 = 1348. The last division, 2 / 8, gives quotient 0,
        // which stops the loop, and its remainder 2 becomes the leading digit.
        assertEquals("2 / 8 = 0 \n2 % 8 = 2", Drive.text(root, R.id.tv_operation));
        assertEquals("Octal: 2504", Drive.text(root, R.id.tv_result));
        // Every pushed remainder has been popped into the result, so no stack item views remain.
        assertEquals(0, stack.getChildCount());

        Drive.click(root, R.id.iv_code);
        CodePreviews.assertShows(activity, "std::string convert(int number, int radix)",
                "public static String convert(int number, int radix)");
    }
}
