/*
 * Sends a new status string for a ticket to the server and returns the updated ticket from the
 * response. invoke stores the callback and enqueues the request. The outcome arrives in onSuccess
 * or onFailure, which pass it to that callback.
 */
package com.quaratia.android.app.domain.ticket;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.response.ResponseTicket;

/**
 * Use case to set status for a task
 */
public class SetTicketStatusUseCase extends BaseUseCase<ResponseTicket> {

    private final ApiInterfaceTickets api;
    private ResultCallback<TicketModel> callback;

    public SetTicketStatusUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceTickets.class);
    }

    public void invoke(int id, String status, ResultCallback<TicketModel> callback) {
        // A null status ends the call at once: nothing is sent and the callback is never told, not
        // even of a failure.
        if (status == null) return;

        this.callback = callback;
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        enqueue(api.changeStatus(id, object));
    }

    @Override
    protected void onSuccess(ResponseTicket result) {
        // No local database step runs here, so only the ticket in the response reflects the new
        // status.
        if (callback != null) callback.onSuccess(result.getTicketModel());
    }

    @Override
    protected void onFailure(Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
