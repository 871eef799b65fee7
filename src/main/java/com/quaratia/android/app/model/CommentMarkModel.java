/*
 * Write-only request body: it has setters and no getters, so it is filled in code and then
 * serialized, with snake_case field names as its keys.
 */
package com.quaratia.android.app.model;

public class CommentMarkModel {

    private boolean is_starred;
    private String uid_section;

    public void setIs_starred(boolean is_starred) {
        this.is_starred = is_starred;
    }

    public void setUid_section(String uid_section) {
        this.uid_section = uid_section;
    }
}
