/*
 * Declares Retrofit endpoints that read unread event counts per project and mark events read,
 * either singly, by comment or all at once.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.response.ResponseUnreadEventsByProject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface ApiInterfaceEvents {
    /**
     * Retrofit keeps the static up=1 query written in the path and merges it into the request URL.
     */
    @GET("events/counts-by-project-unread?up=1")
    Call<ResponseUnreadEventsByProject> getUnreadEventsByProject();

    @PUT("events/read")
    Call<ResponseBody> markTicketRead(@Body JsonObject body);

    @PUT("events/read-by-comment")
    Call<ResponseBody> markEventReadByComment(@Body JsonObject body);

    /**
     * This PUT takes no parameters, so Retrofit sends it with an empty request body.
     */
    @PUT("events/read-all")
    Call<ResponseBody> markAllRead();
}
