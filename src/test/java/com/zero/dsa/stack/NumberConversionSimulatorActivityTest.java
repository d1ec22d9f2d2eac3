/*
 * Checks the binary, octal and hex tabs of the conversion simulator. Each tab is reached by
 * setting the pager item and its page is found by fragment type. A typed decimal number must
 * convert to the expected result. Empty, non-numeric and too-large input must each raise its own
 * toast. The activity field is set at the start of the test, before tab, convert and toast use it.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.NumberConversionSimulatorActivity;
import com.zero.dsa.stack.fragment.BaseConversionFragment;
import com.zero.dsa.stack.fragment.BinaryConversionFragment;
import com.zero.dsa.stack.fragment.HexConversionFragment;
import com.zero.dsa.stack.fragment.OctalConversionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberConversionSimulatorActivityTest {
    private NumberConversionSimulatorActivity activity;

    /**
     * Setting the pager item and idling lets the new page settle before it is looked up.
     */
    private View tab(int index, Class<? extends BaseConversionFragment> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index);
        Drive.idle(300);
        return Drive.page(activity, type);
    }

    private String convert(final View page, String number) throws Exception {
        ((EditText) page.findViewById(R.id.et_num)).setText(number);
        Drive.click(page, R.id.tv_start);
        // Start is disabled while the conversion runs, so waiting for it to be enabled again waits
        // for the end.
        Drive.until(() -> page.findViewById(R.id.tv_start).isEnabled());
        return Drive.text(page, R.id.tv_result);
    }

    private String toast(View page, String number) {
        ((EditText) page.findViewById(R.id.et_num)).setText(number);
        // Only the toast matters here; input that raises one is not expected to start a
        // conversion.
        return Drive.toastOf(page, R.id.tv_start);
    }

    @Test
    public void eachTabConvertsAndRefusesBadInput() throws Exception {
        activity = Robolectric.setupActivity(NumberConversionSimulatorActivity.class);
        View binary = tab(0, BinaryConversionFragment.class);
        // 13 = 8 + 4 + 1, so its binary form is 1101.
        assertEquals("Binary: 1101", convert(binary, "13"));
        assertEquals("Decimal: 13", Drive.text(binary, R.id.tv_origin));
        // The loop ends on quotient 0, which the page still shows afterwards.
        assertEquals("Quotient: 0", Drive.text(binary, R.id.tv_current));
        assertEquals(activity.getString(R.string.input_number_tips), toast(binary, ""));
        assertEquals(activity.getString(R.string.invalid_input_number), toast(binary, "1x"));
        // On the binary tab 257, which is 2^8 + 1, is refused as too large, while 13 goes through.
        assertEquals(activity.getString(R.string.input_number_too_large), toast(binary, "257"));

        View octal = tab(1, OctalConversionFragment.class);
        // Zero must still give one digit rather than an empty result.
        assertEquals("Octal: 0", convert(octal, "0"));
        // 16777217 is 2^24 + 1, refused as too large on the octal tab.
        assertEquals(activity.getString(R.string.input_number_too_large), toast(octal, "16777217"));

        View hex = tab(2, HexConversionFragment.class);
        // 2147483647 is Integer.MAX_VALUE, the largest input that reaches the hex conversion.
        assertEquals("Hex: 7FFFFFFF", convert(hex, "2147483647"));
        // One past Integer.MAX_VALUE is expected to give the invalid-number toast, not the
        // too-large one.
        assertEquals(activity.getString(R.string.invalid_input_number), toast(hex, "2147483648"));
    }
}
