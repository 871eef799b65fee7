/*
 * Login request body: Gson writes the email and password fields under these JSON names. It has
 * setters only, no getters.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
