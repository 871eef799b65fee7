/*
 * Asks the server to reset a user's name and delivers the user object returned in the response.
 * Only the user id is sent; invoke stores the callback before enqueuing, and failures are
 * forwarded unchanged.
 */
package com.quaratia.android.app.domain.users;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.response.ResponseUser;

public class ResetUserNameUseCase extends BaseUseCase<ResponseUser> {

    private ResultCallback<UserModel> callback;
    private final ApiInterfaceUsers api;

    public ResetUserNameUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceUsers.class);
    }

    public void invoke(int userId, ResultCallback<UserModel> callback) {

        this.callback = callback;
        enqueue(api.resetUserName(userId));
    }

    @Override
    protected void onSuccess(ResponseUser body) {

        if (callback != null) {
            callback.onSuccess(body.getUser());
        }
    }

    @Override
    protected void onFailure(Throwable error) {

        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
