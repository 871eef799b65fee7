/*
 * Read-only wrapper for a "timers" list from JSON. The list is null when the key is absent, so
 * callers must check it before iterating.
 */
package com.quaratia.android.app.model.timers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimerDateStatsModel {

    @SerializedName("timers")
    private List<Timer> timers;

    public List<Timer> getTimers() {
        return timers;
    }
}
