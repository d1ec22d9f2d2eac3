/*
 * Drives a step-by-step addition of two sorted term lists by blocking a worker thread after every
 * step. The worker consumes the heads of the lists, posts the matching callback to the main thread
 * and waits on this object. Once that step has been shown, a notify on this object lets the worker
 * choose the next step. Interrupting the worker stops the addition.
 */
package com.zero.dsa.list.model;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Merges two polynomials in ascending exponent order, one step at a time, the way
 * PolynomialAdditionView animates it. Each step is posted to the listener on the main thread, and
 * the worker then waits on this object until the screen notifies it.
 */
public class PolynomialAnimator {
    private static final int LEFT_TO_RESULT = 1;
    private static final int RIGHT_TO_RESULT = 2;
    private static final int COMBINE = 3;
    private static final int DRAIN_LEFT = 4;
    private static final int DRAIN_RIGHT = 5;
    private static final int END = 6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The thread running startAddition, kept so the screen can interrupt it to abandon an
     * addition.
     */
    private Thread workerThread;

    public interface PolynomialAnimatorListener {
        /** The head of P1 moves to the end of the result. */
        void onLeftToResult();

        /** The head of P2 moves to the end of the result. */
        void onRightToResult();

        /** The heads have equal exponents and are added. */
        void onCombine();

        /** P2 ran out: the rest of P1 is appended. */
        void onDrainLeft();

        /** P1 ran out: the rest of P2 is appended. */
        void onDrainRight();

        /** The addition is over. */
        void onAdditionEnd();
    }

    /**
     * Runs on the calling worker thread and blocks between steps. Interrupting the worker ends
     * the run with no further callbacks.
     */
    public void startAddition(LinkedList<PolynomialTerm> p1, LinkedList<PolynomialTerm> p2,
                              PolynomialAnimatorListener listener) {
        workerThread = Thread.currentThread();
        try {
            // Both lists must be in ascending exponent order, and the smaller head goes first.
            // With P1 = 1 + x^2 and P2 = 3x + x^2, the steps are left, right, combine, then end.
            while (!p1.isEmpty() && !p2.isEmpty()) {
                int e1 = p1.peekFirst().exponent;
                int e2 = p2.peekFirst().exponent;
                if (e1 < e2) {
                    p1.pollFirst();
                    step(listener, LEFT_TO_RESULT);
                } else if (e1 > e2) {
                    p2.pollFirst();
                    step(listener, RIGHT_TO_RESULT);
                } else {
                    p1.pollFirst();
                    p2.pollFirst();
                    step(listener, COMBINE);
                }
            }
            // At most one list still has terms, and it is drained in a single step rather than
            // term by term.
            if (!p1.isEmpty()) {
                step(listener, DRAIN_LEFT);
            } else if (!p2.isEmpty()) {
                step(listener, DRAIN_RIGHT);
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting leaves the lists partly consumed and sends no end
            // callback.
            return;
        }
        post(listener, END);
    }

    public Thread getWorkerThread() {
        return workerThread;
    }

    // Posting and waiting under one lock, so a notify that follows the callback is never lost.
    private synchronized void step(PolynomialAnimatorListener listener, int step) throws InterruptedException {
        post(listener, step);
        // wait releases this object's lock until notified, so the notifying thread must
        // synchronize on this same object.
        wait();
    }

    private void post(final PolynomialAnimatorListener listener, final int step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The step code picks the callback; END and any other value fall through to
                // onAdditionEnd.
                switch (step) {
                    case LEFT_TO_RESULT:
                        listener.onLeftToResult();
                        break;
                    case RIGHT_TO_RESULT:
                        listener.onRightToResult();
                        break;
                    case COMBINE:
                        listener.onCombine();
                        break;
                    case DRAIN_LEFT:
                        listener.onDrainLeft();
                        break;
                    case DRAIN_RIGHT:
                        listener.onDrainRight();
                        break;
                    default:
                        listener.onAdditionEnd();
                        break;
                }
            }
        });
    }
}
