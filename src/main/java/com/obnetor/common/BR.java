/*
 * Holds one data-binding id constant, _all, fixed at 0.
 */
package com.obnetor.common;

public class BR {
    public static final int _all = 0;
}
