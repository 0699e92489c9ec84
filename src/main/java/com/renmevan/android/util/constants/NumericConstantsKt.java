/*
 * Delay durations in milliseconds: 50, 2,000 and 5,000.
 */
package com.renmevan.android.util.constants;

public final class NumericConstantsKt {
    public static final long FIFTY_MILLISECONDS_DELAY = 50L;
    public static final long TWO_SECONDS_DELAY = 2L * 1000L;
    public static final long FIVE_SECONDS_DELAY = 5L * 1000L;
}
