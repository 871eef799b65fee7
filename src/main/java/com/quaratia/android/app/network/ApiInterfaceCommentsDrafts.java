/*
 * Declares the Retrofit calls that read, save and delete a comment draft, each identified only by
 * the id_issue query parameter.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.response.ResponseCommentDraft;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterfaceCommentsDrafts {

    @GET("comments-draft/view")
    Call<ResponseCommentDraft> getCommentDraft(@Query("id_issue") int idIssue);

    /**
     * Saves with POST; the JsonObject body is built by the caller and the draft comes back as a
     * ResponseCommentDraft.
     */
    @POST("comments-draft/save")
    Call<ResponseCommentDraft> createCommentDraft(@Query("id_issue") int idIssue, @Body JsonObject newDraft);

    /**
     * Returns a raw ResponseBody, which the caller should close.
     */
    @DELETE("comments-draft/delete")
    Call<ResponseBody> deleteCommentDraft(@Query("id_issue") int idIssue);

}
