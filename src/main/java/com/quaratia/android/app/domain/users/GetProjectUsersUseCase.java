/*
 * Loads a project's users and delivers only the active ones. invoke stores the callback and
 * enqueues the request by project id, and onSuccess filters the response before forwarding it;
 * failures pass straight through.
 */
package com.quaratia.android.app.domain.users;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.utils.ListUtils;

import java.util.ArrayList;

public class GetProjectUsersUseCase extends BaseUseCase<ResponseUsers> {

    private ResultCallback<ArrayList<UserModel>> callback;
    private final ApiInterfaceUsers api;

    public GetProjectUsersUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceUsers.class);
    }

    public void invoke(int projectId, ResultCallback<ArrayList<UserModel>> callback) {

        this.callback = callback;
        enqueue(api.getUsersByProject(projectId));
    }

    @Override
    protected void onSuccess(ResponseUsers body) {

        if (callback != null) {
            // Keeps users by the isActive check through ListUtils.filter. The filter runs only
            // when a callback is present, since its result has no other use.
            ArrayList<UserModel> active =
                    ListUtils.filter(body.getUsers(), UserModel::isActive);

            callback.onSuccess(active);
        }
    }

    @Override
    protected void onFailure(Throwable error) {

        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
