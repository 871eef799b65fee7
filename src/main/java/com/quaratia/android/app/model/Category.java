/*
 * Gson-mapped category with an id, the id of its project and a name. projectId is set by the
 * constructor and by JSON, but no getter exposes it.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("id_project")
    private int projectId;
    @SerializedName("name")
    private String name;

    public Category(int id, int projectId, String name) {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
