/*
 * Full ticket as exchanged with the server, mapped field by field to snake_case JSON keys through
 * Gson. It also travels through Java serialization together with its nested Project, ThumbModel,
 * RecurringModel, CommentDraft and WatcherModel list. Ids and their display values are stored side
 * by side, for example id_user with user_name, and the class never cross-checks them. Defaults set
 * in field initializers survive Gson parsing because the class keeps an implicit no-arg
 * constructor.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketModel implements Serializable {

    /**
     * Unlike EventWithMyModel, this is mapped to "id_company", so the server can supply it. The
     * value stays -1 only when the key is missing or no one calls setCompanyId.
     */
    @SerializedName("id_company")
    private int companyId = -1;
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private int number;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private String status;
    @SerializedName("priority_weight")
    private int priorityWeight;
    @SerializedName("is_bug")
    private boolean isBug;
    /**
     * Defaults to false when absent, so a ticket parsed without this key looks unstarred.
     */
    @SerializedName("is_starred")
    private boolean isStarred;
    @SerializedName("is_read")
    private boolean isRead;
    /**
     * Kept alongside the nested project below. Updating one through its setter does not update the
     * other.
     */
    @SerializedName("id_project")
    private int projectId;
    @SerializedName("project")
    private Project project;
    @SerializedName("id_category")
    private int categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * An author id of 0 can mean "not sent", because the primitive default and the parsed value
     * look the same.
     */
    @SerializedName("id_user")
    private int authorId;
    @SerializedName("user_name")
    private String authorName;
    /**
     * 0 when the JSON has no "id_assigned_user", the same as for an unassigned value that is sent
     * as 0.
     */
    @SerializedName("id_assigned_user")
    private int assigneeId;
    @SerializedName("assigned_user_name")
    private String assigneeName;
    @SerializedName("assigned_user_avatar")
    private String assigneeAvatar;
    @SerializedName("dta_create")
    private Date dtaCreate;
    /**
     * Unlike dtaCreate, the due date stays a raw String, so its format is whatever the server
     * sends and callers must parse it themselves.
     */
    @SerializedName("dta_due_on")
    private String dueDate;
    @SerializedName("thumb")
    private ThumbModel thumb;
    @SerializedName("unread_events")
    private int unreadEvents;
    /**
     * An int count read from "total_spent_sec". It is 0 when absent and is not cross-checked
     * against any other field.
     */
    @SerializedName("total_spent_sec")
    private int spentSecondsTotal;
    /**
     * Starts as an empty list, so a response without "watchers_exclude" still gives a non-null
     * list. An explicit JSON null or setWatchers(null) can still make it null.
     */
    @SerializedName("watchers_exclude")
    private List<WatcherModel> watchers = new ArrayList<>();
    /**
     * Read from "recurring_options". It is null when the ticket has no such object.
     */
    @SerializedName("recurring_options")
    private RecurringModel recurringModel;
    @SerializedName("recurring_notify_on_close")
    private String recurringNotifyOnClose;
    /**
     * A nested draft that is null unless the server includes "comment_draft". It is serialized
     * together with the ticket.
     */
    @SerializedName("comment_draft")
    private CommentDraft commentDraft;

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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriorityWeight() {
        return priorityWeight;
    }

    public void setPriorityWeight(int priorityWeight) {
        this.priorityWeight = priorityWeight;
    }

    public boolean isBug() {
        return isBug;
    }

    public void setBug(boolean bug) {
        isBug = bug;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean starred) {
        isStarred = starred;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(int assigneeId) {
        this.assigneeId = assigneeId;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public String getAssigneeAvatar() {
        return assigneeAvatar;
    }

    public void setAssigneeAvatar(String assigneeAvatar) {
        this.assigneeAvatar = assigneeAvatar;
    }

    public Date getDtaCreate() {
        return dtaCreate;
    }

    public void setDtaCreate(Date dtaCreate) {
        this.dtaCreate = dtaCreate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public ThumbModel getThumb() {
        return thumb;
    }

    public void setThumb(ThumbModel thumb) {
        this.thumb = thumb;
    }

    public int getUnreadEvents() {
        return unreadEvents;
    }

    public void setUnreadEvents(int unreadEvents) {
        this.unreadEvents = unreadEvents;
    }

    public int getSpentSecondsTotal() {
        return spentSecondsTotal;
    }

    public void setSpentSecondsTotal(int spentSecondsTotal) {
        this.spentSecondsTotal = spentSecondsTotal;
    }

    /**
     * Returns the live list, not a copy, so adding or removing watchers through it changes this
     * ticket directly.
     */
    public List<WatcherModel> getWatchers() {
        return watchers;
    }

    /**
     * Replaces the reference without copying, so the caller's list and the ticket share state
     * afterwards.
     */
    public void setWatchers(List<WatcherModel> watchers) {
        this.watchers = watchers;
    }

    public RecurringModel getRecurringModel() {
        return recurringModel;
    }

    public void setRecurringModel(RecurringModel recurringModel) {
        this.recurringModel = recurringModel;
    }

    public String getRecurringNotifyOnClose() {
        return recurringNotifyOnClose;
    }

    public void setRecurringNotifyOnClose(String recurringNotifyOnClose) {
        this.recurringNotifyOnClose = recurringNotifyOnClose;
    }

    public CommentDraft getCommentDraft() {
        return commentDraft;
    }

    public void setCommentDraft(CommentDraft commentDraft) {
        this.commentDraft = commentDraft;
    }
}
