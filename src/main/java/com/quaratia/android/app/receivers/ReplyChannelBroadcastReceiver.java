/*
 * Handles an inline reply typed into a channel notification. The text from RemoteInput is posted
 * as a message to the channel; after the server accepts it, the notification is removed and a
 * second request marks the channel read. The two requests run in that order because
 * markChannelRead starts only from the send call's success callback. The context and channel id
 * are kept in fields so both asynchronous callbacks can use them after onReceive returns.
 */
package com.quaratia.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.RemoteInput;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessage;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyChannelBroadcastReceiver extends BroadcastReceiver implements RetrofitErrorHandler {

    private Context ctx;
    private int channelId;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Stored before the action check, since sendMessage and markChannelRead build their
        // clients from this field rather than from a parameter.
        this.ctx = ctx;
        if ("com.quaratia.android.app.action_reply_channel".equals(intent.getAction())) {
            if (MyUtils.isNetworkAvailable()) {
                Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                // An intent with no RemoteInput results ends here, with neither a toast nor a
                // request.
                if (remoteInput != null) {
                    CharSequence text = remoteInput.getCharSequence("key_reply_action_text");
                    channelId = intent.getIntExtra("key_channel_id", -1);
                    // A missing or empty text and a missing channel id (-1) are rejected together
                    // with the generic error toast.
                    if (text != null && text.length() > 0 && channelId != -1) {
                        sendMessage(text.toString());
                    } else {
                        Toast.makeText(ctx, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendMessage(String messageText) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("text", messageText);

        ApiInterfaceMessages apiInterface =
                ApiClient.getClientWithHeaders(ctx, this)
                        .create(ApiInterfaceMessages.class);
        // The channel id is passed as a separate argument, and the body carries only the text
        // under "text".
        Call<ResponseMessage> call = apiInterface.sendMessage(channelId, jsonObject);
        call.enqueue(new Callback<ResponseMessage>() {
            @Override
            public void onResponse(Call<ResponseMessage> call, Response<ResponseMessage> response) {
                // On a non-2xx reply the notification stays and the channel is not marked read.
                if (response.isSuccessful()) {
                    new MyNotificationsUtils(ctx).removeNotificationAndGroupIfLast(channelId, false);
                    markChannelRead();
                } else {
                    Toast.makeText(ctx, R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseMessage> call, Throwable t) {
                Toast.makeText(ctx, R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the mark-read PUT for the same channelId. Its callbacks are empty, so the outcome is
     * neither shown nor acted on.
     */
    private void markChannelRead() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_channel", channelId);

        ApiInterfaceChannels apiInterface =
                ApiClient.getClientWithHeaders(ctx, this)
                        .create(ApiInterfaceChannels.class);
        Call<ResponseBody> call = apiInterface.putChannelRead(jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void onRequestError(int errorCode) {

    }

}
