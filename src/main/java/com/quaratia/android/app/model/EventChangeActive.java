/*
 * Event that copies an "is_active" value onto a UserModel.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventChangeActive extends EventUserAbstract implements Serializable {

    @SerializedName("is_active")
    private Boolean active;

    @Override
    public void updateUser(UserModel user) {
        // Boxed Boolean, so an event without the key leaves the user's active state unchanged
        // instead of forcing it to false.
        if (active != null) {
            user.setActive(active);
        }
    }
}
