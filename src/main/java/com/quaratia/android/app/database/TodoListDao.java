package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.TodoList;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface TodoListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTodoList(TodoList todoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTodoLists(List<TodoList> todoLists);

    @Query("SELECT * FROM todo_lists")
    Single<List<TodoList>> getTodoLists();

    @Query("SELECT * FROM todo_lists WHERE id = :todoListId")
    Single<List<TodoList>> getTodoListById(int todoListId);

    @Query("SELECT * FROM todo_lists WHERE appWidgetId = :appWidgetId")
    Single<List<TodoList>> getTodoListByWidgetId(int appWidgetId);

    /**
     * Keeps one widget's rows whose sync status differs from the one passed; statuses are plain
     * ints.
     */
    @Query("SELECT * FROM todo_lists WHERE appWidgetId = :appWidgetId AND syncStatus != :syncStatus")
    Single<List<TodoList>> getNotThisStatusTodoListByWidgetId(int appWidgetId, int syncStatus);

    @Query("SELECT * FROM todo_lists WHERE syncStatus = :syncStatus1 OR syncStatus = :syncStatus2 OR syncStatus = :syncStatus3")
    Single<List<TodoList>> getOneOfTheseStatusesTodoLists(int syncStatus1, int syncStatus2, int syncStatus3);

    @Query("DELETE FROM todo_lists WHERE id = :todoListId")
    void deleteTodoListById(int todoListId);

    @Query("DELETE FROM todo_lists")
    void deleteAllTodoLists();
}
