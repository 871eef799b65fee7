package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class SignUpModel {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
