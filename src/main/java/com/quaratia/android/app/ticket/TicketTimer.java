/*
 * Holds a start and end time as seconds of the day and turns their difference into short hours and
 * minutes text, such as "1h 2m". Times are given either as ints or as "HH:mm:ss" strings. When a
 * context is available, the text is also built into a white 10dp text Layout for drawing.
 */
package com.quaratia.android.app.ticket;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;

import androidx.annotation.NonNull;

import com.facebook.fbui.textlayoutbuilder.TextLayoutBuilder;
import com.quaratia.android.app.utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TicketTimer {
    private final int startSeconds;
    private final int endSeconds;
    private Layout layout;
    private String time;

    public TicketTimer(Context context, int startSeconds, int endSeconds) {
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
        // The span is end minus start. If end comes before start, the span is negative; for
        // example -90 gives h=0 and m=-1, so the text is empty.
        format(context, endSeconds-startSeconds);
    }

    public TicketTimer(Context context, String startTime, String endTime) {
        this.startSeconds = dateToSeconds(startTime);
        this.endSeconds = dateToSeconds(endTime);
        format(context, endSeconds-startSeconds);
    }

    public int getStartSeconds() {
        return startSeconds;
    }

    public int getEndSeconds() {
        return endSeconds;
    }

    public Layout getLayout() {
        return layout;
    }

    /**
     * The time string is set on every call, but the layout only when a context is given. With a
     * null context, getLayout keeps its previous value, which may be null.
     */
    public void format(Context context, int seconds) {
        this.time = formatSeconds(seconds);
        if(context!=null) {
            TextLayoutBuilder textLayoutBuilder = new TextLayoutBuilder();
            textLayoutBuilder.setText(formatSeconds(seconds));
            textLayoutBuilder.setTextColor(Color.WHITE);
            textLayoutBuilder.setTextSize(MyUtils.dpToPx(context.getResources(), 10));
            this.layout = textLayoutBuilder.build();
        }
    }

    /**
     * Parses "HH:mm:ss" in the US locale; for example "01:02:03" gives 3 + 3600 + 120 = 3723.
     * Unparsable input returns 0.
     */
    private int dateToSeconds(String time) {
        int result = 0;
        try {
            java.text.DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date date = timeFormat.parse(time);
            if(date==null) return 0;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);
            int seconds = cal.get(Calendar.SECOND);
            result = (int) (seconds + TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
        } catch (Exception ignore){}
        return result;
    }

    /**
     * Seconds are dropped: 3723 gives "1h 2m", 3600 gives "1h", and 59 gives an empty string. The
     * space is added only when both parts are present.
     */
    private String formatSeconds(int seconds){
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        StringBuilder time = new StringBuilder();
        if(h>0) {
            time.append(h);
            time.append("h");
            if(m>0) time.append(" ");
        }
        if(m>0) {
            time.append(m);
            time.append("m");
        }
        return time.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return "TicketTimer{" +
                "startSeconds=" + startSeconds +
                ", endSeconds=" + endSeconds +
                ", time='" + time + '\'' +
                '}';
    }
}
