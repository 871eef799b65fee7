/*
 * Converts between Date objects, epoch milliseconds and fixed-pattern strings in UTC, the device
 * default zone or a "company" zone built from a stored minute offset, and builds short
 * relative-age labels from Android string resources. All methods share the static SimpleDateFormat
 * fields; the UTC and company formats get their time zone set on every call just before use, while
 * the others keep the default zone they were created with. Localized day-and-month output is
 * delegated to formatters held by MyLocalization. On bad input most methods catch the exception
 * and return "", 0, -1 or null, but getCalendar throws instead.
 */
package com.quaratia.android.app.utils;

import android.content.Context;

import com.quaratia.android.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class MyDateTime {

    /**
     * Built in the default zone; each method that uses it first switches it to UTC, so results
     * depend on that call order and not on construction.
     */
    private static final SimpleDateFormat format_yyyy_MM_dd_HH_mm_ss_SSS_UTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Its zone is replaced on each call with a fixed-offset SimpleTimeZone taken from the stored
     * company offset, so a changed preference applies on the next call.
     */
    private static final SimpleDateFormat format_yyyy_MM_dd_T_HH_mm_ss_SSS_CompanyZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    private static final SimpleDateFormat format_yyyy_MM_dd_HH_mm_ss_CompanyZone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * No zone is ever set on this one, so strings it parses or formats are device-local wall
     * times.
     */
    private static final SimpleDateFormat format_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat format_yyyy_MM_dd_HH_mm_ss_UTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat format_dd_MM_yyyy = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat format_HH_mm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat format_HH_mm_UTC = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * @param UTC - start date, YYYY-MM-DD HH:mm:ss
     * @return String - > "6 min" | "2 hrs" | "2 days"
     */
    public static String getDateTimeAgo(Context c, String UTC) {

        // A string that fails to parse gives null here, and null is returned instead of a label.
        Date d = MyDateTime.get_Utc_Date_From_yyyy_MM_dd_HH_mm_ss_String(UTC);
        if (d != null) {
            return MyDateTime.getDateTimeAgo(c, d);
        }
        return null;
    }

    /**
     * @param pastDate - start Date
     * @return String - > "6 min" | "2 hrs" | "2 days"
     */
    public static String getDateTimeAgo(Context c, Date pastDate) {

        // new Date() holds epoch milliseconds, which have no zone, so the subtraction is correct
        // whatever zone pastDate was parsed in.
        Date currentUTCDate = new Date();
        long timeDelta = 0;
        // A null pastDate throws here and is caught, leaving the delta at 0 so the label becomes
        // "0" plus the seconds unit.
        try {
            timeDelta = currentUTCDate.getTime() - pastDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dates in the future are clamped to zero rather than giving negative counts.
        if (timeDelta < 0) timeDelta = 0;
        long secondsDelta = timeDelta / 1000;
        long minutesDelta = secondsDelta / 60;

        long hoursDelta = minutesDelta / 60;
        int hours = (int) hoursDelta;

        long daysDelta = hoursDelta / 24;
        int days = (int) daysDelta;

        // Months and years are approximations from whole days, for example 150 days gives
        // (int)(150 / 30.4) = 4 months.
        int months = (int) (daysDelta / 30.4);
        int years = (int) (daysDelta / 364.25);

        // Thresholds are checked from smallest to largest, so the first match wins; 90 minutes
        // gives hours = 1 and the singular hour string, and 45 seconds gives "45" plus the seconds
        // unit.
        if (secondsDelta < 60) {
            return secondsDelta + " " + c.getString(R.string.sec);
        }

        if (minutesDelta < 60) {
            return minutesDelta + " " + c.getString(R.string.min);
        }

        if (hours == 1) {
            return hours + " " + c.getString(R.string.hour);
        }
        if (hours < 24) {
            return hours + " " + c.getString(R.string.hrs);
        }

        // days
        if (days == 1) {
            return days + " " + c.getString(R.string.day);
        }

        // Days from 2 to 99 are shown as days, so 100 days skips to months and shows 3 months.
        if (days < 100) {
            return days + " " + c.getString(R.string.days);
        }

        if (months < 24) {
            return months + " " + c.getString(R.string.months);
        }

        // Reached once months reach 24; 800 days gives 26 months, so it falls through to (int)(800
        // / 364.25) = 2 years.
        return years + " " + c.getString(R.string.years);
    }

    // 3600 => 01:00:00
    public static String secondsToTime(int time) {

        // Example: 3725 gives secs 5, mins 62 % 60 = 2 and hours 1, so "01:02:05"; hours do not
        // wrap at 24, so 90000 gives "25:00:00".
        int secs = time % 60;
        int mins = time / 60 % 60;
        int hours = time / 60 / 60;

        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, mins, secs);
    }

    public static String get_yyyy_MM_dd_HH_mm_ss(Date date) {
        if (date != null) {
            try {
                return MyDateTime.format_yyyy_MM_dd_HH_mm_ss.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String get_yyyy_MM_dd_HH_mm_ss_SSS_UTC(Date date) {
        // The zone is set even when date is null, and it resets the shared format that
        // get_millis_from_UTC_string also uses.
        MyDateTime.format_yyyy_MM_dd_HH_mm_ss_SSS_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (date != null) {
            try {
                return MyDateTime.format_yyyy_MM_dd_HH_mm_ss_SSS_UTC.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String get_yyyy_MM_dd_HH_mm_ss_Utc(Date date) {
        MyDateTime.format_yyyy_MM_dd_HH_mm_ss_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (date != null) {
            try {
                return MyDateTime.format_yyyy_MM_dd_HH_mm_ss_UTC.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Expects milliseconds in the text, as in "yyyy-MM-dd HH:mm:ss.SSS"; a missing fraction or a
     * parse failure returns 0.
     */
    public static long get_millis_from_UTC_string(String dateInUTC) {
        try {
            MyDateTime.format_yyyy_MM_dd_HH_mm_ss_SSS_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = MyDateTime.format_yyyy_MM_dd_HH_mm_ss_SSS_UTC.parse(dateInUTC);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long get_millis_from_Company_Timezone(String dateInCompanyZone) {
        try {
            // The offset is in minutes, with 0 passed as the fallback; 120 becomes 7,200,000 ms, a
            // fixed zone with no daylight saving.
            int companyOffsetMinutes = MyPrefs.getInt("pref_company_time_offset", 0);
            int milliSeconds = companyOffsetMinutes * 60 * 1000;
            MyDateTime.format_yyyy_MM_dd_HH_mm_ss_CompanyZone.setTimeZone(new SimpleTimeZone(milliSeconds, "CompanyZone"));

            // Parses with a pattern without 'T' or milliseconds; with a +120 offset, wall time
            // 10:00:00 yields the millis of 08:00:00 UTC.
            Date date = MyDateTime.format_yyyy_MM_dd_HH_mm_ss_CompanyZone.parse(dateInCompanyZone);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(Date localDate) {
        String result = "";
        try {
            // Passing the value through a Calendar gives a Date with the same millis, so only the
            // zone set below shifts the printed wall time.
            Calendar c = Calendar.getInstance();
            // A null localDate throws here; it is caught and the empty result is returned.
            c.setTimeInMillis(localDate.getTime());
            Date companyTimeDate = c.getTime();
            int companyOffsetMinutes = MyPrefs.getInt("pref_company_time_offset", 0);
            int milliSeconds = companyOffsetMinutes * 60 * 1000;
            MyDateTime.format_yyyy_MM_dd_T_HH_mm_ss_SSS_CompanyZone.setTimeZone(new SimpleTimeZone(milliSeconds, "CompanyZone"));
            return MyDateTime.format_yyyy_MM_dd_T_HH_mm_ss_SSS_CompanyZone.format(companyTimeDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Parses as a device-local wall time, then prints it with the localized day, full month and
     * year format; failure gives "".
     */
    public static String get_d_MMMM_yyyy(String localDateString) {
        try {
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(localDateString);
            if (date != null) {
                return MyLocalization.localized_format_d_MMMM_yyyy.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String get_d_MMMM_yyyy(Date localDate) {
        try {
            return MyLocalization.localized_format_d_MMMM_yyyy.format(localDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String get_d_MMMM(Date localDate) {
        try {
            return MyLocalization.localized_format_d_MMMM.format(localDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Same as the full-month version, but with the localized abbreviated-month format.
     */
    public static String get_d_MMM_yyyy(String localDateString) {
        try {
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(localDateString);
            if (date != null) {
                return MyLocalization.localized_format_d_MMM_yyyy.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String get_d_MMM_yyyy(Date localDate) {
        try {
            return MyLocalization.localized_format_d_MMM_yyyy.format(localDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null is caught before formatting, and both exits return "" so callers never get null.
     */
    public static String get_dd_MM_yyyy(Date date) {
        if (date != null) {
            try {
                return format_dd_MM_yyyy.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return "";
    }

    /**
     * Unlike the null-checked formatters, null reaches format here; any exception it throws is
     * caught and "" is returned.
     */
    public static String get_HH_mm(Date date) {
        try {
            return format_HH_mm.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String get_d_MMM(Date date) {
        if (date != null) {
            try {
                return MyLocalization.localized_format_d_MMM.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return "";
    }

    /**
     * Reads the string as UTC even though the parameter name says local; null on failure is what
     * getDateTimeAgo(Context, String) checks.
     */
    public static Date get_Utc_Date_From_yyyy_MM_dd_HH_mm_ss_String(String localDateString) {
        MyDateTime.format_yyyy_MM_dd_HH_mm_ss_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return MyDateTime.format_yyyy_MM_dd_HH_mm_ss_UTC.parse(localDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Uses the device default zone, so the day changes at local midnight.
     */
    public static String getToday_dd_MM_yyyy() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        return MyDateTime.format_dd_MM_yyyy.format(date);
    }

    public static String get_now_yyyy_MM_dd_HH_mm_ss() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        return MyDateTime.format_yyyy_MM_dd_HH_mm_ss.format(date);
    }

    public static String get_d_MMM_HH_mm_from_long(long dateTime) {
        try {
            Date date = new Date(dateTime);
            return MyLocalization.localized_format_d_MMM_HH_mm.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The current year and the date's year are both read in the default zone from the same
     * Calendar, reused after its year is saved.
     */
    public static boolean isThisYear(Date date) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        now.setTime(date);
        return year == now.get(Calendar.YEAR);
    }

    public static String getLocalTimeFromTimezoneOffsetMinutes(int companyTimeOffsetMinutes) {

        // get UTC time
        Calendar calendar = Calendar.getInstance();
        // Reading fields in UTC and later formatting in UTC makes the printed wall time equal to
        // UTC plus the offset.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The lenient Calendar normalizes overflowing minutes, so 23:50 UTC plus 30 becomes minute
        // 80 and rolls to 00:20; an offset of -300 at 14:00 UTC prints 09:00.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + companyTimeOffsetMinutes);
        Date date = calendar.getTime();

        try {
            format_HH_mm_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format_HH_mm_UTC.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fields are read in the default zone, matching the zone the string was parsed in; -1 signals
     * a parse failure.
     */
    public static int get_year(String localDateString) {
        try {
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(localDateString);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                return calendar.get(Calendar.YEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int get_month(String localDateString) {
        try {
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(localDateString);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                // Calendar.MONTH is zero-based, so a string in March returns 2.
                return calendar.get(Calendar.MONTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int get_day(String localDateString) {
        try {
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(localDateString);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                return calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Adding a month rolls the year when needed, so from December this returns January's 31; the
     * day is clamped by add, so it does not skew the maximum.
     */
    public static int getFollowingMonthDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Unlike the other parsers this does not swallow failures: a ParseException is wrapped in a
     * RuntimeException and a null parse result throws NullPointerException.
     */
    public static Calendar getCalendar(final String localDateString) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(localDateString);
            if (date != null) {
                calendar.setTimeInMillis(date.getTime());
            } else {
                throw new NullPointerException();
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return calendar;
    }

}
