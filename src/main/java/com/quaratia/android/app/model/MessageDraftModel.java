/*
 * Holds a message draft as mapped from JSON: its text, the id of the message it replies to, and
 * two update times under separate keys dta_update and dta_update_utc. It has getters and setters
 * only; replyId reads 0 when id_reply is absent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class MessageDraftModel implements Serializable {

    @SerializedName("text")
    private String text;
    @SerializedName("id_reply")
    private int replyId;
    @SerializedName("dta_update")
    private Date dtaUpdate;
    @SerializedName("dta_update_utc")
    private Date dtaUpdateUtc;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public Date getDtaUpdate() {
        return dtaUpdate;
    }

    public Date getDtaUpdateUtc() {
        return dtaUpdateUtc;
    }

    public void setDtaUpdate(Date dtaUpdate) {
        this.dtaUpdate = dtaUpdate;
    }

    public void setDtaUpdateUtc(Date dtaUpdateUtc) {
        this.dtaUpdateUtc = dtaUpdateUtc;
    }
}
