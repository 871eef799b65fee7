/*
 * Gson mapping of one unread-events entry keyed by company and project ids. count arrives and is
 * kept as a String, so callers must parse it before doing arithmetic, and setCount stores whatever
 * text it is given.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class UnreadEventsCount {

    @SerializedName("id_company")
    private int companyId;
    @SerializedName("id_project")
    private int idProject;
    @SerializedName("count")
    private String count;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int mCompanyId) {
        this.companyId = mCompanyId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String mCount) {
        this.count = mCount;
    }

    public int getIdProject() {
        return idProject;
    }

    public void setIdProject(int idProject) {
        this.idProject = idProject;
    }
}
