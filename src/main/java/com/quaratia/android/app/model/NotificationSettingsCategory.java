/*
 * Read-only group of notification settings: Gson fills id, slug, name and the
 * NotificationsCategory list by reflection, and the class offers only getters. Unlike most models
 * here it is not Serializable, and notifications is null when its key is missing.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationSettingsCategory {
    @SerializedName("id")
    private int id;
    @SerializedName("slug")
    private String slug;
    @SerializedName("name")
    private String name;
    @SerializedName("notifications")
    private ArrayList<NotificationsCategory> notifications;

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NotificationsCategory> getNotifications() {
        return notifications;
    }
}
