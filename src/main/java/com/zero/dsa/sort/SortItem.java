/*
 * Holds one int value, public and mutable, set at construction.
 */
package com.zero.dsa.sort;

/**
 * One number of a simulator's input, the data of a label in the drag flow layout.
 */
public class SortItem {

	public int value;

	public SortItem(int value) {
		this.value = value;
	}
}
