/*
 * Carries a presence change from the server and applies it to a UserModel through updateUser,
 * which overrides the method from EventUserAbstract. The fields are boxed Integer and Date so that
 * a key missing from the JSON stays null, and updateUser copies only non-null values, leaving the
 * user's other values as they were.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class EventChangeOnline extends EventUserAbstract implements Serializable {

    /**
     * Boxed so that 0 and an absent key stay distinct.
     */
    @SerializedName("is_online")
    private Integer online;
    @SerializedName("dta_activity")
    private Date onlineActivity;
    @SerializedName("is_timer_online")
    private Integer timerOnline;
    @SerializedName("id_company_timer_online")
    private Integer onlineTimerCompanyId;
    @SerializedName("dta_timer_activity")
    private Date timerActivity;

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Date getOnlineActivity() {
        return onlineActivity;
    }

    public void setOnlineActivity(Date onlineActivity) {
        this.onlineActivity = onlineActivity;
    }

    public Integer getTimerOnline() {
        return timerOnline;
    }

    public void setTimerOnline(Integer timerOnline) {
        this.timerOnline = timerOnline;
    }

    public Integer getOnlineTimerCompanyId() {
        return onlineTimerCompanyId;
    }

    public void setOnlineTimerCompanyId(Integer onlineTimerCompanyId) {
        this.onlineTimerCompanyId = onlineTimerCompanyId;
    }

    public Date getTimerActivity() {
        return timerActivity;
    }

    public void setTimerActivity(Date timerActivity) {
        this.timerActivity = timerActivity;
    }

    @Override
    public void updateUser(UserModel user) {

        // Each check skips an absent value; for example, an event carrying only is_online changes
        // the online flag and leaves both activity dates untouched.
        if (online != null) {
            user.setIsOnline(online);
        }
        if (onlineActivity != null) {
            user.setActivityDate(onlineActivity);
        }
        if (timerOnline != null) {
            user.setIsTimerOnline(timerOnline);
        }
        if (timerActivity != null) {
            user.setTimerActivityDate(timerActivity);
        }
    }

}
