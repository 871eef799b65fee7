/*
 * Deletes a ticket on the server and, once that succeeds, removes it from the local database
 * before telling the caller. invoke keeps the ticket id and the callback in fields so that
 * onSuccess can still use them when the request completes.
 */
package com.quaratia.android.app.domain.ticket;

import android.content.Context;

import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.network.ApiInterfaceTickets;

import okhttp3.ResponseBody;

/**
 * Use case to delete a issues
 */
public class DeleteTicketUseCase extends BaseUseCase<ResponseBody> {

    private final ApiInterfaceTickets api;
    private int ticketId;
    private ResultCallback<Void> callback;

    public DeleteTicketUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceTickets.class);
    }

    public void invoke(final int id, ResultCallback<Void> callback) {
        // Kept because onSuccess receives only the response body, not the id that was deleted.
        this.ticketId = id;
        this.callback = callback;
        enqueue(api.deleteIssue(id));
    }

    @Override
    protected void onSuccess(ResponseBody result) {
        // Update local database
        GetSaveTickets.deleteTicketFromDb(ticketId);
        // The caller gets null, since no data from the response body is passed on.
        if (callback != null) callback.onSuccess(null);
    }

    @Override
    protected void onFailure(Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
