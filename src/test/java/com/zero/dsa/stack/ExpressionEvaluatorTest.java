/*
 * Checks three static helpers against fixed expressions: infix-to-postfix conversion, postfix
 * evaluation, and the legality check on raw text. Tokens come from splitting on single spaces, so
 * every operand, operator and bracket must be separated by exactly one space. Evaluation is
 * expected to give the exact value for good input and DIVIDE_BY_ZERO for a zero divisor. It gives
 * Integer.MIN_VALUE for postfix lists that lack operands, keep an extra operand, hold a non-number
 * or overflow int.
 */
package com.zero.dsa.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ExpressionEvaluatorTest {

    private static List<String> tokens(String text) {
        return Arrays.asList(text.split(" "));
    }

    private static String postfix(String infix) {
        // Wrapping the input in an unmodifiable list makes the test fail with
        // UnsupportedOperationException if toPostfix tries to change its argument.
        return String.join(" ", ExpressionEvaluator.toPostfix(Collections.unmodifiableList(tokens(infix))));
    }

    @Test
    public void toPostfixFollowsPrecedenceAndBrackets() {
        assertEquals("3 4 2 * +", postfix("3 + 4 * 2"));
        assertEquals("3 4 + 2 *", postfix("( 3 + 4 ) * 2"));
        // Equal-precedence operators group to the left, so the first minus is written out before
        // the second is pushed.
        assertEquals("8 3 - 2 -", postfix("8 - 3 - 2"));
        // The brackets force right grouping, so both operands of the inner division come before
        // either slash.
        assertEquals("8 4 2 / /", postfix("8 / ( 4 / 2 )"));
        assertEquals("1 2 3 + 4 * + 5 -", postfix("1 + ( ( 2 + 3 ) * 4 ) - 5"));
    }

    @Test
    public void evaluateGivesValueOrSentinel() {
        // (3 + 4) * 2 = 14 and 10 / 5 = 2, so 14 - 2 = 12.
        assertEquals(12, ExpressionEvaluator.evaluate(ExpressionEvaluator.toPostfix(tokens("( 3 + 4 ) * 2 - 10 / 5"))));
        // 4 / 2 = 2, 8 / 2 = 4, then 4 - 3 = 1.
        assertEquals(1, ExpressionEvaluator.evaluate(ExpressionEvaluator.toPostfix(tokens("8 / ( 4 / 2 ) - 3"))));
        assertEquals(ExpressionEvaluator.DIVIDE_BY_ZERO,
                ExpressionEvaluator.evaluate(ExpressionEvaluator.toPostfix(tokens("5 / ( 2 - 2 )"))));
        // These postfix lists are passed straight to evaluate, skipping toPostfix, so evaluate
        // itself must catch their faults.
        assertEquals(Integer.MIN_VALUE, ExpressionEvaluator.evaluate(tokens("3 +")));
        assertEquals(Integer.MIN_VALUE, ExpressionEvaluator.evaluate(tokens("3 4")));
        assertEquals(Integer.MIN_VALUE, ExpressionEvaluator.evaluate(tokens("3 x +")));
        // 999 to the fourth power is about 9.96e11, well past Integer.MAX_VALUE, so the product
        // cannot fit in an int.
        assertEquals(Integer.MIN_VALUE,
                ExpressionEvaluator.evaluate(ExpressionEvaluator.toPostfix(tokens("999 * 999 * 999 * 999"))));
    }

    @Test
    public void isLegalRefusesMalformedText() {
        assertTrue(ExpressionEvaluator.isLegal("( 12 + 3 ) * 4 - 5 / 1"));
        // Covers empty text, empty brackets, dangling or doubled operators, operands or brackets
        // with no operator between them, unbalanced brackets and an operator outside the four
        // supported ones.
        String[] refused = {"", "( )", "1 +", "+ 1", "1 + * 2", "2 ( 1 )", "( 1 ) 2", "( 1 ) ( 2 )",
                "( 1 + 2", "1 + 2 )", "12 3", "1 % 2"};
        for (String text : refused) {
            // The text is the assertion message, so a failure names the case that was wrongly
            // accepted.
            assertFalse(text, ExpressionEvaluator.isLegal(text));
        }
    }
}
