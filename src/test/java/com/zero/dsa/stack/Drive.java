/*
 * Looper helpers for the stack tests. until() alternates looper time with short real sleeps until
 * a condition holds. assertExplainsAfresh() watches an explanation view through one run. The
 * remaining helpers click views, read texts and toasts, and find a fragment's view.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the main looper in short steps, giving the screens' worker threads a moment between steps,
 * until a condition holds. An idle main looper runs the pending animations to their end.
 */
final class Drive {
    private Drive() {
    }

    static void until(Callable<Boolean> done) throws Exception {
        // At most 3000 passes of 50 ms looper time plus 1 ms of real sleep, which is 150 s of
        // looper time. If done still fails after that, the final assert reports a timeout.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Runs a tapped run to its end. Right after the tap the explanation view must not show the
     * last run's explanation; then the run must show explanations of its own: each one after the
     * first finds the view shown by the one before it.
     */
    static void assertExplainsAfresh(View root, int id, String last, Callable<Boolean> done) throws Exception {
        final TextView explanation = root.findViewById(id);
        // Fails only when the view is visible with the same non-empty text as last, so an empty
        // last skips this check.
        assertFalse("the last run's explanation is shown", explanation.getVisibility() == View.VISIBLE
                && !last.isEmpty() && last.equals(explanation.getText().toString()));
        // Records the view's visibility at every text change during the run.
        final List<Integer> visibilities = new ArrayList<>();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                visibilities.add(explanation.getVisibility());
            }
        };
        explanation.addTextChangedListener(watcher);
        until(done);
        // Removed so that changes after the run do not add entries.
        explanation.removeTextChangedListener(watcher);
        assertTrue("too few explanations", visibilities.size() > 1);
        // The first change is left unchecked, since the view may be hidden when the first
        // explanation is set. Every later change must find it visible.
        for (int i = 1; i < visibilities.size(); i++) {
            assertEquals(View.VISIBLE, (int) visibilities.get(i));
        }
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and returns the text of the toast the click showed, or null.
     */
    static String toastOf(View root, int id) {
        // Clears older toasts, so a click that shows none returns null rather than an earlier
        // toast's text.
        ShadowToast.reset();
        click(root, id);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /**
     * The view of the activity's fragment of the given class.
     */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the type wins; its view may be null if the view has not been
        // created yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
