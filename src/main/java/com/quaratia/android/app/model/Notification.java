/*
 * Read-only notification type from JSON: a slug and a display name. Both are null when their keys
 * are missing.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("slug")
    private String slug;
    @SerializedName("name")
    private String name;

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }
}
