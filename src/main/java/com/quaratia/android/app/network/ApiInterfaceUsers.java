/*
 * Declares Retrofit calls for users. They list users by project or keyword, load foreign users by
 * ids, read and update workers in the users-manage resource, and check, set and reset a user's
 * rename. Several operations come in pairs on one endpoint that differ only in whether the body or
 * the response is a typed model or a raw JsonObject.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.request.RequestUserRename;
import com.quaratia.android.app.network.request.RequestWorker;
import com.quaratia.android.app.network.response.ResponseIsRenamed;
import com.quaratia.android.app.network.response.ResponseUser;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.network.response.ResponseWorker;
import com.quaratia.android.app.network.response.ResponseWorkers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterfaceUsers {
    /**
     * With no id parameter, this hits the same path as getUsersByProject but sends no project
     * filter.
     */
    @GET("users/by-project")
    Call<ResponseUsers> getUsers();

    @GET("users/by-project")
    Call<ResponseUsers> getUsersByProject(@Query("id") int projectId);

    /**
     * excludeIds, like ids in getForeignUsers, is a single string sent as given, so any list of
     * ids must be joined into one string before the call.
     */
    @GET("users/by-keyword")
    Call<ResponseUsers> getUsersByKeyword(@Query("keyword") String keyword, @Query("ids_exclude") String excludeIds, @Query("page") int page);

    @GET("users/foreign")
    Call<ResponseUsers> getForeignUsers(@Query("ids") String ids);

    @GET("users-manage")
    Call<ResponseWorkers> getWorkers(@Query("filters[is_active]") int isActive, @Query("sort") String sort);

    @GET("users-manage/{workerId}")
    Call<ResponseWorker> getWorker(@Path(value = "workerId", encoded = true) int workerId);

    @PUT("users-manage/{workerId}")
    Call<ResponseWorker> updateWorker(@Path(value = "workerId", encoded = true) int workerId, @Body RequestWorker requestWorker);

    @GET("users/is-renamed")
    Call<ResponseIsRenamed> isUserRenamed(@Query("id") int id);

    @GET("users/is-renamed")
    Call<JsonObject> checkUserRenamed(@Query("id") int id);

    @PUT("users/rename")
    Call<ResponseUser> renameUser(@Query("id") int userId, @Body RequestUserRename body);

    @PUT("users/rename")
    Call<ResponseUser> renameUserApi(@Query("id") int userId, @Body JsonObject body);

    @DELETE("users/rename-reset")
    Call<ResponseUser> resetUserName(@Query("id") int userId);
}
