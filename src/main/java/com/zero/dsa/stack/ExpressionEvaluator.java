/*
 * Holds the integer arithmetic the stack screens share. isLegal screens the keypad text, and
 * toPostfix reorders the tokens by priority with an operator stack. evaluate then runs the postfix
 * list on an operand stack, using calculate for each operator, and reports errors as sentinel
 * results instead of throwing.
 */
package com.zero.dsa.stack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Integer arithmetic over infix tokens (numbers, + - * / and brackets): conversion to postfix,
 * evaluation of a postfix list, and a check of the keypad's joined text.
 */
public class ExpressionEvaluator {
    /**
     * evaluate's result for a division by zero.
     */
    public static final int DIVIDE_BY_ZERO = -9999;

    public static boolean isOperator(String token) {
        return "+".equals(token) || "-".equals(token) || "*".equals(token) || "/".equals(token);
    }

    /**
     * 2 for * and /, 1 for + and -, 0 for an opening bracket, so that no operator pops it.
     */
    public static int priority(String operator) {
        if ("*".equals(operator) || "/".equals(operator)) {
            return 2;
        }
        // Any other token gets 0, including "(", which is the only non-operator that ever sits on
        // the operator stack.
        return isOperator(operator) ? 1 : 0;
    }

    /**
     * Shunting-yard. The argument is left as it is. The order is the one PostfixConverter reports.
     */
    public static List<String> toPostfix(List<String> infix) {
        List<String> postfix = new ArrayList<>();
        Deque<String> stack = new ArrayDeque<>();
        for (String token : infix) {
            if ("(".equals(token)) {
                stack.push(token);
            } else if (")".equals(token)) {
                while (!stack.isEmpty() && !"(".equals(stack.peek())) {
                    postfix.add(stack.pop());
                }
                // The "(" is dropped and never output. A ")" with no "(" below it empties the
                // stack to the output and is itself ignored.
                if (!stack.isEmpty()) {
                    stack.pop();
                }
            } else if (isOperator(token)) {
                // Using >= makes an operator of equal priority leave first, so one level groups
                // left to right: 8 - 3 - 2 gives 8 3 - 2 -, which evaluates to 3, not 7. In 3 + 4
                // * 2, * outranks + and waits, giving 3 4 2 * +.
                while (!stack.isEmpty() && priority(stack.peek()) >= priority(token)) {
                    postfix.add(stack.pop());
                }
                stack.push(token);
            } else {
                postfix.add(token);
            }
        }
        // A "(" that was never closed is appended here too, and evaluate then fails on it as a
        // stray token.
        while (!stack.isEmpty()) {
            postfix.add(stack.pop());
        }
        return postfix;
    }

    /**
     * One operation. Throws ArithmeticException for a division by zero or a result beyond int.
     */
    public static int calculate(int left, int right, String operator) {
        long result;
        switch (operator) {
            case "+":
                // Widening to long first means an int overflow shows up as a long outside int
                // range instead of wrapping.
                result = (long) left + right;
                break;
            case "-":
                result = (long) left - right;
                break;
            case "*":
                result = (long) left * right;
                break;
            case "/":
                // A zero right operand throws ArithmeticException from this int division itself.
                result = left / right;
                break;
            default:
                throw new IllegalArgumentException(operator);
        }
        // The narrowing cast changes the value only when the result lies outside int range, as
        // with 2147483647 + 1.
        if (result != (int) result) {
            throw new ArithmeticException("integer overflow");
        }
        return (int) result;
    }

    /**
     * The value of a postfix list, DIVIDE_BY_ZERO for a division by zero, or Integer.MIN_VALUE
     * for any other error (a missing operand, a stray token, an overflow).
     */
    public static int evaluate(List<String> postfix) {
        Deque<Integer> stack = new ArrayDeque<>();
        try {
            for (String token : postfix) {
                if (isOperator(token)) {
                    if (stack.size() < 2) {
                        return Integer.MIN_VALUE;
                    }
                    // The right operand was pushed last, so it comes off first: for 8 3 - the
                    // result is 8 - 3 = 5.
                    int right = stack.pop();
                    int left = stack.pop();
                    // Checked before calculate so that a division by zero gets its own result
                    // rather than the generic error.
                    if ("/".equals(token) && right == 0) {
                        return DIVIDE_BY_ZERO;
                    }
                    stack.push(calculate(left, right, token));
                } else {
                    // A bracket or any other non-number token throws NumberFormatException here,
                    // which is caught below.
                    stack.push(Integer.parseInt(token));
                }
            }
        } catch (ArithmeticException | NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
        // Two or more values left, as with 1 2, mean an operator is missing; none left means the
        // list was empty.
        return stack.size() == 1 ? stack.pop() : Integer.MIN_VALUE;
    }

    /**
     * Checks the expression text: numbers and operators alternate, starting and ending with a
     * number, and brackets are balanced, never empty, and open only where a number may stand.
     */
    public static boolean isLegal(String expression) {
        // What came last: 0 nothing or "(", 1 a number or ")", 2 an operator.
        int last = 0;
        int depth = 0;
        boolean any = false;
        int i = 0;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c >= '0' && c <= '9') {
                if (last == 1) {
                    return false;
                }
                while (i < expression.length() && expression.charAt(i) >= '0' && expression.charAt(i) <= '9') {
                    i++;
                }
                last = 1;
                any = true;
                continue;
            }
            if (c == '(') {
                // A "(" right after a number or ")" would be implied multiplication, as in 2(3),
                // which is refused.
                if (last == 1) {
                    return false;
                }
                depth++;
                last = 0;
            } else if (c == ')') {
                // Rejects () because nothing precedes the ")", and 1) because no bracket is open.
                // last stays 1, since a closed bracket stands where a number may.
                if (last != 1 || depth == 0) {
                    return false;
                }
                depth--;
            } else if (isOperator(String.valueOf(c))) {
                // A leading or doubled operator is refused, so there is no unary minus: -3 and
                // 1*-3 are illegal.
                if (last != 1) {
                    return false;
                }
                last = 2;
            } else {
                return false;
            }
            i++;
        }
        // Rejects blank text, a trailing operator and an unclosed bracket.
        return any && last == 1 && depth == 0;
    }
}
