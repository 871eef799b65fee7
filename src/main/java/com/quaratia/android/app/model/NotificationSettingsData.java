/*
 * Subscription state for one notification setting, built in code rather than parsed, since it has
 * a constructor and no JSON annotations.
 */
package com.quaratia.android.app.model;

public class NotificationSettingsData {

    private int id;
    private String name;
    private boolean isSubscribed;

    /**
     * Only the id and the flag are set here. name stays null until setName is called, so it must
     * be set before anything displays it.
     */
    public NotificationSettingsData(int id, boolean isSubscribed) {
        this.id = id;
        this.isSubscribed = isSubscribed;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
