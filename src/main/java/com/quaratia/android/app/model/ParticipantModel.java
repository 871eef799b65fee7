/*
 * Holds one participant as read from JSON by Gson: keys such as "issue" and "timer_last" map to
 * differently named fields, and since there are only getters, values arrive through
 * deserialization rather than from callers.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParticipantModel implements Serializable {

    @SerializedName("id")
    private int coderId;
    @SerializedName("name")
    private String coderName;
    @SerializedName("is_timer_online")
    private int isTimerOnline;
    @SerializedName("timer_last")
    private TimerLastModel timerLastModel;
    @SerializedName("issue")
    private SpentSecondsModel spentSecondsModel;

    public int getCoderId() {
        return coderId;
    }

    public String getCoderName() {
        return coderName;
    }

    public int getIsTimerOnline() {
        return isTimerOnline;
    }

    public TimerLastModel getTimerLastModel() {
        return timerLastModel;
    }

    public SpentSecondsModel getSpentSecondsModel() {
        return spentSecondsModel;
    }
}
