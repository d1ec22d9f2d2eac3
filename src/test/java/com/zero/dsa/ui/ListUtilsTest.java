/*
 * Pins ListUtils.isValidNumber to Integer.parseInt's rules on a few edge inputs.
 */
package com.zero.dsa.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListUtilsTest {

    @Test
    public void isValidNumberAcceptsWhatParseIntAccepts() {
        assertTrue(ListUtils.isValidNumber("255"));
        assertTrue(ListUtils.isValidNumber("-12"));
        assertTrue(ListUtils.isValidNumber("2147483647"));
    }

    @Test
    public void isValidNumberRefusesWhatParseIntRefuses() {
        assertFalse(ListUtils.isValidNumber(""));
        assertFalse(ListUtils.isValidNumber(null));
        assertFalse(ListUtils.isValidNumber("12a"));
        assertFalse(ListUtils.isValidNumber("1.5"));
        // parseInt doesn't trim, so a leading space is refused; 2147483648 is Integer.MAX_VALUE
        // plus one and overflows.
        assertFalse(ListUtils.isValidNumber(" 7"));
        assertFalse(ListUtils.isValidNumber("2147483648"));
    }
}
