/*
 * Registration request body that Gson writes as "name", "email" and "password", filled through
 * setters.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class SignUpModel {

    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    /**
     * Kept as a plain String and serialized exactly as given. Nothing here validates it.
     */
    @SerializedName("password")
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
