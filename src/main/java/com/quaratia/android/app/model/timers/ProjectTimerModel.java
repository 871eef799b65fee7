package com.quaratia.android.app.model.timers;

import com.google.gson.annotations.SerializedName;

public class ProjectTimerModel {
    @SerializedName("id")
    private int projectId;

    @SerializedName("name")
    private int projectName;

    @SerializedName("logo_url")
    private String projectLogoUrl;
}
