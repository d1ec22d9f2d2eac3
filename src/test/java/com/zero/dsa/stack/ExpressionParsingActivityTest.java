/*
 * Checks the fixed demo screen. Its infix and postfix texts must match the built-in expression.
 * Each of its two demos, postfix conversion and postfix evaluation, must disable its button while
 * it plays and finish with the expected texts. A second pass must give the same results, and each
 * code button must open a preview holding both a C++ and a Java listing.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.ExpressionParsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParsingActivityTest {

    /** Plays a demo to its end; a replay shows its own explanations, not the last run's. */
    private static void play(final View root, final int button, int display) throws Exception {
        // The display text from before the click is kept so the new run can be compared with what
        // the previous run left behind.
        String last = Drive.text(root, display);
        Drive.click(root, button);
        // A disabled button right after the click shows the demo has started; the lambda passed
        // next treats the button being enabled again as the end of the run.
        assertFalse(root.findViewById(button).isEnabled());
        Drive.assertExplainsAfresh(root, display, last, () -> root.findViewById(button).isEnabled());
    }

    @Test
    public void bothDemosRunToTheEndAndBothCodePreviewsOpen() throws Exception {
        ExpressionParsingActivity activity = Robolectric.setupActivity(ExpressionParsingActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertEquals("( 3 + 4 ) * 5 - 6 / 2", Drive.text(root, R.id.tv_origin));
        assertEquals("3 4 + 5 * 6 2 / -", Drive.text(root, R.id.tv_postfix_expression));

        // A second pass checks that replaying a demo resets its state instead of building on the
        // first run.
        for (int run = 0; run < 2; run++) {
            play(root, R.id.iv_get_postfix, R.id.tv_postfix_get_display);
            assertEquals("Postfix: 3 4 + 5 * 6 2 / -", Drive.text(root, R.id.tv_postfix_result));
            assertEquals("Infix: ( 3 + 4 ) * 5 - 6 / 2", Drive.text(root, R.id.tv_origin));

            play(root, R.id.iv_postfix_evaluate, R.id.tv_postfix_evaluate_display);
            // The last step shows (3 + 4) * 5 = 35 and 6 / 2 = 3 being combined: 35 - 3 = 32.
            assertEquals("35 - 3 = 32", Drive.text(root, R.id.tv_postfix_evaluate_display));
            assertEquals("Result: 32", Drive.text(root, R.id.tv_final_result));
        }

        Drive.click(root, R.id.iv_code_postfix);
        // The two strings are the C++ and Java signatures the conversion preview is expected to
        // show.
        CodePreviews.assertShows(activity, "std::vector<std::string> toPostfix(",
                "public static List<String> toPostfix(");
        // Back closes the first preview, and the idle lets it go before the second code button is
        // clicked.
        activity.onBackPressed();
        Drive.idle(500);
        Drive.click(root, R.id.iv_code_evaluate);
        CodePreviews.assertShows(activity, "int evaluate(const std::vector<std::string> &postfix)",
                "public static int evaluate(List<String> postfix)");
    }
}
