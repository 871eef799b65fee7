/*
 * Gson-mapped preferences for notifications and a default project, each with a getter and setter.
 * The class keeps its implicit no-argument constructor, so Gson runs the field initializers. Keys
 * absent from the JSON therefore keep the defaults shown here.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientSettings implements Serializable {

    @SerializedName("id_default_project")
    private int defaultProjectId = -1;
    @SerializedName("default_project_name")
    private String defaultProjectName;
    @SerializedName("tickets_notifications_enabled")
    private boolean isTicketsNotificationsEnabled = true;
    @SerializedName("tickets_notifications_sound_enabled")
    private boolean isTicketsNotificationsSoundEnabled = true;
    @SerializedName("tickets_notifications_show_message_preview")
    private boolean isTicketsNotificationsShowMessagePreview = true;
    @SerializedName("tickets_notifications_vibration_mode")
    private int ticketsNotificationsVibrationMode = 1;

    public int getDefaultProjectId() {
        return defaultProjectId;
    }

    public void setDefaultProjectId(int defaultProjectId) {
        this.defaultProjectId = defaultProjectId;
    }

    public String getDefaultProjectName() {
        return defaultProjectName;
    }

    public void setDefaultProjectName(String defaultProjectName) {
        this.defaultProjectName = defaultProjectName;
    }

    public boolean isTicketsNotificationsEnabled() {
        return isTicketsNotificationsEnabled;
    }

    public void setTicketsNotificationsEnabled(boolean ticketsNotificationsEnabled) {
        isTicketsNotificationsEnabled = ticketsNotificationsEnabled;
    }

    public boolean isTicketsNotificationsSoundEnabled() {
        return isTicketsNotificationsSoundEnabled;
    }

    public void setTicketsNotificationsSoundEnabled(boolean ticketsNotificationsSoundEnabled) {
        isTicketsNotificationsSoundEnabled = ticketsNotificationsSoundEnabled;
    }

    public boolean isTicketsNotificationsShowMessagePreview() {
        return isTicketsNotificationsShowMessagePreview;
    }

    public void setTicketsNotificationsShowMessagePreview(boolean ticketsNotificationsShowMessagePreview) {
        isTicketsNotificationsShowMessagePreview = ticketsNotificationsShowMessagePreview;
    }

    public int getTicketsNotificationsVibrationMode() {
        return ticketsNotificationsVibrationMode;
    }

    public void setTicketsNotificationsVibrationMode(int ticketsNotificationsVibrationMode) {
        this.ticketsNotificationsVibrationMode = ticketsNotificationsVibrationMode;
    }
}
