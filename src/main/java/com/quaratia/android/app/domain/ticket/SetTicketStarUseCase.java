/*
 * Stars or unstars a ticket on the server, then refreshes the local tickets and hands back the
 * ticket from the response. invoke stores the callback and enqueues the request. onSuccess starts
 * a fresh download of tickets before calling back.
 */
package com.quaratia.android.app.domain.ticket;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.response.ResponseTicket;

/**
 * Use case to set a ticket star
 */
public class SetTicketStarUseCase extends BaseUseCase<ResponseTicket> {

    private final ApiInterfaceTickets api;
    private ResultCallback<TicketModel> callback;

    public SetTicketStarUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceTickets.class);
    }

    public void invoke(int id, boolean isStarred, ResultCallback<TicketModel> callback) {
        this.callback = callback;
        JsonObject object = new JsonObject();
        // The flag is sent as a number: true becomes 1 and false becomes 0.
        object.addProperty("is_starred", isStarred ? 1 : 0);
        enqueue(api.starTicket(id, object));
    }

    @Override
    protected void onSuccess(ResponseTicket result) {
        // Update local database
        GetSaveTickets.downloadAndSaveTickets(context);
        if (callback != null) callback.onSuccess(result.getTicketModel());
    }

    @Override
    protected void onFailure(Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
