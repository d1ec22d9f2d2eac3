/*
 * Checks the order of callbacks PolynomialAnimator makes as it merges two parsed polynomials term
 * by term. Each callback appends a tag to log. StepDriver.run starts the addition on a worker
 * thread, runs the main looper and notifies the animator after each new tag, so the steps advance
 * one at a time.
 */
package com.zero.dsa.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zero.dsa.list.model.PolynomialAnimator;
import com.zero.dsa.list.model.PolynomialUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolynomialAnimatorTest {
    private final List<String> log = new ArrayList<String>();
    private final PolynomialAnimator animator = new PolynomialAnimator();
    private final PolynomialAnimator.PolynomialAnimatorListener listener = new PolynomialAnimator.PolynomialAnimatorListener() {
        public void onLeftToResult() { log.add("left"); }
        public void onRightToResult() { log.add("right"); }
        public void onCombine() { log.add("combine"); }
        public void onDrainLeft() { log.add("drainLeft"); }
        public void onDrainRight() { log.add("drainRight"); }
        public void onAdditionEnd() { log.add("end"); }
    };

    private String merge(final String p1, final String p2) throws InterruptedException {
        StepDriver.run(animator, new Runnable() {
            @Override
            public void run() {
                animator.startAddition(PolynomialUtil.parseTerms(p1), PolynomialUtil.parseTerms(p2), listener);
            }
        }, log);
        return log.toString();
    }

    @Test
    public void mergesInExponentOrderWithCancellingTermsAndDrainsTheRest() throws InterruptedException {
        // Terms go in ascending exponent. 1 against 2x gives left, 2x and -2x combine, 3x^3
        // against x^2 gives right, and 3x^3 against 5x^4 gives left. The leftover 5x^4 then drains
        // from the right.
        assertEquals("[left, combine, right, left, drainRight, end]", merge("1+2x+3x^3", "-2x+x^2+5x^4"));
    }

    @Test
    public void drainsWhatIsLeftOfTheFirstWhenTheSecondRunsOut() throws InterruptedException {
        // Both leftover terms of the first polynomial come out under a single drainLeft tag.
        assertEquals("[right, drainLeft, end]", merge("x^5+x^6", "1"));
    }

    @Test
    public void endsWithoutDrainWhenBothRunOutTogether() throws InterruptedException {
        assertEquals("[combine, end]", merge("x", "-x"));
    }

    @Test
    public void interruptEndsTheRunQuietly() throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                animator.startAddition(PolynomialUtil.parseTerms("1"), PolynomialUtil.parseTerms("x"), listener);
            }
        });
        worker.start();
        // Nothing notifies the animator here, so the worker halts after its first step. This waits
        // up to 200 rounds for that step's tag.
        for (int i = 0; i < 200 && log.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(5);
        }
        // The interrupt is raised while holding the animator's monitor, the same object
        // StepDriver.run notifies to release each step.
        synchronized (animator) {
            animator.getWorkerThread().interrupt();
        }
        worker.join(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(worker.isAlive());
        // An interrupted run never reaches onAdditionEnd.
        assertEquals("[left]", log.toString());
    }
}
