/*
 * Request body that changes one worker setting per request. Each static factory builds an instance
 * with exactly one of four fields set and leaves the other three null. Gson writes the fields
 * under the snake_case keys in the annotations.
 */
package com.quaratia.android.app.network.request;

import com.google.gson.annotations.SerializedName;

public class RequestWorker {

    /**
     * The field is named taskVisibility but the JSON key is tasks_visibility; the annotation
     * controls the mapping.
     */
    @SerializedName("tasks_visibility")
    private final Integer taskVisibility;

    @SerializedName("is_active")
    private final Boolean isActive;

    @SerializedName("id_project_add")
    private final Integer idProjectAdd;

    @SerializedName("id_project_del")
    private final Integer idProjectDel;

    /**
     * The constructor is private, so instances come only from the four factories, and each factory
     * fills a single slot.
     */
    private RequestWorker(Integer taskVisibility, Boolean isActive, Integer idProjectAdd, Integer idProjectDel) {
        this.taskVisibility = taskVisibility;
        this.isActive = isActive;
        this.idProjectAdd = idProjectAdd;
        this.idProjectDel = idProjectDel;
    }

    public static RequestWorker setVisibility(int visibility) {
        // For example, setVisibility(2) sets taskVisibility to 2 and leaves the rest null; under
        // Gson's default settings the body is then only tasks_visibility.
        return new RequestWorker(visibility, null, null, null);
    }

    public static RequestWorker setActive(boolean isActive) {
        return new RequestWorker(null, isActive, null, null);
    }

    public static RequestWorker addProject(int idProjectAdd) {
        // Adding and removing a project use separate keys and separate factories, so one request
        // never carries both.
        return new RequestWorker(null, null, idProjectAdd, null);
    }

    public static RequestWorker delProject(int idProjectDel) {
        return new RequestWorker(null, null, null, idProjectDel);
    }

    public Integer getTaskVisibility() {
        return taskVisibility;
    }

    public Boolean getActive() {
        return isActive;
    }

    public Integer getIdProjectAdd() {
        return idProjectAdd;
    }

    public Integer getIdProjectDel() {
        return idProjectDel;
    }
}
