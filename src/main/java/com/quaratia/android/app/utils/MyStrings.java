/*
 * Builds the display text for user and worker status, worked-time totals and search highlights,
 * mostly as styled spans for text views. Most builders read localized strings from the application
 * instance rather than a passed context. The composite status builders stack plain text, "ago"
 * phrases from MyDateTime and spans made by getSpanned, with SpanStyles describing which bold,
 * typeface or color spans to attach. The time totals all go through totalTimeFormatted, so they
 * share one clock-style layout.
 */
package com.quaratia.android.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.model.timers.TimerTotalSecModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyStrings {

    /**
     * Strips the brackets and the space after each comma from List.toString, so [a, b] becomes
     * "a,b" and an empty list becomes "". Any ", " inside an element's own text is collapsed too.
     */
    public static <T> String toCommaSeparated(List<T> list) {
        String res = list.toString().replace(", ", ",");
        return res.substring(1, res.length() - 1);
    }

    public static String makeOnlineString(Context context, UserModel userModel) {
        String onlineString = "";
        // A user counts as online when the flag is exactly 1 or when the formatted "ago" text
        // begins with the digit zero.
        if (1 == userModel.getIsOnline() || MyDateTime.getDateTimeAgo(context, userModel.getActivityDate()).startsWith("0")) {
            onlineString = context.getString(R.string.online) + ".";
        } else {
            // The "seen ... ago" phrase is written only when an activity date exists; otherwise
            // the string stays empty apart from the local time below.
            if (userModel.getActivityDate() != null)
                onlineString = context.getString(R.string.seen) + " " + MyDateTime.getDateTimeAgo(context, userModel.getActivityDate()) + " " + context.getString(R.string.ago) + ".";
        }
        // The user's local clock time is appended only when MyDateTime returns non-empty text for
        // the stored timezone offset.
        String lastForUserTime = MyDateTime.getLocalTimeFromTimezoneOffsetMinutes(userModel.getTimezoneOffset());
        if (!lastForUserTime.isEmpty())
            onlineString += " " + context.getString(R.string.time) + ": " + lastForUserTime;
        return onlineString;
    }

    public static String makeSeenText(UserModel userModel) {
        return makeAgoText(R.string.seen_time_ago, userModel.getActivityDate());
    }

    public static String makeWorkedText(WorkerModel workerModel) {
        return makeAgoText(R.string.worked_time_ago, workerModel.getTimerActivityDate());
    }

    /**
     * The string resource must hold one %s placeholder, which receives the relative-time text for
     * the date.
     */
    public static String makeAgoText(@StringRes int resId, Date date) {
        Context context = MyApplication.getInstance();
        String ago = MyDateTime.getDateTimeAgo(context, date);
        return String.format(context.getString(resId), ago);
    }

    public static SpannableString getSpanned(@StringRes int stringRes, SpanStyles styles) {
        String plain = MyApplication.getInstance().getString(stringRes);
        return getSpanned(plain, styles);
    }

    public static SpannableString getSpanned(String plain, SpanStyles styles) {
        return getSpanned(plain, 0, plain.length(), styles);
    }

    /**
     * Only the typeface span honours start and end; foreground and background colors always cover
     * the whole string. Each style is added only when its SpanStyles field is non-null, so an
     * empty SpanStyles yields unstyled text.
     */
    public static SpannableString getSpanned(String plain, int start, int end, SpanStyles styles) {
        SpannableString spannableString = new SpannableString(plain);
        if (styles.typeface != null) {
            spannableString.setSpan(new StyleSpan(styles.typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (styles.foreground != null) {
            spannableString.setSpan(new ForegroundColorSpan(styles.foreground), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (styles.background != null) {
            spannableString.setSpan(new BackgroundColorSpan(styles.background), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static String makeJoined(UserModel userModel) {
        Date date = userModel.getCreateDate();
        // The "LLL" pattern gives the standalone abbreviated month name, and the fixed English
        // locale keeps the month name independent of the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("d LLL y", Locale.ENGLISH);
        String dateFormatted = formatter.format(date);
        return "Joined to company on " + dateFormatted;
    }

    /**
     * A running timer takes priority: the text then shows only the current task, or nothing if no
     * last timer record exists.
     */
    public static SpannableStringBuilder makeWorkerStatus(WorkerModel worker) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        if (worker.getIsTimerOnline() > 0) {
            if (worker.getTimerLastModel() != null)
                res.append(makeWorkingText(worker));
        } else {
            if (worker.getIsOnline() > 0)
                res.append(getSpanned(context.getString(R.string.online) + ".", new SpanStyles().setBold().setForeground(R.color.green_008000)));
            else
                res.append(getSpanned(context.getString(R.string.offline) + ".", new SpanStyles().setBold().setForeground(R.color.orange_C44512)));

            // The "seen ago" phrase is added only when the online flag is exactly zero, while the
            // offline label is used for any value not above zero.
            if (worker.getIsOnline() == 0) {
                res.append(" ").append(getSpanned(makeSeenText(worker), new SpanStyles().setTypeface(Typeface.NORMAL)));
            }

            if (worker.getTimerActivityDate() != null)
                res.append(" ").append(makeWorkedText(worker));
        }
        return res;
    }

    /**
     * Unlike makeWorkerStatus, the online flag is checked first, so an offline worker never shows
     * the working text even with a running timer. Offline workers show the last timer activity if
     * known, and otherwise when they were last seen.
     */
    public static SpannableStringBuilder makeWorkerCardStatus(WorkerModel worker) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        if (worker.getIsOnline() > 0) {
            if (worker.getIsTimerOnline() > 0) {
                if (worker.getTimerLastModel() != null)
                    res.append(makeWorkingText(worker));
            } else {
                res.append(getSpanned(context.getString(R.string.online) + ".", new SpanStyles().setBold().setForeground(R.color.green_008000)));
                if (worker.getTimerActivityDate() != null) res.append(" ").append(makeWorkedText(worker));
            }
        } else {
            res.append(getSpanned(context.getString(R.string.offline) + ".", new SpanStyles().setBold().setForeground(R.color.orange_C44512))).append(" ");
            if (worker.getTimerActivityDate() != null)
                res.append(makeWorkedText(worker));
            else res.append(makeSeenText(worker));
        }
        return res;
    }

    /**
     * Callers check getTimerLastModel for null first, since its project, ticket and task are read
     * without a check.
     */
    @NonNull
    private static SpannableStringBuilder makeWorkingText(WorkerModel worker) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        // Produces text such as " Alpha. 42. Login screen", placed after the bold "working." label
        // in the same color.
        String tail = String.format(Locale.ENGLISH, " %s. %d. %s", worker.getTimerLastModel().getProjectName(), worker.getTimerLastModel().getTicketNumber(), worker.getTimerLastModel().getWorkingOn());
        res.append(getSpanned(context.getString(R.string.working) + ".", new SpanStyles().setBold().setForeground(R.color.blue_working)))
                .append(getSpanned(tail, new SpanStyles().setForeground(R.color.blue_working)));
        return res;
    }

    public static String makeWorkedTime(WorkerModel worker) {
        Context context = MyApplication.getInstance();
        int workerTime = worker.getSpentSecAllTime();
        if (workerTime > 0) {
            String time = MyDateTime.secondsToTime(workerTime);
            return String.format(context.getString(R.string.total_worked_time), time);
        } else {
            return context.getString(R.string.never_worked);
        }
    }

    public static String makeActiveTitle(WorkerModel worker) {
        Context context = MyApplication.getInstance();
        if (worker.isActive()) {
            return context.getString(R.string.worker_is_active);
        } else {
            String date = MyDateTime.get_d_MMM_yyyy(worker.getDtaDeactivate());
            return String.format(context.getString(R.string.worker_is_inactive_deactivated), date);
        }
    }

    public static SpannableString highlightKeyword(Context context, String entire, String keyword) {
        return highlightKeyword(context, entire, keyword, entire);
    }

    public static SpannableString highlightKeyword(Context context, String entire, String keyword, String notFound) {
        if (keyword == null || keyword.isEmpty()) {
            return new SpannableString(notFound);
        }

        // Matching is case-insensitive because both strings are lowercased with the root locale;
        // only the first occurrence is highlighted. The index from the lowercased copy is applied
        // to the original text, so it lines up only while lowercasing keeps the length.
        String needle = entire.toLowerCase(Locale.ROOT);
        int index = needle.indexOf(keyword.toLowerCase(Locale.ROOT));
        // When the keyword is null, empty or absent, the fallback text is returned without any
        // span, which the three-argument overload sets to the full text.
        if (index < 0) {
            return new SpannableString(notFound);
        }

        SpannableString spannableString = new SpannableString(entire);
        int bgColor = ContextCompat.getColor(context, R.color.background_search_highlight);
        spannableString.setSpan(new BackgroundColorSpan(bgColor), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A short stats-card form: a running timer shows just "working." plus the ticket number, an
     * online worker shows the online label without a trailing period, and an offline worker shows
     * the seen text.
     */
    public static SpannableStringBuilder makeWorkerStatsCardStatus(UserModel worker) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        if (worker.getIsOnline() > 0) {
            if (worker.getIsTimerOnline() > 0) {
                if (worker.getTimerLastModel() != null)
                    res.append(makeStatsWorkingText(worker.getTimerLastModel().getTicketNumber()));
            } else {
                res.append(getSpanned(context.getString(R.string.online), new SpanStyles().setBold().setForeground(R.color.green_008000)));
            }
        } else {
            res.append(makeSeenText(worker));
        }
        return res;
    }


    @NonNull
    private static SpannableStringBuilder makeStatsWorkingText(int ticketNumber) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        // The ticket number gets a leading space so it sits apart from the "working." label once
        // both spans are appended.
        String tail = String.format(Locale.ENGLISH, " %d", ticketNumber);
        res.append(getSpanned(context.getString(R.string.working) + ".", new SpanStyles().setBold().setForeground(R.color.blue_working)))
                .append(getSpanned(tail, new SpanStyles().setBold().setForeground(R.color.blue_working)));
        return res;
    }


    /**
     * With a last timer record the result is "project. ticket. task" in the dark color; without
     * one it is the plain never-worked string.
     */
    public static SpannableStringBuilder makeStatusWorkedTime(UserModel userModel) {
        Context context = MyApplication.getInstance();
        if (userModel.getTimerLastModel() != null) {
            SpannableStringBuilder res = new SpannableStringBuilder();
            res.append(getSpanned(String.format(Locale.ENGLISH, "%s. %d. %s", userModel.getTimerLastModel().getProjectName(), userModel.getTimerLastModel().getTicketNumber(), userModel.getTimerLastModel().getWorkingOn()), new SpanStyles().setForeground(R.color.dark)));
            return res;
        } else {
            return SpannableStringBuilder.valueOf(context.getString(R.string.never_worked));
        }
    }

    public static SpannableStringBuilder makeCalculateTimeToday(TimerTotalSecModel timerTotalSecModel) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        // The bug seconds are formatted first so they can be appended in red after the slash,
        // following the total, as in "label 02:10:00 / 00:45:00".
        String time = totalTimeFormatted(timerTotalSecModel.getBugsSpentSec());
        res.append(context.getString(R.string.today_worked_time_stats)).append(" ").append(totalTimeFormatted(timerTotalSecModel.getTotalSpentSec())).append(" / ").append(getSpanned(time, new SpanStyles().setForeground(R.color.red_BB381D)));
        return res;
    }

    /**
     * Hours are not wrapped at 24: 3725 seconds gives "01:02:05" and 90000 seconds gives
     * "25:00:00". The casts to int assume totals small enough for the hour count to fit.
     */
    public static String totalTimeFormatted(long totals) {
        int hours = (int) (totals / 3600);
        int min = (int) ((totals % 3600) / 60);
        int sec = (int) (totals % 60);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, min, sec);
    }

    /**
     * Builds the same layout as makeCalculateTimeToday, but the caller's month label replaces the
     * today resource string and is followed by a colon.
     */
    public static SpannableStringBuilder makeCalculateTimeMonth(TimerTotalSecModel timerTotalSecModelTime, String month) {
        Context context = MyApplication.getInstance();
        SpannableStringBuilder res = new SpannableStringBuilder();
        String time = totalTimeFormatted(timerTotalSecModelTime.getBugsSpentSec());
        res.append(month).append(": ").append(totalTimeFormatted(timerTotalSecModelTime.getTotalSpentSec())).append(" / ").append(getSpanned(time, new SpanStyles().setForeground(R.color.red_BB381D)));
        return res;
    }
}
