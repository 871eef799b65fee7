/*
 * Renames a user on the server and delivers the updated user from the response. invoke wraps the
 * new name in a JSON body and enqueues the request; onSuccess unwraps the user from the response
 * and onFailure forwards errors.
 */
package com.quaratia.android.app.domain.users;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.response.ResponseUser;

public class RenameUserUseCase extends BaseUseCase<ResponseUser> {

    private ResultCallback<UserModel> callback;
    private final ApiInterfaceUsers api;

    public RenameUserUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceUsers.class);
    }

    public void invoke(int userId, String name, ResultCallback<UserModel> callback) {

        this.callback = callback;

        // The request body is a JSON object with a single name property, such as {"name": "Ann"}.
        JsonObject object = new JsonObject();
        object.addProperty("name", name);

        enqueue(api.renameUserApi(userId, object));
    }

    @Override
    protected void onSuccess(ResponseUser body) {

        if (callback != null) {
            // Delivers the user object returned by the server rather than a locally edited copy.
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
