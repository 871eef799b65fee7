/*
 * Plain holder for one coder's timer stats on a ticket, filled through setters; it has no JSON
 * annotations and isn't Serializable.
 */
package com.quaratia.android.app.model;

public class TimerStatsModel {

    private String coderName;

    /**
     * Whether the coder is working on this ticket right now
     */
    private boolean isWorkingNowOnThisTicket;

    /**
     * Last worked
     */
    private String lastWorkedTime;

    /**
     * Worked on ticket
     */
    private String workedOnTicket;

    /**
     * Worked on bugs
     */
    private String workedOnBugs;

    public String getCoderName() {
        return coderName;
    }

    public void setCoderName(String coderName) {
        this.coderName = coderName;
    }

    public boolean isWorkingNowOnThisTicket() {
        return isWorkingNowOnThisTicket;
    }

    public void setWorkingNowOnThisTicket(boolean workingNowOnThisTicket) {
        isWorkingNowOnThisTicket = workingNowOnThisTicket;
    }

    public String getLastWorkedTime() {
        return lastWorkedTime;
    }

    public void setLastWorkedTime(String lastWorkedTime) {
        this.lastWorkedTime = lastWorkedTime;
    }

    public String getWorkedOnTicket() {
        return workedOnTicket;
    }

    public void setWorkedOnTicket(String workedOnTicket) {
        this.workedOnTicket = workedOnTicket;
    }

    public String getWorkedOnBugs() {
        return workedOnBugs;
    }

    public void setWorkedOnBugs(String workedOnBugs) {
        this.workedOnBugs = workedOnBugs;
    }
}
