/*
 * Server error body. Gson fills message from the "message" key, and it stays null if the key is
 * absent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class NetworkErrorModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
