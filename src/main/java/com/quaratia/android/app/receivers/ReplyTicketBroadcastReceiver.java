/*
 * Posts a reply typed into a ticket notification as an answer to the given comment, under the
 * ticket's company, and then marks the event read by that comment. onReceive reads the RemoteInput
 * text and the intent extras into fields, which sendReply and sendCommentRead use later from their
 * callbacks. sendReply joins the in-flight counter and saved company uid held by
 * MarkTicketReadBroadcastReceiver, then switches the company preference. sendCommentRead runs
 * after the reply whether it succeeded or failed. Its completion is the only place the counter is
 * decremented, so one reply counts as a single in-flight request across both calls.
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
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.ApiInterfaceEvents;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseComment;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyTicketBroadcastReceiver extends BroadcastReceiver implements RetrofitErrorHandler {

    /**
     * Kept as a field because sendReply and sendCommentRead need a context after onReceive; it is
     * set before the action check.
     */
    private Context ctx;
    private String companyUid;
    private int ticketId;
    private int replyCommentId;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        this.ctx = ctx;
        if ("com.quaratia.android.app.action_reply_ticket".equals(intent.getAction())) {
            if (MyUtils.isNetworkAvailable()) {
                // When the intent carries no remote input results this is null, and the receiver
                // does nothing, showing no toast.
                Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                if (remoteInput != null) {
                    CharSequence text = remoteInput.getCharSequence("key_reply_action_text");
                    companyUid = intent.getStringExtra("key_company_uid");
                    ticketId = intent.getIntExtra("key_ticket_id", -1);
                    // -1 marks a missing ticket or comment id, and both are required below.
                    replyCommentId = intent.getIntExtra("key_comment_id", -1);
                    // An empty reply fails the length check and gets the same generic error toast
                    // as missing extras.
                    if (text != null && text.length() > 0 &&
                            companyUid != null && ticketId != -1 && replyCommentId != -1) {
                        sendReply(text.toString());
                    } else {
                        Toast.makeText(ctx, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendReply(String messageText) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(
                "text", MyCommentUtils.getCommentFormattedTextAndAttachments(messageText, null));

        // Same shared counter as the mark-read receiver. A reply and a mark-read that overlap keep
        // the uid saved by whichever of them started first.
        if (MarkTicketReadBroadcastReceiver.inFlightCount++ == 0) {
            MarkTicketReadBroadcastReceiver.originalCompanyUid = MyPrefs.getString("pref_company_uid", "");
        }
        // Passed to sendCommentRead so the final restore uses the uid saved when this reply
        // started, not the preference as it stands later.
        String oldCompanyUid = MarkTicketReadBroadcastReceiver.originalCompanyUid;

        // Temporarily switch the auth client to the ticket's company
        ApiClient.destroyAuthClient();
        MyPrefs.putString("pref_company_uid", companyUid);

        ApiInterfaceComments apiInterface =
                ApiClient.getClientWithHeaders(ctx, this)
                        .create(ApiInterfaceComments.class);

        Call<ResponseComment> call = apiInterface.replyComment(replyCommentId, "", jsonObject);
        call.enqueue(new Callback<ResponseComment>() {
            @Override
            public void onResponse(Call<ResponseComment> call, Response<ResponseComment> response) {
                if (response.isSuccessful()) {
                    MyNotificationsUtils notificationsUtils = new MyNotificationsUtils(ctx);
                    // The notification is removed by ticket id only on a successful reply; an
                    // error response leaves it and shows a toast.
                    notificationsUtils.removeNotificationAndGroupIfLast(ticketId, true);
                } else {
                    Toast.makeText(ctx, R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }

                // The counter is not decremented here. It stays raised until the mark-read call
                // finishes, because that call still needs the ticket company to be switched in.
                sendCommentRead(oldCompanyUid);
            }

            @Override
            public void onFailure(Call<ResponseComment> call, Throwable t) {
                Toast.makeText(ctx, R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();

                sendCommentRead(oldCompanyUid);
            }
        });
    }

    /**
     * Builds its client without destroying it or rewriting the preference, so it runs under the
     * ticket company still set by sendReply. This call ends the reply's in-flight request.
     */
    private void sendCommentRead(String oldCompanyUid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_comment", replyCommentId);

        ApiInterfaceEvents apiInterface =
                ApiClient.getClientWithHeaders(ctx, this)
                        .create(ApiInterfaceEvents.class);
        Call<ResponseBody> call = apiInterface.markEventReadByComment(jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // This decrement pairs with the single increment in sendReply. A lone reply goes
                // from 1 to 0 here, which rebuilds the client and restores the saved company.
                if (--MarkTicketReadBroadcastReceiver.inFlightCount == 0) {
                    ApiClient.destroyAuthClient();
                    MyPrefs.putString("pref_company_uid", oldCompanyUid);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failure path also decrements, so a failed mark-read still returns the count
                // to zero and restores the company.
                if (--MarkTicketReadBroadcastReceiver.inFlightCount == 0) {
                    ApiClient.destroyAuthClient();
                    MyPrefs.putString("pref_company_uid", oldCompanyUid);
                }
            }
        });
    }

    @Override
    public void onRequestError(int errorCode) {

    }

}
