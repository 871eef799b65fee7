/*
 * Handles the mark-read notification action. After checking connectivity and the channel id extra,
 * it sends a PUT that marks that channel read. Once the server accepts it, it removes the
 * channel's notification, and its group if that was the last one. A failure at each stage shows a
 * short toast, with different messages for missing network, missing id, server rejection and
 * transport failure.
 */
package com.quaratia.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkChannelReadBroadcastReceiver extends BroadcastReceiver implements RetrofitErrorHandler {

    /**
     * Written in onReceive and read again in the asynchronous success callback, so it carries the
     * id from the intent to the notification removal after onReceive has returned.
     */
    private int channelId;

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        if ("com.quaratia.android.app.action_mark_channel_read".equals(intent.getAction())) {
            if (MyUtils.isNetworkAvailable()) {
                // -1 marks a missing extra; an intent without the id ends in the generic error
                // toast and no request is sent.
                channelId = intent.getIntExtra("key_channel_id", -1);
                if (channelId != -1) {
                    markChannelRead(ctx);
                } else {
                    Toast.makeText(ctx, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void markChannelRead(final Context ctx) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_channel", channelId);

        ApiInterfaceChannels apiInterface =
                ApiClient.getClientWithHeaders(ctx, this)
                        .create(ApiInterfaceChannels.class);
        Call<ResponseBody> call = apiInterface.putChannelRead(jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx response clears the notification; a non-2xx reply leaves it showing
                // and reports a server error instead.
                if (response.isSuccessful()) {
                    new MyNotificationsUtils(ctx).removeNotificationAndGroupIfLast(
                            MarkChannelReadBroadcastReceiver.this.channelId, false);
                } else {
                    Toast.makeText(ctx, R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ctx, R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestError(int errorCode) {

    }

}
