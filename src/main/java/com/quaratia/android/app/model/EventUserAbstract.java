/*
 * Base class for events that target one user. Subclasses read their own fields from JSON and apply
 * them to a UserModel in updateUser, and getUserId tells the caller which user to pass.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class EventUserAbstract implements Serializable {

    /**
     * Boxed, so a missing "id_user" stays null instead of becoming 0. Callers must handle null
     * before unboxing.
     */
    @SerializedName("id_user")
    private Integer userId;

    public abstract void updateUser(UserModel user);

    public Integer getUserId() {
        return userId;
    }
}
