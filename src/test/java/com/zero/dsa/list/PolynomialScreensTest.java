/*
 * Drives the polynomial addition screens under Robolectric: the worked example on the intro
 * screen, the simulator, and the keypad's own checks. The simulator's two polynomials are typed on
 * the keypad screen or filled at random. The Choreographer is paused before each test, so
 * StepDriver's frame-by-frame idling plays animations at device pace. Helpers open the keypad
 * through startActivityForResult, type key ids and hand the result back. State that is only drawn
 * on screen is read from private fields.
 */
package com.zero.dsa.list;

import static com.zero.dsa.list.StepDriver.click;
import static com.zero.dsa.list.StepDriver.field;
import static com.zero.dsa.list.StepDriver.idle;
import static com.zero.dsa.list.StepDriver.text;
import static com.zero.dsa.list.StepDriver.texts;
import static com.zero.dsa.list.StepDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.SettingsStore;
import com.zero.dsa.list.activity.PolynomialAdditionIntroActivity;
import com.zero.dsa.list.activity.PolynomialAdditionSimulatorActivity;
import com.zero.dsa.list.activity.PolynomialInputActivity;
import com.zero.dsa.list.model.PolynomialUtil;
import com.zero.dsa.widget.GuideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolynomialScreensTest {

    @Before
    public void pauseChoreographer() {
        ShadowChoreographer.setPaused(true);
    }

    private static String p3(String sum) {
        // The result label is the prefix P3 = followed by the superscript form of the sum, as
        // formatExpression builds it.
        return "P3 = " + PolynomialUtil.formatExpression(sum);
    }

    private static String latestToast() {
        // Assumes the latest toast's view is a TextView; a toast without one fails this cast.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static PolynomialInputActivity keypad(Intent intent, int... keys) {
        // Each key is a view id, clicked in order; click also runs what each click posts to the
        // main looper.
        PolynomialInputActivity input = Robolectric.buildActivity(PolynomialInputActivity.class, intent).setup().get();
        for (int key : keys) {
            click(input, key);
        }
        return input;
    }

    /** Opens the keypad from the edit button, types the keys, confirms and hands the result back. */
    private static Intent edit(PolynomialAdditionSimulatorActivity activity, int editButton, int... keys) {
        click(activity, editButton);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PolynomialInputActivity input = keypad(started.intent, keys);
        click(input, R.id.iv_tick);
        assertTrue(input.isFinishing());
        // The keypad's result code and data reach the simulator's onActivityResult as if the
        // keypad had returned them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The request intent is returned so tests can check the polynomial_edit extra that was
        // sent with it.
        return started.intent;
    }

    private static List<GuideView> guides(Activity activity) {
        List<GuideView> guides = new ArrayList<GuideView>();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Guide overlays are looked for only among the decor view's direct children.
            if (decor.getChildAt(i) instanceof GuideView) {
                guides.add((GuideView) decor.getChildAt(i));
            }
        }
        return guides;
    }

    @Test
    public void workedExampleAddsStepByStepAndShowsItsCode() throws Exception {
        final PolynomialAdditionIntroActivity activity = Robolectric.setupActivity(PolynomialAdditionIntroActivity.class);
        assertEquals("P1 = " + PolynomialUtil.formatExpression("7+3x+9x^8+5x^17"), text(activity, R.id.tv_example_polynomial_1));
        final View play = activity.findViewById(R.id.iv_play);
        click(activity, R.id.iv_play);
        assertFalse(play.isEnabled());
        final List<String> results = new ArrayList<String>();
        // Records each distinct result text once, in order, until play is enabled again at the end
        // of the run.
        until(() -> {
            String result = text(activity, R.id.tv_example_polynomial_result);
            if (results.isEmpty() || !results.get(results.size() - 1).equals(result)) {
                results.add(result);
            }
            return play.isEnabled();
        });
        // The first entry is the empty label before any step; each later entry adds the next
        // merged term.
        assertEquals(Arrays.asList("", p3("7"), p3("7+11x"), p3("7+11x+22x^7"), p3("7+11x+22x^7+5x^17")), results);
        ListScreensTest.assertCodePreview(activity, R.id.iv_code, R.raw.polynomial_addition_c, R.raw.polynomial_addition_java);
    }

    @Test
    public void simulatorEditsThroughTheKeypadAndFillsAtRandom() throws Exception {
        PolynomialAdditionSimulatorActivity activity = Robolectric.setupActivity(PolynomialAdditionSimulatorActivity.class);
        // The keys 2, x^, 3, + and 1 type 2x^3+1.
        Intent request = edit(activity, R.id.iv_p1_edit, R.id.tv_2, R.id.iv_x_with_expn, R.id.tv_3, R.id.tv_add, R.id.tv_1);
        // P1 was empty, so the first request carries no polynomial_edit extra.
        assertNull(request.getStringExtra("polynomial_edit"));
        assertEquals(PolynomialUtil.formatExpression("2x^3+1"), text(activity, R.id.tv_p1));
        edit(activity, R.id.iv_p2_edit, R.id.iv_x);
        assertEquals("x", text(activity, R.id.tv_p2));
        click(activity, R.id.iv_p1_edit);
        // Editing again preloads the keypad with the current raw text, not the formatted one.
        assertEquals("2x^3+1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("polynomial_edit"));

        click(activity, R.id.iv_p2_random);
        // The random polynomial is read from the private p2Expression field, because the screen
        // shows only its formatted form.
        String random = (String) field(activity, "p2Expression");
        assertTrue(random, PolynomialUtil.isValid(random));
        assertEquals(PolynomialUtil.formatExpression(random), text(activity, R.id.tv_p2));
    }

    @Test
    public void simulatorNeedsBothPolynomials() {
        PolynomialAdditionSimulatorActivity activity = Robolectric.setupActivity(PolynomialAdditionSimulatorActivity.class);
        click(activity, R.id.iv_p1_random);
        click(activity, R.id.tv_start);
        // With P2 still empty, start is refused with a toast and the button stays enabled.
        assertEquals(activity.getString(R.string.need_two_polynomials_tips), latestToast());
        assertTrue(activity.findViewById(R.id.tv_start).isEnabled());
    }

    @Test
    public void simulatorAddsStepByStepAtEachSpeed() throws Exception {
        // Expected time of one step in ms for speed settings 1, 2 and 3.
        int[] durations = {2200, 1600, 1000};
        for (int speed = 1; speed <= 3; speed++) {
            SettingsStore.getInstance().putInt(0, speed);
            final PolynomialAdditionSimulatorActivity activity = Robolectric.setupActivity(PolynomialAdditionSimulatorActivity.class);
            // P1 is 1+x^2 and P2 is x, so the steps are left, right and drainLeft, giving the sums
            // 1, 1+x and 1+x+x^2.
            edit(activity, R.id.iv_p1_edit, R.id.tv_1, R.id.tv_add, R.id.iv_x_with_expn, R.id.tv_2);
            edit(activity, R.id.iv_p2_edit, R.id.iv_x);
            final View start = activity.findViewById(R.id.tv_start);
            // The step animator is read from the view's private field, to know when the first step
            // starts.
            final Animator step = (Animator) field(activity.findViewById(R.id.polynomial_addition_view), "animator");
            click(activity, R.id.tv_start);
            assertFalse(start.isEnabled());
            until(() -> step.isStarted());
            // uptimeMillis is the simulated clock that idle advances, so took counts the frames
            // idled, not wall time.
            long started = SystemClock.uptimeMillis();
            until(() -> !text(activity, R.id.tv_result).isEmpty());
            long took = SystemClock.uptimeMillis() - started;
            // The tolerance is under 100 ms either way: at speed 2 a measured 1690 passes and 1710
            // fails.
            assertTrue(speed + ": " + took, Math.abs(took - durations[speed - 1]) < 100);
            assertEquals(p3("1"), text(activity, R.id.tv_result));
            until(() -> start.isEnabled());
            assertEquals(p3("1+x+x^2"), text(activity, R.id.tv_result));
            // Finishing ends this screen before the next speed's screen is set up.
            activity.finish();
        }
    }

    @Test
    public void simulatorInManualModeTakesOneStepPerNext() throws Exception {
        // With the value 4, as the loop below checks, the result changes only when next is
        // clicked.
        SettingsStore.getInstance().putInt(0, 4);
        final PolynomialAdditionSimulatorActivity activity = Robolectric.setupActivity(PolynomialAdditionSimulatorActivity.class);
        edit(activity, R.id.iv_p1_edit, R.id.tv_1, R.id.tv_add, R.id.iv_x_with_expn, R.id.tv_2);
        edit(activity, R.id.iv_p2_edit, R.id.iv_x);
        final View next = activity.findViewById(R.id.tv_next_step);
        for (String sum : new String[]{"1", "1+x", "1+x+x^2"}) {
            click(activity, R.id.tv_next_step);
            // Next is disabled while a step animates and enabled again once the step is done.
            until(() -> !next.isEnabled());
            until(() -> next.isEnabled());
            assertEquals(p3(sum), text(activity, R.id.tv_result));
            // Three simulated seconds later the result is unchanged, so no step ran on its own.
            idle(3000);
            assertEquals(p3(sum), text(activity, R.id.tv_result));
        }
        final View start = activity.findViewById(R.id.tv_start);
        // After the three steps that add terms, the run is still going. Start is enabled again
        // only after one more next, which ends the run without changing the sum.
        assertFalse(start.isEnabled());
        click(activity, R.id.tv_next_step);
        until(() -> start.isEnabled());
        assertEquals(p3("1+x+x^2"), text(activity, R.id.tv_result));
    }

    @Test
    public void simulatorGuidesShowOneAfterTheOtherOnTheFirstVisitOnly() {
        PolynomialAdditionSimulatorActivity activity = Robolectric.setupActivity(PolynomialAdditionSimulatorActivity.class);
        // On a first visit only the first guide is attached; clicking it replaces it with the
        // second.
        List<GuideView> shown = guides(activity);
        assertEquals(1, shown.size());
        assertEquals(Arrays.asList(activity.getString(R.string.polynomial_simulator_guide_edit)), texts(shown.get(0), R.id.tv_text));
        shown.get(0).performClick();
        shown = guides(activity);
        assertEquals(Arrays.asList(activity.getString(R.string.polynomial_simulator_guide_random)), texts(shown.get(0), R.id.tv_text));
        shown.get(0).performClick();
        assertTrue(guides(activity).isEmpty());
        // A fresh screen shows no guide, so the seen state outlives the activity instance.
        assertTrue(guides(Robolectric.setupActivity(PolynomialAdditionSimulatorActivity.class)).isEmpty());
    }

    @Test
    public void keypadBuildsTextAndPreviewAndChecksBeforeReturning() {
        Intent intent = new Intent().putExtra("polynomial_edit", "x");
        PolynomialInputActivity input = keypad(intent, R.id.tv_c, R.id.tv_3, R.id.iv_x_with_expn, R.id.tv_2, R.id.tv_reduce, R.id.tv_1, R.id.iv_x);
        // No x comes before the 3, so tv_c cleared the preloaded x before the other keys were
        // typed.
        assertEquals("3x^2-1x", text(input, R.id.tv_temp));
        assertEquals(PolynomialUtil.formatExpression("3x^2-1x"), text(input, R.id.tv_polynomial));
        click(input, R.id.iv_exp);
        // The preview line shows the illegal message as soon as the text stops parsing, before
        // tick is pressed.
        assertEquals(input.getString(R.string.polynomial_is_illegal), text(input, R.id.tv_polynomial));
        click(input, R.id.iv_tick);
        assertEquals(input.getString(R.string.polynomial_is_illegal), latestToast());
        // These keys make the text parse again but with more terms than allowed. Tick therefore
        // reports the item limit, and the keypad stays open.
        for (int key : new int[]{R.id.tv_4, R.id.tv_add, R.id.tv_5, R.id.tv_add, R.id.iv_x_with_expn, R.id.tv_6, R.id.tv_add, R.id.tv_7, R.id.tv_add, R.id.iv_x}) {
            click(input, key);
        }
        click(input, R.id.iv_tick);
        assertEquals(input.getString(R.string.polynomial_item_limit), latestToast());
        assertFalse(input.isFinishing());

        // The same intent is reused with a new preload; 100x fails only the coefficient limit.
        input = keypad(intent.putExtra("polynomial_edit", "100x"), R.id.iv_tick);
        assertEquals(input.getString(R.string.polynomial_coef_limit), latestToast());
        assertFalse(input.isFinishing());

        input = keypad(intent.putExtra("polynomial_edit", "99x"), R.id.tv_add, R.id.tv_8, R.id.iv_tick);
        assertTrue(input.isFinishing());
        // A text that passes is returned under polynomial_result exactly as typed, preload
        // included.
        assertEquals("99x+8", shadowOf(input).getResultIntent().getStringExtra("polynomial_result"));
    }
}
