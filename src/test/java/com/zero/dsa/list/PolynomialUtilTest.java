/*
 * Unit checks of PolynomialUtil's string handling: keypad syntax validation and the limit check.
 * Also covered are parsing into terms sorted and combined by exponent, superscript formatting, and
 * the random generator, whose output must pass all the checks.
 */
package com.zero.dsa.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zero.dsa.list.model.PolynomialTerm;
import com.zero.dsa.list.model.PolynomialUtil;

import org.junit.Test;

import java.util.LinkedList;

public class PolynomialUtilTest {

    /**
     * Renders terms as coefficient^exponent pairs separated by spaces, so 3x^2-x+7 gives 7^0 -1^1
     * 3^2.
     */
    private static String terms(LinkedList<PolynomialTerm> terms) {
        StringBuilder sb = new StringBuilder();
        for (PolynomialTerm t : terms) {
            sb.append(t.coefficient).append('^').append(t.exponent).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void isValidAcceptsKeypadSyntaxOnly() {
        for (String good : new String[]{"7", "-x", "3x^2-x+7", "x^12+2x", "+5x"}) {
            assertTrue(good, PolynomialUtil.isValid(good));
        }
        // Empty text, a dangling operator or caret, a missing caret, doubled signs and a doubled x
        // are all rejected.
        for (String bad : new String[]{"", "x^", "3x2", "2+", "--x", "x^^2", "^2", "3xx"}) {
            assertFalse(bad, PolynomialUtil.isValid(bad));
        }
    }

    @Test
    public void checkLimitsReportsTermsFirstThenCoefficients() {
        // 0 means within limits: five terms with coefficients up to 99 pass.
        assertEquals(0, PolynomialUtil.checkLimits("99x^5-99x^4+x^3-x^2+1"));
        assertEquals(-2, PolynomialUtil.checkLimits("x^5+x^4+x^3+x^2+x+1"));
        // Here there are six terms and a coefficient of 100; the term count is reported first, as
        // -2.
        assertEquals(-2, PolynomialUtil.checkLimits("100x^5+x^4+x^3+x^2+x+1"));
        assertEquals(-1, PolynomialUtil.checkLimits("100x+1"));
        assertEquals(-1, PolynomialUtil.checkLimits("-100"));
        assertEquals(-1, PolynomialUtil.checkLimits("x^100"));
        // An eleven-digit coefficient is reported as -1, like 100, rather than failing to parse.
        assertEquals(-1, PolynomialUtil.checkLimits("99999999999x"));
    }

    @Test
    public void parseTermsSortsByExponentAndCombinesLikeTerms() {
        assertEquals("7^0 -1^1 3^2", terms(PolynomialUtil.parseTerms("3x^2-x+7")));
        assertEquals("2^1 5^3", terms(PolynomialUtil.parseTerms("x^3+x+4x^3+x")));
        // x-x cancels and the zero term is dropped; a sum that cancels entirely gives an empty
        // list.
        assertEquals("4^2", terms(PolynomialUtil.parseTerms("x-x+4x^2")));
        assertTrue(PolynomialUtil.parseTerms("2x^2-2x^2").isEmpty());
    }

    @Test
    public void formatsExponentsAsSuperscriptsAndTermsInTheirOrder() {
        assertEquals("3x\u00b9\u00b2-x+7", PolynomialUtil.formatExpression("3x^12-x+7").toString());
        assertEquals("7-x+3x\u00b2", PolynomialUtil.formatTerms(PolynomialUtil.parseTerms("3x^2-x+7")).toString());
        // formatTerms writes ascending exponents, shows -1x as -x and 1x as x, but keeps a
        // constant -1 in full.
        assertEquals("-1+x", PolynomialUtil.formatTerms(PolynomialUtil.parseTerms("x-1")).toString());
        assertEquals("0", PolynomialUtil.formatTerms(new LinkedList<PolynomialTerm>()).toString());
    }

    @Test
    public void randomPolynomialPassesBothChecks() {
        for (int i = 0; i < 200; i++) {
            String p = PolynomialUtil.randomPolynomial();
            assertTrue(p, PolynomialUtil.isValid(p));
            assertEquals(p, 0, PolynomialUtil.checkLimits(p));
            assertFalse(p, PolynomialUtil.parseTerms(p).isEmpty());
        }
    }
}
