/*
 * Declares the Retrofit calls for reading, creating, replying to, editing, deleting and starring
 * comments, plus uploading attachments.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.model.CommentMarkModel;
import com.quaratia.android.app.network.response.ResponseComment;
import com.quaratia.android.app.network.response.ResponseCommentFiles;
import com.quaratia.android.app.network.response.ResponseComments;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterfaceComments {

    /**
     * The comment id goes straight into the path segment; encoded = true has no effect on an int.
     */
    @DELETE("comments/{commentId}")
    Call<ResponseBody> deleteComment(@Path(value = "commentId", encoded = true) int commentId);

    @GET(value = "comments/index")
    Call<ResponseComments> getCommentsByNumber(@Query("number") int number);

    @GET(value = "comments/{commentId}")
    Call<ResponseComment> getComment(@Path(value = "commentId", encoded = true) int commentId);

    /**
     * The target issue goes in the id_issue query parameter and the comment content in a
     * JsonObject that the caller builds.
     */
    @POST("comments/create")
    Call<ResponseComment> addComment(@Query("id_issue") int idIssue, @Body JsonObject newComment);

    /**
     * A reply names its parent by id_comment and adds uid_section. Both travel as query
     * parameters, while the body carries the reply content that the caller builds.
     */
    @POST("comments/reply")
    Call<ResponseComment> replyComment(@Query("id_comment") int replyToCommentId, @Query("uid_section") String uidSection, @Body JsonObject newReply);

    /**
     * Sends one caller-built part, with no comment or issue id in this request.
     */
    @Multipart
    @POST("comments/create-attachments")
    Call<ResponseCommentFiles> uploadFile(@Part MultipartBody.Part file);

    @PUT(value = "comments/{commentId}")
    Call<ResponseComment> updateComment(@Path(value = "commentId", encoded = true) int commentId, @Body JsonObject newComment);

    /**
     * Uses PUT with the comment id in the query, unlike updateComment, which puts it in the path;
     * the CommentMarkModel body sets the marking.
     */
    @PUT(value = "comments/starred-section")
    Call<ResponseComment> markUnmarkComment(@Query("id") int commentId, @Body CommentMarkModel commentMarkModel);
}
