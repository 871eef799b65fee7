/*
 * Holds state for one user id, year and month: a list of graph periods plus two text totals. Only
 * the user id is fixed at construction; the rest can be replaced later. Serializing it requires
 * every stored value, including the periods list, its elements and both CharSequence totals, to be
 * serializable at that moment.
 */
package com.quaratia.android.app.model.timers;

import com.quaratia.android.app.views.GraphView;

import java.io.Serializable;
import java.util.List;

public class TimerModel implements Serializable {

    private final int userId;
    private int year;
    private int month;
    /**
     * Starts as an empty string, so the getters return non-null text until a caller sets a total.
     */
    private CharSequence totalTimeMonth = "";
    private CharSequence totalTimeToday = "";
    private List<GraphView.Period> periods;

    public TimerModel(int usedId, int year, int month, List<GraphView.Period> periods) {
        this.userId = usedId;
        this.year = year;
        this.month = month;
        this.periods = periods;
    }

    public int getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public CharSequence getTotalTimeMonth() {
        return totalTimeMonth;
    }

    public void setTotalTimeMonth(CharSequence totalTimeMonth) {
        this.totalTimeMonth = totalTimeMonth;
    }

    public CharSequence getTotalTimeToday() {
        return totalTimeToday;
    }

    public void setTotalTimeToday(CharSequence totalTimeToday) {
        this.totalTimeToday = totalTimeToday;
    }

    public List<GraphView.Period> getPeriods() {
        return periods;
    }

    public void setPeriods(List<GraphView.Period> periods) {
        this.periods = periods;
    }
}
