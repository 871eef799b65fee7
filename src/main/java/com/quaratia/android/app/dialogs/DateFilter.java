/*
 * Pairs each date-filter choice with a label and a cutoff timestamp in milliseconds. The relative
 * cutoffs are computed from the device clock and time zone when the enum class initializes, so
 * they stay fixed for the life of the process rather than moving with the current time.
 */
package com.quaratia.android.app.dialogs;

import java.util.Calendar;

public enum DateFilter {

    /**
     * ALL and CUSTOM carry the fixed values -1 and 0 instead of a computed time.
     */
    ALL(-1L, "All time"),

    OVER_A_WEEK_AGO(calendarOverAWeekAgo(), "Over a week ago"),

    OVER_A_MONTH_AGO(calendarOverAMonthAgo(), "Over a month ago"),

    OVER_6_MONTHS_AGO(calendarOverSixMonthsAgo(), "Over 6 months ago"),

    OVER_A_YEAR_AGO(calendarOverAYearAgo(), "Over a year ago"),

    CUSTOM(0L, "Another period");

    private final long timeInMillis;
    private final String text;

    DateFilter(long timeInMillis, String text) {
        this.timeInMillis = timeInMillis;
        this.text = text;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public String getText() {
        return text;
    }

    private static long calendarOverAWeekAgo() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls back across month and year boundaries, so seven days before the 3rd
        // of a month lands in the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return calendar.getTimeInMillis();
    }

    private static long calendarOverAMonthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    private static long calendarOverSixMonthsAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        return calendar.getTimeInMillis();
    }

    private static long calendarOverAYearAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTimeInMillis();
    }

}
