/*
 * Read-only Gson mapping filled from a participant's "issue" object: two int second counts and an
 * activity date kept as a raw string; nothing here converts or relates the two counts.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpentSecondsModel implements Serializable {

    @SerializedName("dta_timer_activity")
    private String dtaTimerActivity;
    @SerializedName("spent_sec")
    private int spentSecondsTotal;
    @SerializedName("spent_sec_bugs")
    private int spentSecondsBugs;

    public String getDtaTimerActivity() {
        return dtaTimerActivity;
    }

    public int getSpentSecondsTotal() {
        return spentSecondsTotal;
    }

    public int getSpentSecondsBugs() {
        return spentSecondsBugs;
    }
}
