/*
 * Carries a project's id, name and logo URL, filled by Gson from the keys id, name and logo_url.
 */
package com.quaratia.android.app.model.timers;

import com.google.gson.annotations.SerializedName;

public class ProjectTimerModel {
    @SerializedName("id")
    private int projectId;

    @SerializedName("name")
    private String projectName;

    @SerializedName("logo_url")
    private String projectLogoUrl;
}
