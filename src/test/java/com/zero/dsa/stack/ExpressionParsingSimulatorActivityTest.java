/*
 * Runs the simulator on an expression entered through the input screen. Before any input, Start on
 * either tab only shows a tip. The input screen's answer is faked with tokens in the "expression"
 * extra, after which both the postfix tab and the evaluation tab show the infix text. Each tab
 * then runs at three automatic speeds and once in manual mode. In manual mode, the helper records
 * after every Next tap the shown text and the number of views on the stack, which traces how the
 * stack grows and shrinks.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.ExpressionInputActivity;
import com.zero.dsa.stack.activity.ExpressionParsingSimulatorActivity;
import com.zero.dsa.stack.fragment.PostfixEvaluationFragment;
import com.zero.dsa.stack.fragment.PostfixFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParsingSimulatorActivityTest {
    /**
     * The three speeds that play by themselves; tv_manual is chosen separately because it needs
     * Next taps.
     */
    private static final int[] AUTOMATIC = {R.id.tv_speed_slow, R.id.tv_speed_medium, R.id.tv_speed_fast};

    private static void selectSpeed(View page, int id) {
        Drive.click(page, R.id.speed_layout);
        // The speed choices live in a popup window, so the choice is looked up in the
        // application's latest popup rather than in the page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static void run(final View page) throws Exception {
        // Keeps the display text from the previous run so the new run's explanations can be told
        // apart from it.
        String last = Drive.text(page, R.id.tv_display);
        Drive.click(page, R.id.tv_start);
        Drive.assertExplainsAfresh(page, R.id.tv_display, last, () -> page.findViewById(R.id.tv_start).isEnabled());
        // Lets the last step's animations end, as a user sees them end, before the next run.
        Drive.idle(5000);
    }

    /**
     * Taps Next until the run ends, noting what the page shows after each tap has settled.
     */
    private static List<String> runManually(View page, int textId) throws Exception {
        List<String> states = new ArrayList<>();
        ViewGroup stack = page.findViewById(R.id.zstack_evaluate);
        // The first tap always happens. Later taps continue only while Start stays disabled, which
        // means a run is in progress. The cap of 20 ends the loop even if Start never comes back.
        for (int i = 0; i < 20 && (i == 0 || !page.findViewById(R.id.tv_start).isEnabled()); i++) {
            assertTrue(page.findViewById(R.id.tv_next_step).isEnabled());
            Drive.click(page, R.id.tv_next_step);
            // Sixty rounds of 50 ms looper time let each step's animations finish, and the 1 ms
            // real sleep gives other threads a chance to run between rounds.
            for (int j = 0; j < 60; j++) {
                Drive.idle(50);
                Thread.sleep(1);
            }
            // Each entry is the shown text, a bar, then the stack's child count, for example
            // "Postfix: 12 3|2".
            states.add(Drive.text(page, textId) + "|" + stack.getChildCount());
        }
        return states;
    }

    @Test
    public void enteredExpressionRunsInBothTabsAtEachSpeed() throws Exception {
        ExpressionParsingSimulatorActivity activity = Robolectric.setupActivity(ExpressionParsingSimulatorActivity.class);
        View postfix = Drive.page(activity, PostfixFragment.class);
        View evaluation = Drive.page(activity, PostfixEvaluationFragment.class);
        String tips = activity.getString(R.string.input_expression_tips);
        assertEquals(tips, Drive.toastOf(postfix, R.id.tv_start));
        assertEquals(tips, Drive.toastOf(evaluation, R.id.tv_start));

        Drive.click(postfix, R.id.tv_input);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExpressionInputActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent data = new Intent().putStringArrayListExtra("expression",
                new ArrayList<>(Arrays.asList("12", "*", "(", "3", "+", "4", ")")));
        // Result code 1 matches what the input screen sends on Confirm; both tabs must then show
        // the same infix text.
        shadowOf(activity).receiveResult(request.intent, 1, data);
        assertEquals("Infix: 12 * ( 3 + 4 )", Drive.text(postfix, R.id.tv_origin));
        assertEquals("Infix: 12 * ( 3 + 4 )", Drive.text(evaluation, R.id.tv_origin));

        for (int speed : AUTOMATIC) {
            selectSpeed(postfix, speed);
            run(postfix);
            assertEquals("Postfix: 12 3 4 + *", Drive.text(postfix, R.id.tv_postfix));
        }
        selectSpeed(postfix, R.id.tv_manual);
        // Trace of 12 * ( 3 + 4 ): 12 goes out (0 on the stack), then * is pushed (1), then ( is
        // pushed (2). 3 goes out (2), + is pushed (3), and 4 goes out (3). ) pops + (2), then
        // removes ( (1). The end pops * (0), and the final tap that ends the run repeats that
        // state.
        assertEquals(Arrays.asList("Postfix: 12|0", "Postfix: 12|1", "Postfix: 12|2", "Postfix: 12 3|2",
                "Postfix: 12 3|3", "Postfix: 12 3 4|3", "Postfix: 12 3 4 +|2", "Postfix: 12 3 4 +|1",
                "Postfix: 12 3 4 + *|0", "Postfix: 12 3 4 + *|0"),
                runManually(postfix, R.id.tv_postfix));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        for (int speed : AUTOMATIC) {
            selectSpeed(evaluation, speed);
            run(evaluation);
            // 3 + 4 = 7 and 12 * 7 = 84. The postfix line is checked too, since the evaluation tab
            // builds it from the infix tokens.
            assertEquals("Result: 84", Drive.text(evaluation, R.id.tv_result));
            assertEquals("Postfix: 12 3 4 + *", Drive.text(evaluation, R.id.tv_postfix));
        }
        selectSpeed(evaluation, R.id.tv_manual);
        // Trace: pushing 12, 3 and 4 gives sizes 1, 2 and 3. + replaces 3 and 4 with 7 (2), and *
        // replaces 12 and 7 with 84 (1). The result text appears only after the last step.
        assertEquals(Arrays.asList("|1", "|2", "|3", "|2", "|1", "Result: 84|1"),
                runManually(evaluation, R.id.tv_result));
    }
}
