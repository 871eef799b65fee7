/*
 * Describes the last timer of a participant and can be built two ways: Gson fills the annotated
 * fields directly, or fromJson copies four values out of a JsonObject by hand. The two paths
 * expect different shapes. Gson reads project_name as a flat key, while fromJson reads name from a
 * nested "project" object and leaves dateStart unset.
 */
package com.quaratia.android.app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerLastModel implements Serializable {

    @SerializedName("id_issue")
    private int ticketId;
    @SerializedName("issue_number")
    private int ticketNumber;
    @SerializedName("working_on")
    private String workingOn;
    /**
     * dateStart has no getter or setter, so only Gson's reflection fills it.
     */
    @SerializedName("dta_start")
    private String dateStart;
    @SerializedName("project_name")
    private String projectName;

    public int getTicketId() {
        return ticketId;
    }

    public int getTicketNumber() {
        return ticketNumber;
    }

    public String getWorkingOn() {
        return workingOn;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setWorkingOn(String workingOn) {
        this.workingOn = workingOn;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    public static TimerLastModel fromJson(JsonElement json) {
        // A null reference, a JSON null or a non-object input returns null before any parsing.
        if (json == null || json.isJsonNull() || !json.isJsonObject())
            return null;
        // Any missing key, JSON null or wrong type throws and is caught, so the result is null
        // rather than a partly filled object; for example, input lacking "project" makes
        // getAsJsonObject return null and the following get throw.
        try {
            TimerLastModel timerLastModel = new TimerLastModel();

            JsonObject jsonObject = json.getAsJsonObject();
            timerLastModel.setTicketId(jsonObject.get("id_issue").getAsInt());
            timerLastModel.setTicketNumber(jsonObject.get("issue_number").getAsInt());
            timerLastModel.setWorkingOn(jsonObject.get("working_on").getAsString());
            timerLastModel.setProjectName(jsonObject.getAsJsonObject("project").get("name").getAsString());
            return timerLastModel;
        } catch (Exception e) {
            return null;
        }
    }
}
