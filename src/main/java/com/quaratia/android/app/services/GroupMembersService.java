/*
 * Sends membership changes for one chat channel to the server through Retrofit and passes the
 * channel's new participant ids to a caller-supplied callback. Removals are sent first, and
 * additions are sent only after the removal call has finished. The service also serves as the
 * error handler given to the API client, and it turns error code 401 into a forced logout. That
 * logout uses the context stored by the most recent changeList call.
 */
package com.quaratia.android.app.services;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quaratia.android.app.R;
import com.quaratia.android.app.dialogs.GroupMembersChangedCallback;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.request.RequestMemberList;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMembersService implements RetrofitErrorHandler {

    /**
     * This is replaced on every changeList call, so the logout path always uses the context from
     * the latest request.
     */
    private Context context;

    public void changeList(Context context,
                           int channelId,
                           List<Integer> addList,
                           List<Integer> removeList,
                           final GroupMembersChangedCallback callback) {

        // This is stored before the network check so that onRequestError can reach it even if a
        // later step fails.
        this.context = context;

        if (!MyUtils.isNetworkAvailable()) {
            Toast.makeText(context, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        final ApiInterfaceChannels apiService = ApiClient.
                getClientWithHeaders(context, this).
                create(ApiInterfaceChannels.class);

        Callback<ResponseChannel> responseCallback = new Callback<ResponseChannel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseChannel> call, @NonNull Response<ResponseChannel> response) {
                // A non-successful response, or a body without a channel, is dropped silently: the
                // callback is not called and no toast is shown.
                if (response.isSuccessful() && response.body() != null && response.body().getChannel() != null) {
                    ChannelModel channelModel = response.body().getChannel();
                    if (callback != null) {
                        callback.onMembersChanged(channelModel.getParticipantsIds());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseChannel> call, @NonNull Throwable t) {
                t.printStackTrace();
                Toast.makeText(context, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
            }
        };

        // A null or empty add list counts as nothing to add.
        final boolean hasAdd = addList != null && addList.size() > 0;
        // This is deferred so it can run either immediately or after the removal finishes, and it
        // reuses responseCallback, so the reported participants come from the add response.
        final Runnable addMembers = () -> apiService.addGroupMembers(channelId, new RequestMemberList(addList)).enqueue(responseCallback);
        // With both lists present, a successful removal's result is ignored and the add request
        // follows. A failed removal shows the error toast and still runs the add. For example,
        // remove [5] and add [7] gives two sequential requests and at most one callback, carrying
        // the add response's participant ids.
        if (removeList != null && removeList.size() > 0) {
            RequestMemberList requestData = new RequestMemberList(removeList);
            Call<ResponseChannel> call = apiService.removeGroupMembers(channelId, requestData);
            call.enqueue(!hasAdd ? responseCallback : new Callback<ResponseChannel>() {
                @Override
                public void onResponse(@NonNull Call<ResponseChannel> c, @NonNull Response<ResponseChannel> response) {
                    addMembers.run();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseChannel> c, @NonNull Throwable t) {
                    responseCallback.onFailure(c, t);
                    addMembers.run();
                }
            });
        } else if (hasAdd) {
            addMembers.run();
        }
    }

    @Override
    public void onRequestError(int errorCode) {
        // Only 401 is acted on; every other code is ignored.
        switch (errorCode) {
            case 401:
                settingsLogOutUser();
                break;
        }
    }

    private void settingsLogOutUser() {
        MyLogOut logOut = new MyLogOut();
        logOut.forceLogoutExpired(this.context);
    }

}
