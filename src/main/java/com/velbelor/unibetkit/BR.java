/*
 * Constants only. Each id must stay unique, because data binding tells changed properties apart by
 * these numbers.
 */
package com.velbelor.unibetkit;

/**
 * Data binding property ids. _all (0) means every property of a bound object changed.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
