package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class UserEventModel implements Serializable {

    @SerializedName("dta_create")
    private Date dateCreated;

    @SerializedName("title")
    private String eventTitle;

    @SerializedName("issue")
    private TicketModel ticket;

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public TicketModel getTicket() {
        return ticket;
    }
}
