/*
 * Holds the data-binding field id constants, with only _all defined as 0.
 */
package com.news.vedmate;

public class BR {
    public static final int _all = 0;
}
