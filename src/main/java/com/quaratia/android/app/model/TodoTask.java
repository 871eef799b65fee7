/*
 * Checklist item with four fields taken from JSON (id, list id, text, done) and two fields used
 * only inside the app, all exposed through getters and setters. The local fields carry no
 * @SerializedName, so their JSON handling depends on the Gson naming policy in use, not on a fixed
 * key.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodoTask implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("id_list")
    private int listId;
    @SerializedName("text")
    private String text;
    @SerializedName("is_done")
    private boolean isDone;
    /**
     * Starts at 0. Its other values are set by callers, and this class gives them no meaning or
     * check.
     */
    private int syncStatus = 0;
    /**
     * A transient UI flag separate from isDone. Setting it does not change isDone.
     */
    private boolean isCheckedForAMoment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isCheckedForAMoment() {
        return isCheckedForAMoment;
    }

    public void setCheckedForAMoment(boolean checkedForAMoment) {
        isCheckedForAMoment = checkedForAMoment;
    }
}
