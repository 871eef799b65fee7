/*
 * Gson target that reads the users array into UserModel objects; the field is null if the key is
 * absent.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.UserModel;

import java.util.ArrayList;

public class ResponseUsers {

    @SerializedName("users")
    private ArrayList<UserModel> users;

    public ArrayList<UserModel> getUsers() {
        return users;
    }

}
