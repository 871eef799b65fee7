package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.TodoTask;

public class ResponseTodoTask {

    @SerializedName("task")
    private TodoTask todoTask;

    public TodoTask getTodoTask() {
        return todoTask;
    }

}
