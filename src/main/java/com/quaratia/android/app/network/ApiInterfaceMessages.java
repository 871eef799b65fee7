/*
 * Declares Retrofit endpoints for chat messages in a channel. They cover sending, replying and
 * editing with either JSON or multipart bodies, paged and filtered listing, starring, unread
 * counts per channel and deletion. The plain and multipart variants post to the same paths; the
 * multipart ones carry a prebuilt MultipartBody.Part instead of a JsonObject.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.response.ResponseChannelUnread;
import com.quaratia.android.app.network.response.ResponseMessage;
import com.quaratia.android.app.network.response.ResponseMessages;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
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

public interface ApiInterfaceMessages {

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part must carry its own
     * name and headers.
     */
    @Multipart
    @POST("chat-messages")
    Call<ResponseMessage> sendMessageMultiPart(@Query("id_channel") int channelId, @Part MultipartBody.Part file);

    /**
     * id_reply is sent as a separate form part beside the file, not as a query parameter.
     */
    @Multipart
    @POST("chat-messages")
    Call<ResponseMessage> replyMessageMultiPart(@Query("id_channel") int channelId, @Part("id_reply") RequestBody id, @Part MultipartBody.Part file);

    @Multipart
    @POST("chat-messages/update")
    Call<ResponseMessage> editMessageMultiPart(@Query("id") int id, @Part MultipartBody.Part file);

    @POST("chat-messages")
    Call<ResponseMessage> sendMessage(@Query("id_channel") int channelId, @Body JsonObject body);

    @POST("chat-messages/update")
    Call<ResponseMessage> updateMessage(@Query("id") int id, @Body JsonObject body);

    @GET("chat-messages")
    Call<ResponseMessages> getMessages(@Query("id_channel") int channelId,
                                       @Query("per-page") int limit,
                                       @Query("page") int page);

    /**
     * Same as getMessages plus a filters[dta_to] bound; a null date omits that filter and makes
     * the request equal to getMessages.
     */
    @GET("chat-messages")
    Call<ResponseMessages> getMessagesWithFilter(@Query("id_channel") int channelId,
                                                 @Query("per-page") int limit,
                                                 @Query("page") int page,
                                                 @Query("filters[dta_to]") String date);

    /**
     * isStarred is sent as a number, not a boolean, so callers pass an integer flag.
     */
    @GET("chat-messages")
    Call<ResponseMessages> getStarredMessages(@Query("id_channel") int channelId, @Query("filters[is_starred]") int isStarred);

    @GET("chat-messages")
    Call<ResponseMessages> searchMessages(@Query("id_channel") int channelId, @Query("filters[keyword]") String keyword);

    @GET("chat-messages/{message_id}")
    Call<ResponseMessage> getMessageData(@Path(value = "message_id", encoded = true) int messageId);

    @PUT("chat-messages/starred")
    Call<ResponseBody> changeMessageStar(@Query("id") int id, @Body JsonObject body);

    @GET("chat-messages/counts-unread-by-channel")
    Call<ResponseChannelUnread> getChannelUnread();

    /**
     * is_for_all is an integer flag sent as a query parameter, and the DELETE carries no body;
     * deleteHistory below uses the same flag for a whole channel.
     */
    @DELETE("chat-messages/delete")
    Call<ResponseBody> deleteMessage(@Query("id") int id, @Query("is_for_all") int isForAll);

    @DELETE("chat-messages/remove-all")
    Call<ResponseBody> deleteHistory(@Query("id_channel") int id, @Query("is_for_all") int isForAll);
}
