/*
 * Gson reads a response body into this class, taking the UserModel from its "user" key; getUser
 * returns null when that key is absent.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.UserModel;

public class ResponseUser {

    @SerializedName("user")
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}
