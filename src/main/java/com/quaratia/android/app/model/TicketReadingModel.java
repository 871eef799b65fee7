/*
 * Write-only body that reports whether a user is reading a ticket, serialized as "id_user",
 * "id_issue" and "is_reading".
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class TicketReadingModel {

    @SerializedName("id_user")
    private int userId;
    @SerializedName("id_issue")
    private int ticketId;
    @SerializedName("is_reading")
    private boolean isReading;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }
}
