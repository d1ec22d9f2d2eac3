/*
 * Helpers for the activity tests: they advance the main looper in 100 ms slices of fake time,
 * sleeping 1 ms of real time between slices so the solver thread can post its next step. They also
 * read popups, guide overlays and stack labels off the screen.
 */
package com.zero.dsa.stack.maze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.widget.GuideView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the main looper (and with it the animations) while a solver works on its own thread.
 */
final class MazeScreens {

    private MazeScreens() {
    }

    /** Runs the main looper in 100 ms steps until the condition holds, for at most 120 s of it. */
    static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(1); // lets the solver thread post its next step
        }
        // One last check after the limit, so a condition met in the final slice still counts.
        return condition.getAsBoolean();
    }

    /** Runs the main looper for the given time, giving the solver thread its turns. */
    static void run(int millis) throws InterruptedException {
        // Integer division: run(250) covers two slices, 200 ms, and anything under 100 runs
        // nothing.
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(1);
        }
    }

    static View popupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    static List<GuideView> guides(Activity activity) {
        List<GuideView> guides = new ArrayList<>();
        // Only direct children of the decor view are checked; a GuideView nested deeper is not
        // found.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                guides.add((GuideView) decor.getChildAt(i));
            }
        }
        return guides;
    }

    static String stackItem(ViewGroup stack, int index) {
        // Expects each stack child to hold a TextView with id tv.
        return ((TextView) stack.getChildAt(index).findViewById(R.id.tv)).getText().toString();
    }
}
