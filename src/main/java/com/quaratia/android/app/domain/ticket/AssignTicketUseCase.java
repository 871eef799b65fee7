/*
 * Asks the server to assign a user to a ticket and hands back the ticket from the response. invoke
 * stores the callback, builds a JSON body with the user id and enqueues the call. The outcome
 * comes back through onSuccess or onFailure, which pass it to the stored callback. The callback is
 * one field, so a later invoke on the same instance replaces the earlier caller's callback.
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
 * Use case to assign a user to a issues
 */
public class AssignTicketUseCase extends BaseUseCase<ResponseTicket> {

    private final ApiInterfaceTickets api;
    private ResultCallback<TicketModel> callback;

    public AssignTicketUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceTickets.class);
    }

    public void invoke(int id, int userId, ResultCallback<TicketModel> callback) {
        this.callback = callback;
        JsonObject object = new JsonObject();
        object.addProperty("id_assigned_user", userId);
        enqueue(api.assignTicket(id, object));
    }

    @Override
    protected void onSuccess(ResponseTicket result) {
        // With a null callback the returned ticket is dropped without notice.
        if (callback != null) callback.onSuccess(result.getTicketModel());
    }

    @Override
    protected void onFailure(Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
