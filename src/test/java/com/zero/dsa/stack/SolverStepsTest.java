/*
 * Records each solver's callbacks as short strings in the shared calls list and compares them with
 * the expected order. run starts the solver on a worker thread and idles the main looper between
 * short joins, so anything posted there is handled; it fails if the worker is still alive at the
 * end. Step callbacks call wake so the solver can continue, while finish callbacks only record
 * "end". The last test interrupts the solver's thread from a callback instead of waking it, and
 * expects no further callbacks and no thread left behind.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zero.dsa.stack.algorithm.EvaluateSolver;
import com.zero.dsa.stack.algorithm.NumberSolver;
import com.zero.dsa.stack.algorithm.PostfixConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each solver's callbacks on a small input. Every step is answered at once with the notify a
 * screen sends when its animation ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SolverStepsTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list;
     * convert also clears it because one test calls convert three times.
     */
    private final List<String> calls = new ArrayList<>();

    private void wake(Object solver) {
        // notify must be called while holding the solver's monitor, or Java throws
        // IllegalMonitorStateException.
        synchronized (solver) {
            solver.notify();
        }
    }

    /**
     * Runs the worker and the main looper until the worker ends.
     */
    private void run(Runnable work) throws InterruptedException {
        Thread worker = new Thread(work);
        worker.start();
        // At most 2000 rounds of looper idle plus a 1 ms join bound the wait, so a solver that
        // never ends fails the assertion below instead of hanging.
        for (int i = 0; i < 2000 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(1);
        }
        // A last idle handles anything posted just before the worker ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!worker.isAlive());
    }

    private String convert(final int number, final int radix) throws InterruptedException {
        calls.clear();
        final NumberSolver solver = new NumberSolver();
        final StringBuilder digits = new StringBuilder();
        run(new Runnable() {
            @Override
            public void run() {
                solver.convert(number, radix, new NumberSolver.NumberSolverListener() {
                    @Override
                    public void showDivisionStep(int dividend, int divisor, String remainder) {
                        // Recorded as dividend/divisor:remainder, for example "1348/8:4".
                        calls.add(dividend + "/" + divisor + ":" + remainder);
                        wake(solver);
                    }

                    @Override
                    public void showDigit(String digit) {
                        // Digits are appended in the order they are shown, so the string is the
                        // number as finally read.
                        digits.append(digit);
                        wake(solver);
                    }

                    @Override
                    public void onConversionFinished() {
                        // No wake here, because the solver sends no further step after finishing.
                        calls.add("end");
                    }
                });
            }
        });
        // After finishing, the solver is expected to hold no thread.
        assertNull(solver.getThread());
        return digits.toString();
    }

    @Test
    public void numberSolverDividesThenPopsLastDigitFirst() throws InterruptedException {
        assertEquals("2504", convert(1348, 8));
        // 1348 / 8 = 168 r 4, 168 / 8 = 21 r 0, 21 / 8 = 2 r 5, and 2 / 8 = 0 r 2. The remainders
        // are shown last first, which gives 2504.
        assertEquals(Arrays.asList("1348/8:4", "168/8:0", "21/8:5", "2/8:2", "end"), calls);
        // Zero must still produce the single digit 0.
        assertEquals("0", convert(0, 2));
        // 255 = 15 * 16 + 15, and each 15 shows as the capital letter F.
        assertEquals("FF", convert(255, 16));
    }

    @Test
    public void postfixConverterReportsEachTokenAndEachPop() throws InterruptedException {
        final PostfixConverter converter = new PostfixConverter();
        run(new Runnable() {
            @Override
            public void run() {
                converter.convert(Arrays.asList("( 1 + 2 ) * 3 - 4".split(" ")), new PostfixConverter.ConvertListener() {
                    @Override
                    public void onOutput(String operand) {
                        calls.add(operand);
                        wake(converter);
                    }

                    @Override
                    public void onPush(String token) {
                        calls.add("push" + token);
                        wake(converter);
                    }

                    @Override
                    public void onPopOutput(String operator, String cause) {
                        calls.add("pop" + operator + cause);
                        wake(converter);
                    }

                    @Override
                    public void onBracketMatched() {
                        calls.add("match");
                        wake(converter);
                    }

                    @Override
                    public void onFinish() {
                        calls.add("end");
                    }
                });
            }
        });
        // The sequence is: ( is pushed, 1 goes out, + is pushed, 2 goes out. ) pops + with cause
        // ")", and the bracket is matched. * is pushed and 3 goes out. - pops * with cause "-"
        // before - is pushed, 4 goes out, and the end pops - with an empty cause.
        assertEquals(Arrays.asList("push(", "1", "push+", "2", "pop+)", "match", "push*", "3", "pop*-",
                "push-", "4", "pop-", "end"), calls);
    }

    @Test
    public void evaluateSolverPushesOperandsAndAppliesOperators() throws InterruptedException {
        final EvaluateSolver solver = new EvaluateSolver();
        run(new Runnable() {
            @Override
            public void run() {
                solver.evaluate(Arrays.asList("9 4 - 2 *".split(" ")), new EvaluateSolver.EvaluateListener() {
                    @Override
                    public void onPush(String operand) {
                        calls.add(operand);
                        wake(solver);
                    }

                    @Override
                    public void onOperate(int left, int right, String operator) {
                        calls.add(left + operator + right);
                        wake(solver);
                    }

                    @Override
                    public void onFinish() {
                        calls.add("end");
                    }
                });
            }
        });
        // 9 and 4 are pushed, then 9 - 4 = 5 and 2 is pushed. The next operation receives 5 as its
        // left operand, so results are not reported through onPush.
        assertEquals(Arrays.asList("9", "4", "9-4", "2", "5*2", "end"), calls);
    }

    @Test
    public void interruptedSolverStopsQuietly() throws InterruptedException {
        final EvaluateSolver solver = new EvaluateSolver();
        run(new Runnable() {
            @Override
            public void run() {
                solver.evaluate(Arrays.asList("1 2 +".split(" ")), new EvaluateSolver.EvaluateListener() {
                    @Override
                    public void onPush(String operand) {
                        calls.add(operand);
                        // Interrupts the worker that is running this very callback, instead of
                        // waking the solver.
                        solver.getThread().interrupt();
                    }

                    @Override
                    public void onOperate(int left, int right, String operator) {
                        calls.add(operator);
                    }

                    @Override
                    public void onFinish() {
                        calls.add("end");
                    }
                });
            }
        });
        // Only the first push is recorded: after the interrupt there is no second push, no
        // operation and no finish.
        assertEquals(Arrays.asList("1"), calls);
        // Even a run stopped by an interrupt must leave no thread held.
        assertNull(solver.getThread());
    }
}
