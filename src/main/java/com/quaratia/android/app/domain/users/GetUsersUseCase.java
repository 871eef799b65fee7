/*
 * Fetches the full user list and passes it to the callback unchanged, with no filtering. invoke
 * stores the callback and enqueues the request, and the overridden methods forward either the list
 * or the error.
 */
package com.quaratia.android.app.domain.users;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.response.ResponseUsers;

import java.util.ArrayList;

public class GetUsersUseCase extends BaseUseCase<ResponseUsers> {

    private ResultCallback<ArrayList<UserModel>> callback;
    private final ApiInterfaceUsers api;

    public GetUsersUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceUsers.class);
    }

    public void invoke(ResultCallback<ArrayList<UserModel>> callback) {

        this.callback = callback;
        enqueue(api.getUsers());
    }

    @Override
    protected void onSuccess(ResponseUsers body) {

        if (callback != null) {
            callback.onSuccess(body.getUsers());
        }
    }

    @Override
    protected void onFailure(Throwable error) {

        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
