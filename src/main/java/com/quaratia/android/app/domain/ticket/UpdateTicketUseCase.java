/*
 * Sends ticket changes to the server as a JSON body and reports success to the caller half a
 * second later. setBug and invoke both store the callback and enqueue the same changeTicket call.
 * setBug builds its own body from a flag, and invoke sends the body the caller gives.
 */
package com.quaratia.android.app.domain.ticket;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.network.ApiInterfaceTickets;

import okhttp3.ResponseBody;

/**
 * Generic use case to update ticket by passing whichever params it needs
 */
public class UpdateTicketUseCase extends BaseUseCase<ResponseBody> {

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that builds this
     * use case.
     */
    private final Handler handler = new Handler();
    private final ApiInterfaceTickets api;
    private ResultCallback<Void> callback;

    public UpdateTicketUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceTickets.class);
    }

    public void setBug(int id, boolean isBug, ResultCallback<Void> callback) {
        this.callback = callback;
        JsonObject object = new JsonObject();
        object.addProperty("is_bug", isBug ? 1 : 0);
        enqueue(api.changeTicket(id, object));
    }

    public void invoke(int id, JsonObject object, ResultCallback<Void> callback) {
        this.callback = callback;
        enqueue(api.changeTicket(id, object));
    }

    @Override
    protected void onSuccess(ResponseBody result) {
        // Notify the caller after a short delay
        handler.postDelayed(() -> {
            if (callback != null) callback.onSuccess(null);
        }, 500);
    }

    @Override
    protected void onFailure(Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
