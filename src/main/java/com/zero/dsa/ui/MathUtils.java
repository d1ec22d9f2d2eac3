/*
 * Integer floor log2 from leading zeros: 8 has 28, so 31-28=3.
 */
package com.zero.dsa.ui;

public class MathUtils {

    /**
     * floor(log2(n)) for n > 0, in integers.
     */
    public static int log2(int n) {
        return 31 - Integer.numberOfLeadingZeros(n);
    }
}
