/*
 * Global preferences for chat notifications, silent periods and keywords, parsed by Gson, with
 * widget options nested inside. Like ClientSettings, it relies on the implicit no-argument
 * constructor, so field initializers supply defaults for missing keys. Those defaults are: chat
 * notifications on, vibration mode 1, a silent period from 22:00 to 08:00, and both silent
 * priorities set to 7. Every field except widgetOptions has a getter and setter.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClientSettingsGlobal implements Serializable {

    @SerializedName("chat_notifications_enabled")
    private boolean isChatNotificationsEnabled = true;
    @SerializedName("chat_notifications_sound_enabled")
    private boolean isChatNotificationsSoundEnabled = true;
    @SerializedName("chat_notifications_show_message_preview")
    private boolean isChatNotificationsShowMessagePreview = true;
    @SerializedName("chat_notifications_vibration_mode")
    private int chatNotificationsVibrationMode = 1;
    /**
     * This flag defaults to false, unlike the three chat notification switches above it.
     */
    @SerializedName("show_muted_channels_unread_count")
    private boolean isShowMutedChannelsUnreadCount;
    /**
     * Both times are kept as strings and never parsed here. The default begin is later in the day
     * than the default end, so anything comparing them must allow begin to come after end.
     */
    @SerializedName("silent_time_begin")
    private String silentTimeBegin = "22:00";
    @SerializedName("silent_time_end")
    private String silentTimeEnd = "08:00";
    @SerializedName("silent_new_tasks")
    private boolean isSilentNewTasks;
    /**
     * Both silent-period priorities default to 7. Their setters enforce no bounds.
     */
    @SerializedName("silent_new_tasks_priority")
    private int silentNewTasksPriority = 7;
    @SerializedName("silent_other_events")
    private boolean isSilentOtherEvents;
    @SerializedName("silent_other_events_priority")
    private int silentOtherEventsPriority = 7;
    @SerializedName("silent_chat_messages")
    private boolean isSilentChatMessages;
    /**
     * Null, not empty, when the JSON has no keywords key.
     */
    @SerializedName("keywords")
    private List<String> keywords;
    /**
     * Has a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("widget_options")
    private WidgetOptions widgetOptions;

    public boolean isChatNotificationsEnabled() {
        return isChatNotificationsEnabled;
    }

    public void setChatNotificationsEnabled(boolean chatNotificationsEnabled) {
        isChatNotificationsEnabled = chatNotificationsEnabled;
    }

    public boolean isChatNotificationsSoundEnabled() {
        return isChatNotificationsSoundEnabled;
    }

    public void setChatNotificationsSoundEnabled(boolean chatNotificationsSoundEnabled) {
        isChatNotificationsSoundEnabled = chatNotificationsSoundEnabled;
    }

    public boolean isChatNotificationsShowMessagePreview() {
        return isChatNotificationsShowMessagePreview;
    }

    public void setChatNotificationsShowMessagePreview(boolean chatNotificationsShowMessagePreview) {
        isChatNotificationsShowMessagePreview = chatNotificationsShowMessagePreview;
    }

    public int getChatNotificationsVibrationMode() {
        return chatNotificationsVibrationMode;
    }

    public void setChatNotificationsVibrationMode(int chatNotificationsVibrationMode) {
        this.chatNotificationsVibrationMode = chatNotificationsVibrationMode;
    }

    public boolean isShowMutedChannelsUnreadCount() {
        return isShowMutedChannelsUnreadCount;
    }

    public void setShowMutedChannelsUnreadCount(boolean showMutedChannelsUnreadCount) {
        isShowMutedChannelsUnreadCount = showMutedChannelsUnreadCount;
    }

    public String getSilentTimeBegin() {
        return silentTimeBegin;
    }

    public void setSilentTimeBegin(String silentTimeBegin) {
        this.silentTimeBegin = silentTimeBegin;
    }

    public String getSilentTimeEnd() {
        return silentTimeEnd;
    }

    public void setSilentTimeEnd(String silentTimeEnd) {
        this.silentTimeEnd = silentTimeEnd;
    }

    public boolean isSilentNewTasks() {
        return isSilentNewTasks;
    }

    public void setSilentNewTasks(boolean silentNewTasks) {
        isSilentNewTasks = silentNewTasks;
    }

    public int getSilentNewTasksPriority() {
        return silentNewTasksPriority;
    }

    public void setSilentNewTasksPriority(int silentNewTasksPriority) {
        this.silentNewTasksPriority = silentNewTasksPriority;
    }

    public boolean isSilentOtherEvents() {
        return isSilentOtherEvents;
    }

    public void setSilentOtherEvents(boolean silentOtherEvents) {
        isSilentOtherEvents = silentOtherEvents;
    }

    public int getSilentOtherEventsPriority() {
        return silentOtherEventsPriority;
    }

    public void setSilentOtherEventsPriority(int silentOtherEventsPriority) {
        this.silentOtherEventsPriority = silentOtherEventsPriority;
    }

    public boolean isSilentChatMessages() {
        return isSilentChatMessages;
    }

    public void setSilentChatMessages(boolean silentChatMessages) {
        isSilentChatMessages = silentChatMessages;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public WidgetOptions getWidgetOptions() {
        return widgetOptions;
    }
}
