/*
 * A mutable pair of coefficient and exponent, both zero until set.
 */
package com.zero.dsa.list.model;

/**
 * One term of a polynomial: coefficient * x^exponent.
 */
public class PolynomialTerm {
    public int coefficient;
    public int exponent;
}
