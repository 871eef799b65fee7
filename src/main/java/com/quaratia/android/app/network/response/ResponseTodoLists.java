package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.TodoList;

import java.util.List;

public class ResponseTodoLists {

    @SerializedName("lists")
    private List<TodoList> todoLists;

    public List<TodoList> getTodoLists() {
        return todoLists;
    }

}
