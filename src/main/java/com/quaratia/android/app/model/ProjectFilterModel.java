/*
 * Entry in a project filter list: an id, a name and a logo url, built with setters.
 */
package com.quaratia.android.app.model;

public class ProjectFilterModel {

    private int projectId = -1; // the "All projects" item
    private String projectName;
    /**
     * Stays null unless set. Together with projectName, it is optional for the -1 entry.
     */
    private String logoUrl;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
