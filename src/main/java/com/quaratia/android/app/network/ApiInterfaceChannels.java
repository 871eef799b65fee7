/*
 * Declares the Retrofit calls for chat channels: listing them, creating private and group
 * channels, marking them read or unread, editing a group's name, file and members, removing a
 * contact, unstarring, changing properties and saving drafts. On most calls the channel id travels
 * as the id query parameter; changeChannelProperty puts it in the path instead.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.network.request.RequestMemberList;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseChannels;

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

public interface ApiInterfaceChannels {

    @GET(value = "chat-channels")
    Call<ResponseChannels> getChannels();

    @POST(value = "chat-channels/create-pm")
    Call<ResponseChannel> createNewPmChannel(@Body JsonObject newUser);

    @PUT(value = "chat-channels/unread")
    Call<ResponseBody> putChannelUnread(@Body JsonObject data);

    @PUT(value = "chat-channels/read")
    Call<ResponseBody> putChannelRead(@Body JsonObject data);

    /**
     * Group creation is overloaded. This form sends only the name part; the next one adds a file
     * part to the same multipart POST.
     */
    @Multipart
    @POST(value = "chat-channels/create-custom")
    Call<ResponseChannel> createGroupChannel(@Part("name") RequestBody name);

    @Multipart
    @POST(value = "chat-channels/create-custom")
    Call<ResponseChannel> createGroupChannel(@Part("name") RequestBody name, @Part MultipartBody.Part file);

    /**
     * The three update overloads send just the name, the name and a file, or just a file, all to
     * one endpoint. A part that is left out is absent from the request, not sent empty.
     */
    @Multipart
    @POST(value = "chat-channels/update-custom")
    Call<ResponseChannel> updateGroupChannel(@Query("id") int channelId, @Part("name") RequestBody name);

    @Multipart
    @POST(value = "chat-channels/update-custom")
    Call<ResponseChannel> updateGroupChannel(@Query("id") int channelId, @Part("name") RequestBody name, @Part MultipartBody.Part file);

    @Multipart
    @POST(value = "chat-channels/update-custom")
    Call<ResponseChannel> updateGroupChannel(@Query("id") int channelId, @Part MultipartBody.Part file);

    /**
     * The members go in a RequestMemberList body and the target channel goes in the query; removal
     * below uses the same shape.
     */
    @POST(value = "chat-channels/add-custom-members")
    Call<ResponseChannel> addGroupMembers(@Query("id") int channelId, @Body RequestMemberList request);

    @POST(value = "chat-channels/del-custom-members")
    Call<ResponseChannel> removeGroupMembers(@Query("id") int channelId, @Body RequestMemberList request);

    @DELETE(value = "chat-channels/remove-contact")
    Call<ResponseBody> deleteChat(@Query("id") int channelId);

    @PUT(value = "chat-channels/unstar-all")
    Call<ResponseBody> unStarMessages(@Query("id") int channelId);

    /**
     * encoded = true skips URL-encoding of the path segment, which changes nothing for an int id.
     * The JsonObject body carries whichever properties the caller sets.
     */
    @PUT(value = "chat-channels/{channel_id}")
    Call<ResponseChannel> changeChannelProperty(@Path(value = "channel_id", encoded = true) int channelId,@Body JsonObject request);

    @PUT(value = "chat-channels/save-draft")
    Call<ResponseBody> saveDraft(@Query("id") int idChannel,@Body MessageDraftModel request);
}
