/*
 * Declares the Retrofit calls for issues. They cover listing with filters and paging, creating an
 * issue directly or from chat, fetching by number, changing single attributes, editing, deleting,
 * and listing issues by read or unread events. Most single-attribute changes are PUTs on an
 * issues/ attribute path with the issue id as a query parameter and a JsonObject or model body,
 * and they return a ResponseTicket. changeTicket and deleteIssue instead put the id in the path
 * and return the raw body.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.model.RecurringModel;
import com.quaratia.android.app.model.TicketFromChatRequest;
import com.quaratia.android.app.model.TicketNewModel;
import com.quaratia.android.app.model.WatchersModel;
import com.quaratia.android.app.network.response.ResponseEvents;
import com.quaratia.android.app.network.response.ResponseEventsWithMy;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.network.response.ResponseTickets;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterfaceTickets {
    /**
     * Each map entry becomes one query parameter. Retrofit rejects a null key or value in the map
     * with an IllegalArgumentException.
     */
    @GET("issues")
    Call<ResponseTickets> getTickets(@QueryMap Map<String, String> parameters);

    /**
     * The project id and page are added alongside the map entries, so a filters[id_project] entry
     * in the map would be sent twice. A null projectId omits that parameter.
     */
    @GET("issues")
    Call<ResponseTickets> getTickets(@QueryMap HashMap<String, String> filters, @Query("filters[id_project]") String projectId, @Query("page") int page);

    @POST("issues")
    Call<ResponseTicket> createTicket(@Body TicketNewModel ticketNewModel);

    @POST("issues/create-chat-based")
    Call<ResponseTicket> createTicketFromChat(@Body TicketFromChatRequest ticket);

    /**
     * Looks the issue up by its number, not its id. expand is passed through as given, and a null
     * value omits it.
     */
    @GET("issues/view")
    Call<ResponseTicket> getTicketByNumber(@Query("number") int number, @Query("expand") String expand);

    @PUT("issues/assign")
    Call<ResponseTicket> assignTicket(@Query("id") int ticketId, @Body JsonObject body);

    @PUT("issues/watchers")
    Call<ResponseTicket> changeWatchers(@Query("id") int ticketId, @Body WatchersModel body);

    @PUT("issues/priority")
    Call<ResponseTicket> changePriority(@Query("id") int ticketId, @Body JsonObject body);

    @PUT("issues/due-on")
    Call<ResponseTicket> setDueDate(@Query("id") int ticketId, @Body JsonObject body);

    @PUT("issues/status")
    Call<ResponseTicket> changeStatus(@Query("id") int ticketId, @Body JsonObject body);

    @PUT("issues/project")
    Call<ResponseTicket> changeProject(@Query("id") int ticketId, @Body JsonObject body);

    @PUT("issues/recurring-options")
    Call<ResponseTicket> changeRecurringOptions(@Query("id") int ticketId, @Body RecurringModel recurringModel);

    @PUT("issues/starred")
    Call<ResponseTicket> starTicket(@Query("id") int ticketId, @Body JsonObject jsonObject);

    @PUT("issues/{ticket_id}")
    Call<ResponseBody> changeTicket(@Path(value = "ticket_id", encoded = true) int ticketId, @Body JsonObject jsonObject);

    @DELETE("issues/{ticket_id}")
    Call<ResponseBody> deleteIssue(@Path(value = "ticket_id", encoded = true) int ticketId);

    @GET("issues/with-read-events")
    Call<ResponseEvents> getTicketsWithReadEvents(@Query("page") int page, @Query("sort") String listSort);

    /**
     * Unlike the getTickets overload, the project filter here is a primitive int, so it is always
     * sent.
     */
    @GET("issues/with-read-events")
    Call<ResponseEvents> getProjectTicketsWithReadEvents(@Query("page") int page,
                                                         @Query("filters[id_project]") int filterProject,
                                                         @Query("sort") String listSort);

    @GET("issues/with-unread-events")
    Call<ResponseEvents> getTicketsWithUnreadEvents(@Query("page") int page);

    @GET("issues/with-unread-events")
    Call<ResponseEvents> getProjectTicketsUnreadEvents(@Query("page") int page,
                                                       @Query("filters[id_project]") int filterProject);

    /**
     * Pages with an explicit per-page size, unlike the other event listings.
     */
    @GET("issues/with-events-include-my")
    Call<ResponseEventsWithMy> getEventsWithMy(@Query("page") int page, @Query("per-page") int perPage);
}
