/*
 * Describes one project: the @SerializedName fields come from the server JSON, while companyId,
 * users, isSelected, usedForShareTime, pinnedTime and index are extra fields the app sets through
 * setters. Because the class has an implicit no-arg constructor, Gson runs the field initializers
 * first, so companyId stays -1 when the JSON lacks that key. The unannotated fields are not
 * transient, so Gson still matches them by their Java names when reading or writing, and Java
 * serialization carries every field.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Project implements Serializable {

    /**
     * Starts at -1 and stays so until setCompanyId runs or a "companyId" key is read; the setter
     * accepts any int.
     */
    private int companyId = -1;

    /**
     * There is no setter, so this list is filled only from a "users" key; getUsers hands back the
     * stored list itself, or null when the key was absent.
     */
    private List<UserModel> users;

    private boolean isSelected;

    private long usedForShareTime;
    private long pinnedTime;

    @SerializedName("id")
    private int projectId;
    @SerializedName("name")
    private String name;
    @SerializedName("uid")
    private String uid;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("position")
    private int position;
    /**
     * is_active is read as an int rather than a boolean, unlike the is_ flags below it.
     */
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("has_starred")
    private boolean hasStarred;
    /**
     * Boxed Boolean, so it is null when the key is absent or null, whereas the primitive flags
     * fall back to false; getIsOwnerWatcher can therefore return null, and unboxing that result
     * would throw a NullPointerException.
     */
    @SerializedName("is_owner_watcher")
    private Boolean isOwnerWatcher;
    @SerializedName("inv_sample_text")
    private String inviteSampleText;
    @SerializedName("inv_secret_word")
    private String inviteSecretWord;
    @SerializedName("is_archived")
    private boolean isArchived;
    @SerializedName("is_observed")
    private boolean isObserved;
    @SerializedName("is_added")
    private boolean isAdded;
    @SerializedName("is_pinned")
    private boolean isPinned;
    /**
     * Unannotated, so a JSON key named "index" would also fill it; setIndex stores any int.
     */
    private int index;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int mCompanyId) {
        this.companyId = mCompanyId;
    }

    public List<UserModel> getUsers() {
        return users;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getUsedForShareTime() {
        return usedForShareTime;
    }

    public void setUsedForShareTime(long usedForShareTime) {
        this.usedForShareTime = usedForShareTime;
    }

    public long getPinnedTime() {
        return pinnedTime;
    }

    public void setPinnedTime(long pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public boolean isHasStarred() {
        return hasStarred;
    }

    public void setHasStarred(boolean hasStarred) {
        this.hasStarred = hasStarred;
    }

    public Boolean getIsOwnerWatcher() {
        return isOwnerWatcher;
    }

    public String getInviteSampleText() {
        return inviteSampleText;
    }

    public void setInviteSampleText(String inviteSampleText) {
        this.inviteSampleText = inviteSampleText;
    }

    public String getInviteSecretWord() {
        return inviteSecretWord;
    }

    public void setInviteSecretWord(String inviteSecretWord) {
        this.inviteSecretWord = inviteSecretWord;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public boolean isObserved() {
        return isObserved;
    }

    public void setObserved(boolean observed) {
        isObserved = observed;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    /**
     * Builds a one-line description from most fields; isArchived, isObserved, isAdded, isPinned
     * and index are left out, and users is printed through List.toString, which calls toString on
     * each UserModel.
     */
    @Override
    public String toString() {
        return "Project{" +
                "companyId=" + companyId +
                ", users=" + users +
                ", isSelected=" + isSelected +
                ", usedForShareTime=" + usedForShareTime +
                ", pinnedTime=" + pinnedTime +
                ", projectId=" + projectId +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", position=" + position +
                ", isActive=" + isActive +
                ", hasStarred=" + hasStarred +
                ", isOwnerWatcher=" + isOwnerWatcher +
                ", inviteSampleText='" + inviteSampleText + '\'' +
                ", inviteSecretWord='" + inviteSecretWord + '\'' +
                '}';
    }
}
