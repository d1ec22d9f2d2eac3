/*
 * Shows base conversion by repeated division on a worker thread. Each division is a waited step
 * that pushes its remainder digit. The popping phase then shows the digits most significant first,
 * because the first remainder is the least significant digit. onConversionFinished is posted last
 * without a wait.
 */
package com.zero.dsa.stack.algorithm;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Converts a non-negative decimal number to another radix with a stack: each division pushes its
 * remainder digit, then the digits are popped, the last pushed first.
 */
public class NumberSolver extends StepSolver {

    public interface NumberSolverListener {
        /**
         * One division: dividend / divisor, with the remainder as a digit ("A" to "F" above 9).
         */
        void showDivisionStep(int dividend, int divisor, String remainder);

        /**
         * One digit popped, the most significant first.
         */
        void showDigit(String digit);

        void onConversionFinished();
    }

    /**
     * Runs on the calling worker and blocks until each step's animation has ended.
     */
    public void convert(int number, int radix, final NumberSolverListener listener) {
        begin();
        try {
            Deque<String> stack = new ArrayDeque<>();
            int n = number;
            // 0 still takes one division, so that it converts to "0".
            do {
                final int dividend = n;
                final int divisor = radix;
                // forDigit gives lowercase letters above 9, hence the uppercase. For example, 255
                // in radix 16 gives remainders F and F.
                final String remainder = String.valueOf(Character.toUpperCase(Character.forDigit(n % radix, radix)));
                stack.push(remainder);
                step(new Runnable() {
                    @Override
                    public void run() {
                        listener.showDivisionStep(dividend, divisor, remainder);
                    }
                });
                n /= radix;
            } while (n > 0);
            // For 10 in radix 2, the remainders 0, 1, 0, 1 were pushed, so they pop as 1, 0, 1, 0,
            // reading 1010.
            while (!stack.isEmpty()) {
                final String digit = stack.pop();
                step(new Runnable() {
                    @Override
                    public void run() {
                        listener.showDigit(digit);
                    }
                });
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConversionFinished();
                }
            });
        } catch (InterruptedException e) {
            // Stopped by the screen: no further callbacks.
        } finally {
            // Clears the thread whether the run finished or was interrupted.
            end();
        }
    }
}
