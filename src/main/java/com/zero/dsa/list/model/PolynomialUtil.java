/*
 * Converts between keypad strings and term lists. Input is checked by isValid and checkLimits.
 * parseTerms then splits the string at each sign, parses every piece and sums coefficients per
 * exponent in a sorted map. formatTerms and randomPolynomial go the other way through
 * toExpression, and formatExpression raises exponents for display.
 */
package com.zero.dsa.list.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Polynomials in the keypad syntax: terms such as "3x^2", "-x", "x^4" or "7" joined by "+" or
 * "-", e.g. "3x^2-x+7". Parsed term lists are in ascending exponent order with like terms
 * combined, which is the order PolynomialAnimator merges them in.
 */
public class PolynomialUtil {
    private static final int MAX_TERMS = 5;
    private static final int MAX_COEFFICIENT = 99;
    private static final int MAX_EXPONENT = 99;

    private static final String TERM = "(\\d+|\\d*x(\\^\\d+)?)";
    /**
     * A term is either a plain number, or an optional coefficient, x and an optional caret
     * exponent. Only the first term may omit its sign, so "x^2-3" matches while "x^" and "3+" do
     * not.
     */
    private static final Pattern VALID = Pattern.compile("[+-]?" + TERM + "([+-]" + TERM + ")*");
    private static final String SUPERSCRIPTS = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079";
    private static final Random RANDOM = new Random();

    public static boolean isValid(String polynomial) {
        return polynomial != null && VALID.matcher(polynomial).matches();
    }

    /**
     * Returns -2 when there are more than MAX_TERMS terms, -1 when a coefficient (or an exponent)
     * is out of range, 0 otherwise. Expects a valid polynomial.
     */
    public static int checkLimits(String polynomial) {
        List<String> terms = splitTerms(polynomial);
        // The count comes from splitting at signs, so "x+x+x+x+x+x" has six terms and returns -2
        // even though they would merge into one.
        if (terms.size() > MAX_TERMS) {
            return -2;
        }
        try {
            for (String term : terms) {
                PolynomialTerm t = parseTerm(term);
                // The limits apply to each written term, not to the combined sum, so "99x+99x"
                // passes even though it parses to 198x.
                if (Math.abs(t.coefficient) > MAX_COEFFICIENT || t.exponent > MAX_EXPONENT) {
                    return -1;
                }
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return 0;
    }

    /**
     * Parses a valid polynomial into its terms in ascending exponent order, like terms combined
     * and zero terms left out. Throws NumberFormatException when a number exceeds int.
     */
    public static LinkedList<PolynomialTerm> parseTerms(String polynomial) {
        TreeMap<Integer, Integer> sums = new TreeMap<Integer, Integer>();
        for (String term : splitTerms(polynomial)) {
            PolynomialTerm t = parseTerm(term);
            Integer sum = sums.get(t.exponent);
            // Like terms add up in the map. A sum of zero is kept here and dropped below, so
            // "x-x+2" parses to the single term 2.
            sums.put(t.exponent, (sum == null ? 0 : sum) + t.coefficient);
        }
        LinkedList<PolynomialTerm> terms = new LinkedList<PolynomialTerm>();
        for (Map.Entry<Integer, Integer> entry : sums.entrySet()) {
            if (entry.getValue() != 0) {
                PolynomialTerm t = new PolynomialTerm();
                t.exponent = entry.getKey();
                t.coefficient = entry.getValue();
                terms.add(t);
            }
        }
        return terms;
    }

    /**
     * The display form of a keypad polynomial: the digits after each "^" become superscript
     * digits, so "3x^12" shows as 3x with a raised 12.
     */
    public static CharSequence formatExpression(String polynomial) {
        StringBuilder sb = new StringBuilder();
        boolean exponent = false;
        for (int i = 0; i < polynomial.length(); i++) {
            char c = polynomial.charAt(i);
            // The caret itself is dropped, and every digit after it is raised until a non-digit
            // ends the exponent, so "x^12+1" becomes x with a raised 12 followed by "+1".
            if (c == '^') {
                exponent = true;
            } else if (exponent && Character.isDigit(c)) {
                sb.append(SUPERSCRIPTS.charAt(c - '0'));
            } else {
                exponent = false;
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The display form of a term list in its own order; "0" for no terms.
     */
    public static CharSequence formatTerms(LinkedList<PolynomialTerm> terms) {
        return terms.isEmpty() ? "0" : formatExpression(toExpression(terms));
    }

    /**
     * A random polynomial in the keypad syntax, within MAX_TERMS terms of coefficients -9..9 and
     * exponents 0..9, so it passes isValid and checkLimits.
     */
    public static String randomPolynomial() {
        LinkedList<PolynomialTerm> terms = new LinkedList<PolynomialTerm>();
        int count = 1 + RANDOM.nextInt(MAX_TERMS);
        // Exponents are tried in ascending order, so the result is already sorted the way
        // parseTerms would return it.
        for (int exponent = 0; exponent < 10 && terms.size() < count; exponent++) {
            // Takes this exponent with chance (terms still needed) / (exponents left), which picks
            // exactly count of the ten exponents.
            if (RANDOM.nextInt(10 - exponent) < count - terms.size()) {
                PolynomialTerm t = new PolynomialTerm();
                t.exponent = exponent;
                // Coefficients are 1 to 9 with a random sign, never zero, so no term vanishes when
                // parsed back.
                t.coefficient = (1 + RANDOM.nextInt(9)) * (RANDOM.nextBoolean() ? 1 : -1);
                terms.add(t);
            }
        }
        return toExpression(terms);
    }

    private static String toExpression(List<PolynomialTerm> terms) {
        StringBuilder sb = new StringBuilder();
        for (PolynomialTerm t : terms) {
            if (t.coefficient >= 0 && sb.length() > 0) {
                sb.append('+');
            }
            // A constant is written as its bare number, so coefficient 1 at exponent 0 prints "1".
            if (t.exponent == 0) {
                sb.append(t.coefficient);
                continue;
            }
            // Coefficients of 1 and -1 are implied: 1 at exponent 1 gives "x", and -1 at exponent
            // 3 gives "-x^3".
            if (t.coefficient == -1) {
                sb.append('-');
            } else if (t.coefficient != 1) {
                sb.append(t.coefficient);
            }
            sb.append('x');
            if (t.exponent != 1) {
                sb.append('^').append(t.exponent);
            }
        }
        return sb.toString();
    }

    // "3x^2-x+7" gives "3x^2", "-x", "+7".
    private static List<String> splitTerms(String polynomial) {
        List<String> terms = new ArrayList<String>();
        int start = 0;
        for (int i = 1; i <= polynomial.length(); i++) {
            if (i == polynomial.length() || polynomial.charAt(i) == '+' || polynomial.charAt(i) == '-') {
                terms.add(polynomial.substring(start, i));
                start = i;
            }
        }
        return terms;
    }

    private static PolynomialTerm parseTerm(String term) {
        int sign = 1;
        if (term.charAt(0) == '+' || term.charAt(0) == '-') {
            sign = term.charAt(0) == '-' ? -1 : 1;
            term = term.substring(1);
        }
        PolynomialTerm t = new PolynomialTerm();
        int x = term.indexOf('x');
        if (x < 0) {
            // A term with no x is a constant, and its exponent stays at the default 0.
            t.coefficient = Integer.parseInt(term);
        } else {
            // For "-12x^3", the sign is -1 and x sits at 2 in "12x^3". The coefficient reads "12"
            // and the exponent starts two past x at "3", giving -12 and 3. A bare x means
            // coefficient 1, and a trailing x means exponent 1.
            t.coefficient = x == 0 ? 1 : Integer.parseInt(term.substring(0, x));
            t.exponent = x == term.length() - 1 ? 1 : Integer.parseInt(term.substring(x + 2));
        }
        t.coefficient *= sign;
        return t;
    }
}
