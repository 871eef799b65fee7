/*
 * Maps one event record from JSON: scalar fields keyed by @SerializedName plus nested ThumbModel,
 * Project and EventLast objects that Gson builds from their own JSON objects. companyId and
 * readDateSorting have no annotation and start at -1. Every method is a plain getter or setter, so
 * the class holds data and applies no rules. Java serialization of an instance also writes the
 * nested objects, which must themselves be serializable for it to succeed.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventModel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("priority_weight")
    private int priorityWeight;
    @SerializedName("number")
    private int number;
    /**
     * is_bug is a boolean here, whereas Draft holds the same key as an int, so the two classes
     * expect different JSON types for it.
     */
    @SerializedName("is_bug")
    private boolean isBug;
    @SerializedName("tag1")
    private String tag1;

    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("id_project")
    private int idProject;
    @SerializedName("thumb")
    private ThumbModel thumb;
    @SerializedName("status")
    private String status;
    /**
     * Reads 0 when the key is absent, as do the other int fields.
     */
    @SerializedName("unread_events")
    private int unreadEvents;
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("is_active")
    private boolean isActive;
    /**
     * Nested objects stay null when their keys are missing, so check them before use.
     */
    @SerializedName("project")
    private Project project;
    @SerializedName("event_last")
    private EventLast eventLast;

    /**
     * Unannotated, so Gson matches them under companyId and readDateSorting; -1 stays until set,
     * as long as the object is built through the no-argument constructor.
     */
    private int companyId = -1;
    private int readDateSorting = -1;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getReadDateSorting() {
        return readDateSorting;
    }

    public void setReadDateSorting(int readDateSorting) {
        this.readDateSorting = readDateSorting;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriorityWeight() {
        return priorityWeight;
    }

    public void setPriorityWeight(int priorityWeight) {
        this.priorityWeight = priorityWeight;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isBug() {
        return isBug;
    }

    public void setBug(boolean bug) {
        isBug = bug;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIdProject() {
        return idProject;
    }

    public void setIdProject(int idProject) {
        this.idProject = idProject;
    }

    public ThumbModel getThumb() {
        return thumb;
    }

    public void setThumb(ThumbModel thumb) {
        this.thumb = thumb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUnreadEvents() {
        return unreadEvents;
    }

    public void setUnreadEvents(int unreadEvents) {
        this.unreadEvents = unreadEvents;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public EventLast getEventLast() {
        return eventLast;
    }

    public void setEventLast(EventLast eventLast) {
        this.eventLast = eventLast;
    }
}
