/*
 * Gson target that reads the projects array into Project objects; the field is null if the key is
 * missing.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Project;

import java.util.ArrayList;

public class ResponseProjects {

    @SerializedName("projects")
    private ArrayList<Project> projects;

    public ArrayList<Project> getProjects() {
        return projects;
    }

}
