/*
 * Holds one record of twelve values as private fields, each read and written through its own
 * getter and setter pair, with no validation, conversion or logic between them.
 */
package com.quaratia.android.app.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and a new instance must
 * be filled in through its setters.
 */
public class PushLogModel {

    /**
     * The four int fields default to 0 until set, so a getter returning 0 cannot tell an unset
     * value from a stored zero.
     */
    private int id_message;
    private int id_channel;
    private int id_ticket;
    private int id_event;
    /**
     * The three date fields are plain strings; no format is checked or parsed here, so any text,
     * including null, is stored and returned unchanged.
     */
    private String date_1_serv;
    private String date_2_push;
    private String date_3_appp;
    private String message;
    /**
     * String fields default to null until set.
     */
    private String push_id;
    private String push_token;
    private String uid_company;
    private String event_type;

    public String getDate_1_serv() {
        return date_1_serv;
    }

    public void setDate_1_serv(String date_1_serv) {
        this.date_1_serv = date_1_serv;
    }

    public String getDate_2_push() {
        return date_2_push;
    }

    public void setDate_2_push(String date_2_push) {
        this.date_2_push = date_2_push;
    }

    public String getDate_3_appp() {
        return date_3_appp;
    }

    public void setDate_3_appp(String date_3_appp) {
        this.date_3_appp = date_3_appp;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public int getId_channel() {
        return id_channel;
    }

    public void setId_channel(int id_channel) {
        this.id_channel = id_channel;
    }

    public int getId_event() {
        return id_event;
    }

    public void setId_event(int id_event) {
        this.id_event = id_event;
    }

    public int getId_message() {
        return id_message;
    }

    public void setId_message(int id_message) {
        this.id_message = id_message;
    }

    public int getId_ticket() {
        return id_ticket;
    }

    public void setId_ticket(int id_ticket) {
        this.id_ticket = id_ticket;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public String getUid_company() {
        return uid_company;
    }

    /**
     * Like every setter here, this overwrites the previous value without any check, so only the
     * last value set is kept.
     */
    public void setUid_company(String uid_company) {
        this.uid_company = uid_company;
    }
}
