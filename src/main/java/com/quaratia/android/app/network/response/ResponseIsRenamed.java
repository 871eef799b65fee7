/*
 * Gson target that holds the is_renamed flag from a response.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;

public class ResponseIsRenamed {

    @SerializedName("is_renamed")
    private final boolean isRenamed;

    public ResponseIsRenamed(boolean isRenamed) {
        this.isRenamed = isRenamed;
    }

    public boolean isRenamed() {
        return isRenamed;
    }
}
