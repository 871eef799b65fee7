/*
 * Shared durations in milliseconds, stored as boxed Long constants from 100 up to 6000, for code
 * that waits or schedules delayed work.
 */
package com.quaratia.android.app.utils;

public class DelayConstants {

    public final static Long DELAY = 100L;
    public final static Long TWO_HUNDRED_MILLIS = 200L;

    public final static Long HALF_SEC = 500L;
    public final static Long ONE_SEC = 1000L;
    public final static Long TWO_SEC = 2000L;
    public final static Long THREE_SEC = 3000L;
    public final static Long FOUR_SEC = 4000L;
    public final static Long FIVE_SEC = 5000L;
    public final static Long SIX_SEC = 6000L;
}
