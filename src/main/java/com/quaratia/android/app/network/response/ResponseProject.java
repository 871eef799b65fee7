/*
 * Gson reads a response body into this class, taking the Project from its "project" key;
 * getProject returns null when that key is absent.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Project;

public class ResponseProject {

    @SerializedName("project")
    private Project project;

    public Project getProject() {
        return project;
    }
}
