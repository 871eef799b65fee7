/*
 * Marks a ticket as read on the server under the company the ticket belongs to, then dismisses
 * that ticket's notification. onReceive checks the network and the intent extras and stores them
 * in fields, and markTicketRead switches the stored company preference and rebuilds the auth
 * client before enqueuing the call. The static counter and saved company uid are also used by the
 * reply receiver. The first request to start records the current company, and whichever request
 * finishes last restores it, whether it ended in success, an error response or a network failure.
 */
package com.quaratia.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceEvents;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkTicketReadBroadcastReceiver extends BroadcastReceiver implements RetrofitErrorHandler {

    private String companyUid;
    private int ticketId;

    // Shared across overlapping requests (and ReplyTicketBroadcastReceiver's) so the original company is restored once
    static int inFlightCount;
    /**
     * Written only when the counter goes from 0 to 1; it falls back to an empty string when no
     * company preference is stored.
     */
    static String originalCompanyUid;

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        if ("com.quaratia.android.app.action_mark_ticket_read".equals(intent.getAction())) {
            if (MyUtils.isNetworkAvailable()) {
                companyUid = intent.getStringExtra("key_company_uid");
                // -1 marks a missing ticket id, which the next check rejects with a generic error
                // toast.
                ticketId = intent.getIntExtra("key_ticket_id", -1);
                if (companyUid != null && ticketId != -1) {
                    markTicketRead(ctx);
                } else {
                    Toast.makeText(ctx, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void markTicketRead(final Context ctx) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_issue", ticketId);

        // Post-increment compares the old value. With no request running, 0 is seen, the current
        // company is saved and the count becomes 1. A second overlapping request sees 1 and keeps
        // the first saved uid, so it never records the ticket company that the first request
        // switched in.
        if (inFlightCount++ == 0) {
            originalCompanyUid = MyPrefs.getString("pref_company_uid", "");
        }
        // Copied into a final local so the callbacks restore the uid as it stood when this call
        // began.
        final String oldCompanyUid = originalCompanyUid;

        // Temporarily switch the auth client to the ticket's company
        ApiClient.destroyAuthClient();
        // The client is dropped and the preference rewritten before getClientWithHeaders runs, so
        // the request is built after the switch.
        MyPrefs.putString("pref_company_uid", companyUid);

        ApiInterfaceEvents apiInterface =
                ApiClient.getClientWithHeaders(ctx, this)
                        .create(ApiInterfaceEvents.class);

        Call<ResponseBody> call = apiInterface.markTicketRead(jsonObject);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    MyNotificationsUtils notificationsUtils = new MyNotificationsUtils(ctx);
                    notificationsUtils.removeNotificationAndGroupIfLast(ticketId, true);

                } else {
                    Toast.makeText(ctx, R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }

                // Pre-decrement: with two overlapping requests, the first to finish takes 2 to 1
                // and leaves the ticket company in place. The second takes 1 to 0, rebuilds the
                // client and restores the saved company.
                if (--inFlightCount == 0) {
                    ApiClient.destroyAuthClient();
                    MyPrefs.putString("pref_company_uid", oldCompanyUid);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ctx, R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();

                // The failure path decrements too, so a network error does not leave the count
                // raised and the ticket company stuck in the preference.
                if (--inFlightCount == 0) {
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
