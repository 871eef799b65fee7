/*
 * Holds one timer record decoded from JSON by Gson. Each field is bound to a snake_case key
 * through @SerializedName and has a plain getter and setter. Every field is a reference type, so a
 * key missing from the payload leaves its field null rather than zero or false. Dates stay as the
 * raw strings received and are never parsed here. Equality and hashing cover all seventeen fields,
 * so two instances match only when every value, including both activity lists, is equal.
 */
package com.quaratia.android.app.model.timers;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class Timer {
    /**
     * Boxed Integer, like the other numeric fields here, so a caller that unboxes it into an int
     * gets a NullPointerException when the server omitted the key.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("id_issue")
    private Integer idIssue;

    @SerializedName("id_user")
    private Integer idUser;

    @SerializedName("id_project")
    private Integer idProject;

    /**
     * Not derived from dtaStart and dtaEnd in this class; it holds whatever value the payload
     * carried.
     */
    @SerializedName("spent_sec")
    private Integer spentSec;

    /**
     * Kept as the unparsed JSON string, so equals compares it character by character and the same
     * instant written in two formats counts as different.
     */
    @SerializedName("dta_start")
    private String dtaStart;

    @SerializedName("dta_end")
    private String dtaEnd;

    /**
     * The Boolean wrapper has three states: true, false, or null when the key is absent. Test it
     * with Boolean.TRUE.equals(...) rather than by unboxing.
     */
    @SerializedName("is_manual")
    private Boolean isManual;

    @SerializedName("is_bug")
    private Boolean isBug;

    @SerializedName("is_closed_issue")
    private Boolean isClosedIssue;

    @SerializedName("is_suspicious")
    private Boolean isSuspicious;

    @SerializedName("working_on")
    private String workingOn;

    @SerializedName("issue_number")
    private Integer issueNumber;

    @SerializedName("note")
    private String note;

    @SerializedName("note_hash")
    private String noteHash;

    @SerializedName("avg_aggregate_activity")
    private List<Integer> avgAggregateActivity;

    /**
     * The element type is Object, so Gson fills the list with whatever JSON shapes arrive: numbers
     * become Double, objects become maps and strings stay String.
     */
    @SerializedName("avg_aggregate_activity_next")
    private List<Object> avgAggregateActivityNext;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdIssue() {
        return idIssue;
    }

    public void setIdIssue(Integer idIssue) {
        this.idIssue = idIssue;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Integer getIdProject() {
        return idProject;
    }

    public void setIdProject(Integer idProject) {
        this.idProject = idProject;
    }

    public String getDtaStart() {
        return dtaStart;
    }

    public void setDtaStart(String dtaStart) {
        this.dtaStart = dtaStart;
    }

    public String getDtaEnd() {
        return dtaEnd;
    }

    public void setDtaEnd(String dtaEnd) {
        this.dtaEnd = dtaEnd;
    }

    public Integer getSpentSec() {
        return spentSec;
    }

    public void setSpentSec(Integer spentSec) {
        this.spentSec = spentSec;
    }

    public Boolean getIsManual() {
        return isManual;
    }

    public void setIsManual(Boolean manual) {
        isManual = manual;
    }

    public Boolean getIsBug() {
        return isBug;
    }

    public void setIsBug(Boolean bug) {
        isBug = bug;
    }

    public Boolean getIsClosedIssue() {
        return isClosedIssue;
    }

    public void setIsClosedIssue(Boolean closedIssue) {
        isClosedIssue = closedIssue;
    }

    public Boolean getIsSuspicious() {
        return isSuspicious;
    }

    public void setIsSuspicious(Boolean suspicious) {
        isSuspicious = suspicious;
    }

    public String getWorkingOn() {
        return workingOn;
    }

    public void setWorkingOn(String workingOn) {
        this.workingOn = workingOn;
    }

    public Integer getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(Integer issueNumber) {
        this.issueNumber = issueNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNoteHash() {
        return noteHash;
    }

    public void setNoteHash(String noteHash) {
        this.noteHash = noteHash;
    }

    public List<Integer> getAvgAggregateActivity() {
        return avgAggregateActivity;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object and also change its equals and hashCode.
     */
    public void setAvgAggregateActivity(List<Integer> avgAggregateActivity) {
        this.avgAggregateActivity = avgAggregateActivity;
    }

    public List<Object> getAvgAggregateActivityNext() {
        return avgAggregateActivityNext;
    }

    public void setAvgAggregateActivityNext(List<Object> avgAggregateActivityNext) {
        this.avgAggregateActivityNext = avgAggregateActivityNext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain Timer
        // even with identical fields, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Timer timer = (Timer) o;
        // Objects.equals treats two nulls as equal, so a key absent on both sides matches; the
        // lists are compared by size and element order.
        return Objects.equals(id, timer.id) && Objects.equals(idIssue, timer.idIssue) && Objects.equals(idUser, timer.idUser) && Objects.equals(idProject, timer.idProject) && Objects.equals(dtaStart, timer.dtaStart) && Objects.equals(dtaEnd, timer.dtaEnd) && Objects.equals(spentSec, timer.spentSec) && Objects.equals(isManual, timer.isManual) && Objects.equals(isBug, timer.isBug) && Objects.equals(isClosedIssue, timer.isClosedIssue) && Objects.equals(isSuspicious, timer.isSuspicious) && Objects.equals(workingOn, timer.workingOn) && Objects.equals(issueNumber, timer.issueNumber) && Objects.equals(note, timer.note) && Objects.equals(noteHash, timer.noteHash) && Objects.equals(avgAggregateActivity, timer.avgAggregateActivity) && Objects.equals(avgAggregateActivityNext, timer.avgAggregateActivityNext);
    }

    /**
     * Hashes the same seventeen fields as equals, so equal timers get equal hashes. Every field
     * has a setter, so changing one after the timer is stored in a HashSet or used as a HashMap
     * key makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, idIssue, idUser, idProject, dtaStart, dtaEnd, spentSec, isManual, isBug, isClosedIssue, isSuspicious, workingOn, issueNumber, note, noteHash, avgAggregateActivity, avgAggregateActivityNext);
    }
}
