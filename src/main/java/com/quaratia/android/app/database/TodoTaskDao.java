package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.TodoTask;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface TodoTaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTodoTask(TodoTask todoTask);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTodoTasks(List<TodoTask> todoTasks);

    @Query("SELECT * FROM todo_tasks WHERE listId = :todoListId AND isDone = 0")
    Single<List<TodoTask>> getNotDoneTodoTasks(int todoListId);

    @Query("SELECT * FROM todo_tasks WHERE listId = :todoListId AND isDone = 0 AND syncStatus != :syncStatus1 AND syncStatus != :syncStatus2")
    Single<List<TodoTask>> getNotTheseStatusesNotDoneTodoTasks(int todoListId, int syncStatus1, int syncStatus2);

    @Query("SELECT * FROM todo_tasks WHERE syncStatus = :syncStatus1 OR syncStatus = :syncStatus2 OR syncStatus = :syncStatus3")
    Single<List<TodoTask>> getOneOfTheseStatusesTodoTasks(int syncStatus1, int syncStatus2, int syncStatus3);

    @Query("DELETE FROM todo_tasks WHERE id = :todoTaskId")
    void deleteTodoTaskById(int todoTaskId);

    @Query("DELETE FROM todo_tasks WHERE listId = :todoListId")
    void deleteTodoListAllTodoTasks(int todoListId);

    @Query("DELETE FROM todo_tasks WHERE listId = :todoListId AND isDone = 0")
    void deleteNotDoneTodoTasks(int todoListId);
}
