/*
 * Request body for creating a ticket, filled through setters and then serialized. With no
 * @SerializedName, Gson writes each field under its own name, so snake_case names such as
 * id_project are the JSON keys.
 */
package com.quaratia.android.app.model;

import com.google.gson.JsonObject;

public class TicketNewModel {

    private String name;
    private int id_project;
    private int id_category;
    private int id_assigned_user;
    private int priority_weight;
    /**
     * is_starred and is_bug are ints, not booleans; a primitive left unset is still written as 0.
     */
    private int is_starred;
    private int is_bug;
    /**
     * Stays null unless set_comment is called, and Gson's default configuration leaves null fields
     * out.
     */
    private JsonObject comment;

    public void set_name(String name) {
        this.name = name;
    }

    public void set_id_project(int id_project) {
        this.id_project = id_project;
    }

    public void set_id_category(int id_category) {
        this.id_category = id_category;
    }

    public void set_id_assigned_user(int id_assigned_user) {
        this.id_assigned_user = id_assigned_user;
    }

    public void set_priority_weight(int priority_weight) {
        this.priority_weight = priority_weight;
    }

    public void set_is_starred(int is_starred) {
        this.is_starred = is_starred;
    }

    public void set_is_bug(int is_bug) {
        this.is_bug = is_bug;
    }

    public void set_comment(JsonObject comment) {
        this.comment = comment;
    }
}
