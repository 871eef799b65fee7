/*
 * Looks up a single user by fetching the whole user list and matching the id locally. invoke
 * stores both the callback and the id in fields before enqueuing, and onSuccess reads them back
 * when the response arrives.
 */
package com.quaratia.android.app.domain.users;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.utils.ListUtils;

public class GetUserUseCase extends BaseUseCase<ResponseUsers> {

    private ResultCallback<UserModel> callback;
    private final ApiInterfaceUsers api;
    private int userId;

    public GetUserUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceUsers.class);
    }

    public void invoke(int userId, ResultCallback<UserModel> callback) {

        this.callback = callback;
        // onSuccess matches against whatever id the latest invoke stored, so the id must be set
        // here before the request is enqueued.
        this.userId = userId;
        enqueue(api.getUsers());
    }

    @Override
    protected void onSuccess(ResponseUsers body) {

        if (callback != null) {
            // Whatever ListUtils.find returns when no user has this id is passed to the callback
            // unchanged.
            UserModel user = ListUtils.find(body.getUsers(), model -> model.getId() == userId);

            callback.onSuccess(user);
        }
    }

    @Override
    protected void onFailure(Throwable error) {

        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
