package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.TodoTask;

import java.util.List;

public class ResponseTodoTasks {

    @SerializedName("tasks")
    private List<TodoTask> todoTasks;

    /**
     * Gives null rather than an empty list when the response carried no "tasks" key.
     */
    public List<TodoTask> getTodoTasks() {
        return todoTasks;
    }

}
