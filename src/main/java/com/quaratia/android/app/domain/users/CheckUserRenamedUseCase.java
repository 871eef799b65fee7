/*
 * Asks the users API whether a user has been renamed and delivers the answer as a Boolean. invoke
 * stores the callback and enqueues the request, and the overridden methods forward the result or
 * the error.
 */
package com.quaratia.android.app.domain.users;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.network.ApiInterfaceUsers;

public class CheckUserRenamedUseCase extends BaseUseCase<JsonObject> {

    private ResultCallback<Boolean> callback;
    private final ApiInterfaceUsers api;

    public CheckUserRenamedUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceUsers.class);
    }

    public void invoke(int id, ResultCallback<Boolean> callback) {

        this.callback = callback;
        enqueue(api.checkUserRenamed(id));
    }

    @Override
    protected void onSuccess(JsonObject body) {

        // Gson's get returns null for an absent member, so the response must contain is_renamed;
        // it is read even when no callback is set.
        boolean isRenamed = body.get("is_renamed").getAsBoolean();

        if (callback != null) {
            callback.onSuccess(isRenamed);
        }
    }

    @Override
    protected void onFailure(Throwable error) {

        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
