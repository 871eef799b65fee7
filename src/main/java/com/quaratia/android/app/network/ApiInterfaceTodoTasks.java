/*
 * Declares Retrofit calls for to-do tasks within a list. They fetch a list's tasks by done state,
 * either all at once or paged, and create, update and delete single tasks, with the task id placed
 * in the URL path.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.response.ResponseTodoTask;
import com.quaratia.android.app.network.response.ResponseTodoTasks;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterfaceTodoTasks {

    /**
     * is_done is an integer flag. sort is sent as given, and a null sort omits that parameter.
     */
    @GET("todo-tasks")
    Call<ResponseTodoTasks> getTodoTasksByDone(@Query("sort") String sort, @Query("filters[id_list]") int listId, @Query("filters[is_done]") int done);

    /**
     * Same filters as getTodoTasksByDone, plus page and per-page for paging.
     */
    @GET("todo-tasks")
    Call<ResponseTodoTasks> getTodoTasksByDonePerPage(@Query("sort") String sort, @Query("filters[id_list]") int listId, @Query("filters[is_done]") int done, @Query("page") int page, @Query("per-page") int perPage);

    @POST("todo-tasks")
    Call<ResponseTodoTask> createNewTodoTask(@Body JsonObject body);

    @PUT("todo-tasks/{task_id}")
    Call<ResponseTodoTask> updateTodoTask(@Path(value = "task_id", encoded = true) int taskId, @Body JsonObject body);

    @DELETE("todo-tasks/{task_id}")
    Call<ResponseBody> deleteTodoTask(@Path(value = "task_id", encoded = true) int taskId);
}
