/*
 * A ticket-like entry combined with the latest event on it, parsed by Gson. It carries the
 * ticket's number, name, author, assignee, status, unread count and an embedded Project and
 * EventLast. companyId is the one field not mapped from JSON and is meant to be set in code after
 * parsing. Both the scalar projectId and the nested project are kept, and the class does not keep
 * them consistent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class EventWithMyModel implements Serializable {

    private int companyId = -1;
    @SerializedName("id")
    private int id;
    @SerializedName("priority_weight")
    private int priorityWeight;
    @SerializedName("number")
    private int number;
    @SerializedName("is_bug")
    private boolean isBug;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("name")
    private String name;
    /**
     * JSON "user_name" is exposed as authorName, and "assigned_user_name" below as assigneeName.
     * Only the display names are kept here, not user ids.
     */
    @SerializedName("user_name")
    private String authorName;
    @SerializedName("assigned_user_name")
    private String assigneeName;
    @SerializedName("dta_create")
    private Date dtaCreate;
    @SerializedName("description")
    private String description;
    /**
     * Filled separately from the nested project object. Either one can be present without the
     * other.
     */
    @SerializedName("id_project")
    private int projectId;
    /**
     * A nested object that is null when the JSON has no "thumb" key, so getThumb().getUrl() needs
     * a null check.
     */
    @SerializedName("thumb")
    private ThumbModel thumb;
    /**
     * A String here, whereas CommentDraft keeps its status as an int. The two are not
     * interchangeable.
     */
    @SerializedName("status")
    private String status;
    /**
     * Defaults to 0 when absent. Nothing here stops it from being set negative.
     */
    @SerializedName("unread_events")
    private int unreadEvents;
    @SerializedName("project")
    private Project project;
    /**
     * Null when no "event_last" is sent. Otherwise it holds the parsed EventLast, which is
     * serialized along with this object.
     */
    @SerializedName("event_last")
    private EventLast eventLast;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public Date getDtaCreate() {
        return dtaCreate;
    }

    public void setDtaCreate(Date dtaCreate) {
        this.dtaCreate = dtaCreate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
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
