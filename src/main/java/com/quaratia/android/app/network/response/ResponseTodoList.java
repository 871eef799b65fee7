package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.TodoList;

public class ResponseTodoList {

    @SerializedName("list")
    private TodoList todoList;

    public TodoList getTodoList() {
        return todoList;
    }

}
