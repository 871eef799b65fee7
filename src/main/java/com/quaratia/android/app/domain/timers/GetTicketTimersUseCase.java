/*
 * Fetches a ticket's timers, keeps those that both start and end on the device's current calendar
 * day, and reports a formatted total plus a merged list of intervals. invoke stores the callback
 * and enqueues the request. onSuccess filters the timers with parseCalendar and localDateEquals,
 * sums their spent seconds, and passes the kept timers to mergeTimers. The callback is a field, so
 * a second invoke made before the first reply arrives replaces the callback that reply goes to.
 */
package com.quaratia.android.app.domain.timers;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.timers.Timer;
import com.quaratia.android.app.model.timers.TimerDateStatsModel;
import com.quaratia.android.app.network.ApiInterfaceTimers;
import com.quaratia.android.app.ticket.TicketTimer;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyStrings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GetTicketTimersUseCase extends BaseUseCase<TimerDateStatsModel> {

    private ResultCallback<TicketTimersResult> callback;
    private final ApiInterfaceTimers apiInterfaceTimers;
    /**
     * Parses server timestamps in the device's default time zone, the same zone the Calendars
     * below use, so the day comparison is made in local time.
     */
    private final SimpleDateFormat serverFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public GetTicketTimersUseCase(Context context) {
        super(context);
        apiInterfaceTimers = retrofit.create(ApiInterfaceTimers.class);
    }

    public void invoke(int ticketId, ResultCallback<TicketTimersResult> callback) {

        this.callback = callback;
        enqueue(apiInterfaceTimers.getTicketTimers(ticketId));
    }

    @Override
    protected void onSuccess(TimerDateStatsModel body) {

        Calendar sysCal = Calendar.getInstance();

        int totalSeconds = 0;
        ArrayList<TicketTimer> todayTimers = new ArrayList<>();

        for (Timer timer : body.getTimers()) {

            Calendar startCal = parseCalendar(serverFormat, timer.getDtaStart());
            Calendar endCal   = parseCalendar(serverFormat, timer.getDtaEnd());

            // Both ends must fall on today, so a timer that crosses midnight is dropped entirely.
            // A string that fails to parse becomes the current time, so that side counts as today.
            if (localDateEquals(startCal, sysCal) && localDateEquals(endCal, sysCal)) {

                // Takes the text after the first space, which is the HH:mm:ss part of the server
                // format.
                String startTime = timer.getDtaStart().split(" ")[1];
                String endTime   = timer.getDtaEnd().split(" ")[1];

                todayTimers.add(new TicketTimer(context, startTime, endTime));
                // The reported total sums the server's spent seconds for the kept timers, not the
                // merged durations computed below.
                totalSeconds += timer.getSpentSec();
            }
        }

        // Without a callback the filtering still runs but nothing is delivered.
        if (callback != null) {

            String totalFormatted = MyStrings.totalTimeFormatted(totalSeconds);
            callback.onSuccess(new TicketTimersResult(
                    totalFormatted,
                    mergeTimers(context, todayTimers)
            ));
        }
    }

    @Override
    protected void onFailure(Throwable error) {

        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /**
     * Year plus day of year identifies one calendar day; both Calendars here use the default time
     * zone.
     */
    private boolean localDateEquals(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private Calendar parseCalendar(SimpleDateFormat sdf, String date) {

        // The Calendar starts at the current time and changes only if parsing succeeds.
        Calendar cal = Calendar.getInstance();

        Date parsed = null;
        try { parsed = sdf.parse(date); } catch (ParseException ignored) {}

        if (parsed != null) cal.setTime(parsed);

        return cal;
    }

    // Joins consecutive timers whose gap to the previous interval is at most five minutes
    private ArrayList<TicketTimer> mergeTimers(Context context, final ArrayList<TicketTimer> src) {

        ArrayList<MergedInterval> merged = new ArrayList<>();
        final int timerGap = (int) TimeUnit.MINUTES.toSeconds(5);

        // Each timer is compared only with the last merged interval, so the input should be
        // ordered by start time.
        for (int i = 0; i < src.size(); i++) {

            TicketTimer current = src.get(i);

            if (merged.isEmpty()) {
                merged.add(new MergedInterval(current));
                continue;
            }

            MergedInterval last = ListUtils.getLast(merged);

            if (last == null) {
                continue;
            }

            // Example: a merged interval ending at 9:30 and a timer running from 9:33 to 10:00
            // give a gap of 180 s, which is within 300, so the timer is absorbed, end becomes
            // 10:00 and duration grows by 1620 s. A gap of 301 s starts a new interval, and
            // overlapping timers give a negative gap and also merge.
            int gap = current.getStartSeconds() - last.end;
            if (gap > timerGap) {
                merged.add(new MergedInterval(current));
            } else {
                // Only the timer's own length is added, so the idle gap between timers is not
                // counted in duration.
                last.duration += (current.getEndSeconds() - current.getStartSeconds());
                last.end = current.getEndSeconds();
            }
        }

        ArrayList<TicketTimer> result = new ArrayList<>();

        for (MergedInterval m : merged) {

            // The bounds come from the merged interval, while format receives the summed duration,
            // which can be shorter than end minus start.
            TicketTimer t = new TicketTimer(context, m.start, m.end);
            t.format(context, m.duration);

            result.add(t);
        }

        return result;
    }

    /* ===================== DATA CLASS ===================== */

    private static class MergedInterval {

        /**
         * start and end use the seconds values from TicketTimer; duration is the summed length of
         * the joined timers.
         */
        int start;
        int end;
        int duration;

        MergedInterval(TicketTimer t) {

            this.start = t.getStartSeconds();
            this.end   = t.getEndSeconds();
            this.duration = this.end - this.start;
        }
    }

    /* ===================== RESULT MODEL ===================== */

    public static class TicketTimersResult {

        /**
         * Formatted sum of the kept timers' spent seconds, and today's timers after merging.
         */
        public final String totalTime;
        public final ArrayList<TicketTimer> todayTimers;

        public TicketTimersResult(String totalTime,
                                  ArrayList<TicketTimer> todayTimers) {

            this.totalTime = totalTime;
            this.todayTimers = todayTimers;
        }
    }
}
