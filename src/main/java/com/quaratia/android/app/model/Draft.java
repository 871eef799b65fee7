/*
 * Holds one draft as a Gson-mapped bean: the @SerializedName fields take the server's JSON keys,
 * while projectName, projectLogo, deleteFromServer, isSelected, companyId and isSent have no
 * annotation, so Gson would match them by their own field names. Every method is a plain getter or
 * setter over one field with no checks, so callers may set state in any order. Being Serializable,
 * the draft goes through Java serialization together with its FileModel list. toString dumps every
 * field and, through that list, each attachment's HTML markup.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Draft implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("id_project")
    private int idProject;
    @SerializedName("id_assigned_user")
    private int idAssignedUser;
    @SerializedName("id_category")
    private int idCategory;
    @SerializedName("tag1")
    private String tag1;
    @SerializedName("priority_weight")
    private int priorityWeight;
    @SerializedName("name")
    private String name;
    /**
     * Unlike EventModel, the bug and starred flags are ints here, so the JSON must carry numbers
     * for is_bug and is_starred.
     */
    @SerializedName("is_bug")
    private int isBug;
    @SerializedName("is_starred")
    private int isStarred;
    @SerializedName("comment_snippet")
    private String commentSnippet;
    @SerializedName("is_empty_text")
    private boolean isEmptyText;
    @SerializedName("dta_update")
    private Date dtaUpdate;
    @SerializedName("comment_text")
    private String commentText;
    /**
     * Stays null when the JSON has no comment_files key; getFileModels hands back this same list,
     * so changes made through it change the draft.
     */
    @SerializedName("comment_files")
    private ArrayList<FileModel> fileModels;

    /**
     * Not annotated: Gson reads and writes these under the keys projectName and projectLogo if
     * they appear.
     */
    private String projectName;
    private String projectLogo;

    /**
     * Both start false and change only through their setters.
     */
    private boolean deleteFromServer;
    private boolean isSelected;
    /**
     * Starts at -1 rather than 0; when Gson builds the draft through the implicit no-argument
     * constructor and the JSON has no companyId key, -1 remains.
     */
    private int companyId = -1;
    /**
     * Starts true, so isSent() returns true until setSent(false) is called.
     */
    private boolean isSent = true;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public boolean isDeleteFromServer() {
        return deleteFromServer;
    }

    public void setDeleteFromServer(boolean deleteFromServer) {
        this.deleteFromServer = deleteFromServer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdProject() {
        return idProject;
    }

    public void setIdProject(int idProject) {
        this.idProject = idProject;
    }

    public int getIdAssignedUser() {
        return idAssignedUser;
    }

    public void setIdAssignedUser(int idAssignedUser) {
        this.idAssignedUser = idAssignedUser;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public int getPriorityWeight() {
        return priorityWeight;
    }

    public void setPriorityWeight(int priorityWeight) {
        this.priorityWeight = priorityWeight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsBug() {
        return isBug;
    }

    public void setIsBug(int isBug) {
        this.isBug = isBug;
    }

    public int getIsStarred() {
        return isStarred;
    }

    public void setIsStarred(int isStarred) {
        this.isStarred = isStarred;
    }

    public String getCommentSnippet() {
        return commentSnippet;
    }

    public void setCommentSnippet(String commentSnippet) {
        this.commentSnippet = commentSnippet;
    }

    public boolean isEmptyText() {
        return isEmptyText;
    }

    public void setEmptyText(boolean emptyText) {
        isEmptyText = emptyText;
    }

    public Date getDtaUpdate() {
        return dtaUpdate;
    }

    public void setDtaUpdate(Date dtaUpdate) {
        this.dtaUpdate = dtaUpdate;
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

    @Override
    public String toString() {
        // Lists the unannotated fields first, then the server fields; fileModels prints through
        // ArrayList.toString, which calls FileModel.toString on each entry, so the output embeds
        // each file's HTML fragment, or the text null if the list is null.
        return "Draft{" +
                "companyId=" + companyId +
                ", isSent=" + isSent +
                ", isSelected=" + isSelected +
                ", projectName='" + projectName + '\'' +
                ", projectLogo='" + projectLogo + '\'' +
                ", deleteFromServer=" + deleteFromServer +
                ", id=" + id +
                ", idProject=" + idProject +
                ", idAssignedUser=" + idAssignedUser +
                ", idCategory=" + idCategory +
                ", tag1='" + tag1 + '\'' +
                ", priorityWeight=" + priorityWeight +
                ", name='" + name + '\'' +
                ", isBug=" + isBug +
                ", isStarred=" + isStarred +
                ", commentSnippet='" + commentSnippet + '\'' +
                ", isEmptyText=" + isEmptyText +
                ", dtaUpdate=" + dtaUpdate +
                ", commentText='" + commentText + '\'' +
                ", fileModels=" + fileModels +
                '}';
    }
}
