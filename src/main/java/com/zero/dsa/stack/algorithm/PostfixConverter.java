/*
 * Replays the conversion of infix tokens to postfix as waited steps, one per stack event. It uses
 * the same priority rules as ExpressionEvaluator.toPostfix, so the animated output matches the
 * computed one. The working stack changes before each callback is posted, and onFinish is posted
 * last without waiting. push and popOutput only wrap the matching listener call in a step.
 */
package com.zero.dsa.stack.algorithm;

import com.zero.dsa.stack.ExpressionEvaluator;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Converts infix tokens to postfix with an operator stack (shunting-yard). Each input token
 * gives exactly one of onOutput, onPush or onBracketMatched; pops to the output come between.
 */
public class PostfixConverter extends StepSolver {

    public interface ConvertListener {
        /**
         * An operand goes straight to the output.
         */
        void onOutput(String operand);

        /**
         * An operator or "(" pushed.
         */
        void onPush(String token);

        /**
         * An operator popped to the output. cause is the token that popped it, the incoming
         * operator or ")", and empty at the end of the input.
         */
        void onPopOutput(String operator, String cause);

        /**
         * A ")" whose operators are popped: its "(" is popped next.
         */
        void onBracketMatched();

        void onFinish();
    }

    /**
     * Runs on the calling worker and blocks until each step's animation has ended. The list is
     * left as it is.
     */
    public void convert(List<String> infix, final ConvertListener listener) {
        begin();
        try {
            Deque<String> stack = new ArrayDeque<>();
            for (final String token : infix) {
                if ("(".equals(token)) {
                    stack.push(token);
                    push(listener, token);
                } else if (")".equals(token)) {
                    // Operators pushed since the matching "(" leave first, each reported with ")"
                    // as its cause.
                    while (!stack.isEmpty() && !"(".equals(stack.peek())) {
                        popOutput(listener, stack.pop(), token);
                    }
                    // Removes the "(" itself. It is never output, and onBracketMatched tells the
                    // screen to drop it.
                    stack.pop();
                    step(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBracketMatched();
                        }
                    });
                } else if (ExpressionEvaluator.isOperator(token)) {
                    // Equal priority pops too, which keeps left-to-right order: in 2 * 3 - 1, -
                    // pops * with cause "-", while in 1 + 2 * 3, * stays above +.
                    while (!stack.isEmpty()
                            && ExpressionEvaluator.priority(stack.peek()) >= ExpressionEvaluator.priority(token)) {
                        popOutput(listener, stack.pop(), token);
                    }
                    stack.push(token);
                    push(listener, token);
                } else {
                    // Operands never touch the stack; they go to the output in input order.
                    step(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOutput(token);
                        }
                    });
                }
            }
            // Operators left after the input are popped with an empty cause, so 1 + 2 * 3 ends
            // with * then +, giving 1 2 3 * +.
            while (!stack.isEmpty()) {
                popOutput(listener, stack.pop(), "");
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
            // Runs on every exit, so getThread returns null once conversion stops.
            end();
        }
    }

    private void push(final ConvertListener listener, final String token) throws InterruptedException {
        step(new Runnable() {
            @Override
            public void run() {
                listener.onPush(token);
            }
        });
    }

    private void popOutput(final ConvertListener listener, final String operator, final String cause)
            throws InterruptedException {
        step(new Runnable() {
            @Override
            public void run() {
                listener.onPopOutput(operator, cause);
            }
        });
    }
}
