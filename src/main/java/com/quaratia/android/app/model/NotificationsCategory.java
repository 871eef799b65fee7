/*
 * Read-only entry mapped from JSON with an id, a slug and a subscribed flag;
 * NotificationSettingsCategory holds a list of these, and subscribed reads false when its key is
 * absent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class NotificationsCategory {

    @SerializedName("id")
    private int id;
    @SerializedName("slug")
    private String slug;
    @SerializedName("subscribed")
    private boolean subscribed;


    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
