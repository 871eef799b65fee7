/*
 * Declares Retrofit CRUD calls for to-do lists: list all, create and update from a caller-built
 * JsonObject, and delete by id, where the id goes into the URL path.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.response.ResponseTodoList;
import com.quaratia.android.app.network.response.ResponseTodoLists;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiInterfaceTodoLists {
    @GET("todo-lists")
    Call<ResponseTodoLists> getTodoLists();

    @POST("todo-lists")
    Call<ResponseTodoList> createNewTodoList(@Body JsonObject body);

    @PUT("todo-lists/{list_id}")
    Call<ResponseTodoList> updateTodoList(@Path(value = "list_id", encoded = true) int listId, @Body JsonObject body);

    /**
     * Deletion returns the raw ResponseBody instead of a parsed ResponseTodoList.
     */
    @DELETE("todo-lists/{list_id}")
    Call<ResponseBody> deleteTodoList(@Path(value = "list_id", encoded = true) int listId);
}
