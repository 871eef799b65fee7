/*
 * App-side record of a muted project, with no JSON annotations: a project id, a display name and a
 * long value.
 */
package com.quaratia.android.app.model;

import java.io.Serializable;

public class MuteProjectModel implements Serializable {

    private int projectId;
    private String projectName;
    /**
     * A long, so values beyond int range fit. It is 0 until setMuteMillis is called.
     */
    private long muteMillis;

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

    public long getMuteMillis() {
        return muteMillis;
    }

    public void setMuteMillis(long muteMillis) {
        this.muteMillis = muteMillis;
    }
}
