/*
 * Gson target that holds two separate arrays from one response, categories and notifications, each
 * parsed into its own list.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Notification;
import com.quaratia.android.app.model.NotificationSettingsCategory;

import java.util.ArrayList;

public class ResponseNotificationSettings {

    @SerializedName("categories")
    private ArrayList<NotificationSettingsCategory> categories;

    @SerializedName("notifications")
    private ArrayList<Notification> notifications;

    public ArrayList<NotificationSettingsCategory> getCategories() {
        return categories;
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

}
