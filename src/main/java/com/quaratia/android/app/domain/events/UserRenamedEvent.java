package com.quaratia.android.app.domain.events;

/**
 * Event: user name has been successfully updated
 */
public class UserRenamedEvent {
    public UserRenamedEvent() {
    }
}
