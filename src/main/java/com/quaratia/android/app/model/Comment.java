/*
 * One comment as parsed by Gson, tied to the id in id_issue. It carries author details, read and
 * edit flags, a creation time, depth and sorting numbers, attached files, marked sections and the
 * users who have seen it. commentParts has no annotation, so Gson maps it under its own field
 * name. Every field has a plain getter and setter, and the list setters keep the reference they
 * are given rather than a copy.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Comment implements Serializable {

    /**
     * Null until setCommentParts runs or matching JSON is read. Nothing in this class derives it
     * from text.
     */
    private ArrayList<CommentPart> commentParts;
    @SerializedName("id")
    private int id;
    @SerializedName("id_issue")
    private int ticketId;
    @SerializedName("type")
    private String type;
    /**
     * depth and sorting are plain ints read from JSON and stay 0 when absent. Nothing here nests
     * or orders comments by them.
     */
    @SerializedName("depth")
    private int depth;
    @SerializedName("text")
    private String text;
    @SerializedName("id_user")
    private int authorId;
    @SerializedName("user_name")
    private String authorName;
    @SerializedName("user_avatar")
    private String authorAvatar;
    /**
     * The boolean flags stay false when their keys are missing from the JSON.
     */
    @SerializedName("is_init")
    private boolean isInit;
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("is_edited")
    private boolean isEdited;
    /**
     * Parsed with the Gson instance's date format. Unlike ChannelModel's pin date, it is not kept
     * as a raw string.
     */
    @SerializedName("dta_create")
    private Date dtaCreate;
    @SerializedName("sorting")
    private int sorting;
    /**
     * Attached files. The list is null, not empty, when the JSON omits files.
     */
    @SerializedName("files")
    private ArrayList<FileModel> fileModels;
    /**
     * Plain strings stored exactly as received.
     */
    @SerializedName("marked_sections")
    private ArrayList<String> markedSections;
    /**
     * Entries of CommentSeenByUserModel. The list is null when the seen_by key is absent.
     */
    @SerializedName("seen_by")
    private ArrayList<CommentSeenByUserModel> seenBy;

    public ArrayList<CommentPart> getCommentParts() {
        return commentParts;
    }

    public void setCommentParts(ArrayList<CommentPart> commentParts) {
        this.commentParts = commentParts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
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

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public Date getDtaCreate() {
        return dtaCreate;
    }

    public void setDtaCreate(Date dtaCreate) {
        this.dtaCreate = dtaCreate;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public ArrayList<String> getMarkedSections() {
        return markedSections;
    }

    public void setMarkedSections(ArrayList<String> markedSections) {
        this.markedSections = markedSections;
    }

    public ArrayList<CommentSeenByUserModel> getSeenBy() {
        return seenBy;
    }

    /**
     * Keeps the caller's list itself, so changes made to it later show through getSeenBy.
     */
    public void setSeenBy(ArrayList<CommentSeenByUserModel> seenBy) {
        this.seenBy = seenBy;
    }
}
