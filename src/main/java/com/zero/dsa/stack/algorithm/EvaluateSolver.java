/*
 * Replays a postfix evaluation for the screen on a worker thread. Each operand and each operator
 * is one step that waits for its animation, and onFinish is posted last with no wait. Results come
 * from ExpressionEvaluator.calculate, the arithmetic that ExpressionEvaluator.evaluate also uses,
 * so the shown value matches the computed one.
 */
package com.zero.dsa.stack.algorithm;

import com.zero.dsa.stack.ExpressionEvaluator;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Evaluates a postfix list with a stack, one callback per token.
 */
public class EvaluateSolver extends StepSolver {

    public interface EvaluateListener {
        /**
         * An operand pushed.
         */
        void onPush(String operand);

        /**
         * An operator applied to the two top values: left was below right.
         */
        void onOperate(int left, int right, String operator);

        void onFinish();
    }

    /**
     * Runs on the calling worker and blocks until each step's animation has ended.
     */
    public void evaluate(List<String> postfix, final EvaluateListener listener) {
        begin();
        try {
            Deque<Integer> stack = new ArrayDeque<>();
            for (final String token : postfix) {
                if (ExpressionEvaluator.isOperator(token)) {
                    // right comes off first because it was pushed last. The pair is handed to
                    // onOperate before their result is pushed.
                    final int right = stack.pop();
                    final int left = stack.pop();
                    step(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOperate(left, right, token);
                        }
                    });
                    stack.push(ExpressionEvaluator.calculate(left, right, token));
                } else {
                    stack.push(Integer.parseInt(token));
                    step(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPush(token);
                        }
                    });
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        } catch (InterruptedException e) {
            // Stopped by the screen: no further callbacks.
        } finally {
            // Runs on every exit, so getThread is null again once the run stops, whether normally
            // or by interrupt.
            end();
        }
    }
}
