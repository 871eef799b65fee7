/*
 * Summary of the most recent event on an item, parsed by Gson from JSON keys that differ from the
 * field names. For example, "id" maps to eventId and "dta_create" maps to eventDate. It is nested
 * inside EventWithMyModel as "event_last" and can be passed on through Java serialization with its
 * parent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class EventLast implements Serializable {

    @SerializedName("id")
    private int eventId;
    /**
     * The id of the user tied to the event. It is 0 when the key is absent.
     */
    @SerializedName("id_user")
    private int eventUserId;
    @SerializedName("dta_create")
    private Date eventDate;
    /**
     * The type is kept as a free-form String. The class has no fixed set of values and no
     * validation.
     */
    @SerializedName("type")
    private String eventType;
    @SerializedName("title")
    private String eventTitle;
    @SerializedName("description")
    private String eventDescription;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEventUserId() {
        return eventUserId;
    }

    public void setEventUserId(int eventUserId) {
        this.eventUserId = eventUserId;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }
}
