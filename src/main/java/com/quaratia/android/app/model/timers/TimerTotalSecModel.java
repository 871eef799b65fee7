/*
 * Carries three durations in seconds decoded by Gson, each stored as a primitive long.
 */
package com.quaratia.android.app.model.timers;

import com.google.gson.annotations.SerializedName;

public class TimerTotalSecModel {
    /**
     * A primitive long, so a key missing from the payload leaves 0 and a missing value cannot be
     * told apart from a true zero. A long also stays in range well past 2147483647 seconds, about
     * 68 years, where an int would overflow.
     */
    @SerializedName("total_spent_sec")
    private long totalSpentSec;

    @SerializedName("bugs_spent_sec")
    private long bugsSpentSec;

    @SerializedName("suspicious_spent_sec")
    private long suspiciousSpentSec;

    public long getTotalSpentSec() {
        return totalSpentSec;
    }

    public void setTotalSpentSec(long totalSpentSec) {
        this.totalSpentSec = totalSpentSec;
    }

    public long getBugsSpentSec() {
        return bugsSpentSec;
    }

    public void setBugsSpentSec(long bugsSpentSec) {
        this.bugsSpentSec = bugsSpentSec;
    }

    public long getSuspiciousSpentSec() {
        return suspiciousSpentSec;
    }

    public void setSuspiciousSpentSec(long suspiciousSpentSec) {
        this.suspiciousSpentSec = suspiciousSpentSec;
    }
}
