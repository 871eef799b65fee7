package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.TodoList;

public interface AdapterOnTodoListClickListener {
    void onTodoListItemClick(TodoList todoList);
}
