/*
 * Request body that holds one new name, which Gson serializes under the JSON key name.
 */
package com.quaratia.android.app.network.request;

import com.google.gson.annotations.SerializedName;

public class RequestUserRename {

    @SerializedName("name")
    private final String name;

    public RequestUserRename(String name) {
        // The name is stored as given, with no trimming and no null check.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
