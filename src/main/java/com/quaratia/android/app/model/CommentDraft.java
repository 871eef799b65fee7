/*
 * Holds a comment being composed for one ticket, linking it to its project, ticket and, when
 * replying, an earlier comment, plus its text and attached files. Gson fills and writes most
 * fields through their @SerializedName keys. Java serialization can copy the whole object,
 * including the file list, to another screen or process. Nothing in the class checks that the ids,
 * snippet, empty-text flag and full text agree with each other.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CommentDraft implements Serializable {

    private int status;
    @SerializedName("id")
    private int id;
    @SerializedName("id_project")
    private int projectId;
    @SerializedName("id_issue")
    private int ticketId;
    @SerializedName("comment_snippet")
    private String commentSnippet;
    @SerializedName("is_empty_text")
    private boolean isEmptyText;
    /**
     * The reply target is stored twice, as a numeric id here and as a string uid below. The class
     * does not keep the two in step.
     */
    @SerializedName("id_comment_reply")
    private int replyCommentId;
    @SerializedName("uid_section_reply")
    private String replyCommentUid;
    @SerializedName("comment_text")
    private String commentText;
    /**
     * Stays null when the JSON has no "comment_files" key. Callers must null-check it before
     * iterating.
     */
    @SerializedName("comment_files")
    private ArrayList<FileModel> fileModels;
    /**
     * How this Date is parsed from JSON depends on the date settings of the Gson instance doing
     * the parsing.
     */
    @SerializedName("dta_update")
    private Date dtaUpdate;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getCommentSnippet() {
        return commentSnippet;
    }

    public void setCommentSnippet(String commentSnippet) {
        this.commentSnippet = commentSnippet;
    }

    /**
     * The getter keeps the field's "is" prefix, while the setter drops it.
     */
    public boolean isEmptyText() {
        return isEmptyText;
    }

    public void setEmptyText(boolean emptyText) {
        isEmptyText = emptyText;
    }

    public int getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(int replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyCommentUid() {
        return replyCommentUid;
    }

    public void setReplyCommentUid(String replyCommentUid) {
        this.replyCommentUid = replyCommentUid;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public Date getDtaUpdate() {
        return dtaUpdate;
    }

    public void setDtaUpdate(Date dtaUpdate) {
        this.dtaUpdate = dtaUpdate;
    }
}
