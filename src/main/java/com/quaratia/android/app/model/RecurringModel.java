/*
 * Holds the settings of a recurring rule in the exact shape of its JSON, so Gson reads and writes
 * it field by field and every getter and setter is a plain pass-through with no checks. Most
 * fields have initializers, and because the class has an implicit no-arg constructor, Gson runs
 * them before reading. Any key missing from the JSON therefore keeps its initial value instead of
 * null or 0. An instance built with new already carries a complete set of option values when
 * serialized.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecurringModel implements Serializable {

    /**
     * isActive, actionDtaHint, closeDate, isDue and isLockedDue have no initializer, so they start
     * as false or null.
     */
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("action_dta_hint")
    private String actionDtaHint;
    @SerializedName("dta_close")
    private String closeDate;
    /**
     * The option strings start as "disable", "related", "after_resolved" and "every_since"; their
     * setters store any string unchanged, including null.
     */
    @SerializedName("action")
    private String action = "disable";
    @SerializedName("when")
    private String when = "related";
    @SerializedName("related_options")
    private String relatedOptions = "after_resolved";
    /**
     * Every int option starts at 1, not 0, so an object parsed from JSON that omits these keys
     * still holds 1 for each of them.
     */
    @SerializedName("r_after_resolved_x")
    private int r_after_resolved_x = 1;
    @SerializedName("r_following_week_w")
    private int r_following_week_w = 1;
    @SerializedName("r_following_month_d")
    private int r_following_month_d = 1;
    @SerializedName("r_next_year_d")
    private int r_next_year_d = 1;
    @SerializedName("r_next_year_m")
    private int r_next_year_m = 1;
    @SerializedName("periodically_options")
    private String periodicallyOptions = "every_since";
    @SerializedName("p_every_since_x")
    private int p_every_since_x = 1;
    /**
     * Unlike the p_ ints around it, p_every_since_dta has no initializer and stays null until it
     * is set or read.
     */
    @SerializedName("p_every_since_dta")
    private String p_every_since_dta;
    @SerializedName("p_weekly_w")
    private int p_weekly_w = 1;
    @SerializedName("p_monthly_d")
    private int p_monthly_d = 1;
    @SerializedName("p_yearly_d")
    private int p_yearly_d = 1;
    @SerializedName("p_yearly_m")
    private int p_yearly_m = 1;
    /**
     * Dates here and in closeDate and p_every_since_dta are kept as raw strings; nothing in this
     * class parses them or checks their format.
     */
    @SerializedName("once_dta")
    private String onceDate;
    @SerializedName("is_due")
    private boolean isDue;
    @SerializedName("is_locked_due")
    private boolean isLockedDue;
    /**
     * Starts at 1 independently of isDue, which starts false; nothing here ties the two together.
     */
    @SerializedName("plus_day_due")
    private int plusDayDue = 1;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getActionDtaHint() {
        return actionDtaHint;
    }

    public void setActionDtaHint(String actionDtaHint) {
        this.actionDtaHint = actionDtaHint;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getRelatedOptions() {
        return relatedOptions;
    }

    public void setRelatedOptions(String relatedOptions) {
        this.relatedOptions = relatedOptions;
    }

    public int get_r_after_resolved_x() {
        return r_after_resolved_x;
    }

    public void set_r_after_resolved_x(int r_after_resolved_x) {
        this.r_after_resolved_x = r_after_resolved_x;
    }

    public int get_r_following_week_w() {
        return r_following_week_w;
    }

    public void set_r_following_week_w(int r_following_week_w) {
        this.r_following_week_w = r_following_week_w;
    }

    public int get_r_following_month_d() {
        return r_following_month_d;
    }

    public void set_r_following_month_d(int r_following_month_d) {
        this.r_following_month_d = r_following_month_d;
    }

    public int get_r_next_year_d() {
        return r_next_year_d;
    }

    public void set_r_next_year_d(int r_next_year_d) {
        this.r_next_year_d = r_next_year_d;
    }

    public int get_r_next_year_m() {
        return r_next_year_m;
    }

    public void set_r_next_year_m(int r_next_year_m) {
        this.r_next_year_m = r_next_year_m;
    }

    public String getPeriodicallyOptions() {
        return periodicallyOptions;
    }

    public void setPeriodicallyOptions(String periodicallyOptions) {
        this.periodicallyOptions = periodicallyOptions;
    }

    public int get_p_every_since_x() {
        return p_every_since_x;
    }

    public void set_p_every_since_x(int p_every_since_x) {
        this.p_every_since_x = p_every_since_x;
    }

    public String get_p_every_since_dta() {
        return p_every_since_dta;
    }

    public void set_p_every_since_dta(String p_every_since_dta) {
        this.p_every_since_dta = p_every_since_dta;
    }

    public int get_p_weekly_w() {
        return p_weekly_w;
    }

    public void set_p_weekly_w(int p_weekly_w) {
        this.p_weekly_w = p_weekly_w;
    }

    public int get_p_monthly_d() {
        return p_monthly_d;
    }

    public void set_p_monthly_d(int p_monthly_d) {
        this.p_monthly_d = p_monthly_d;
    }

    public int get_p_yearly_d() {
        return p_yearly_d;
    }

    public void set_p_yearly_d(int p_yearly_d) {
        this.p_yearly_d = p_yearly_d;
    }

    public int get_p_yearly_m() {
        return p_yearly_m;
    }

    public void set_p_yearly_m(int p_yearly_m) {
        this.p_yearly_m = p_yearly_m;
    }

    public String getOnceDate() {
        return onceDate;
    }

    public void setOnceDate(String onceDate) {
        this.onceDate = onceDate;
    }

    public boolean isDue() {
        return isDue;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public int getPlusDayDue() {
        return plusDayDue;
    }

    public void setPlusDayDue(int plusDayDue) {
        this.plusDayDue = plusDayDue;
    }

    public boolean isLockedDue() {
        return isLockedDue;
    }

    public void setLockedDue(boolean lockedDue) {
        isLockedDue = lockedDue;
    }
}
