/*
 * Ends the user session in four variants. All except forceLogoutExpired enqueue a logout request
 * first, while ApiClient still holds the current auth client, and then clear local state.
 * clearUserData cancels notifications, resets the badge, clears both databases, resets prefs,
 * destroys the auth client and switches widgets to logged-out. The three redirect variants then
 * open ActivityLogin and finish the activity stack.
 */
package com.quaratia.android.app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityLogin;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyLogOut {

    public void sendLogout(Context ctx) {

        sendLogoutToServer(ctx);

        clearUserDataAndRedirectToLogin(ctx);

    }

    public void forceLogoutNoCompany(Context ctx) {

        sendLogoutToServer(ctx);

        ((Activity) ctx).runOnUiThread(() -> Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_missing_company_uid_unable_to_continue, Toast.LENGTH_SHORT).show());

        clearUserDataAndRedirectToLogin(ctx);

    }

    /**
     * Sends no server request, and shows the toast only when a stored auth token exists.
     */
    public void forceLogoutExpired(Context ctx) {

        String token = MyPrefs.getString("pref_auth_token", "");
        if (!token.isEmpty()) {
            ((Activity) ctx).runOnUiThread(() -> Toast.makeText(MyApplication.getInstance(), R.string.password_expired_login_again, Toast.LENGTH_SHORT).show());
        }

        clearUserDataAndRedirectToLogin(ctx);

    }

    /**
     * Clears the same state as the other variants but opens no screen, so the caller decides what
     * comes next.
     */
    public void clearDataAndLogoutWithoutRedirect(Context ctx) {

        sendLogoutToServer(ctx);
        clearUserData(ctx);

    }

    private void clearUserData(Context ctx) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ctx);
        notificationManager.cancelAll();

        try {
            ShortcutBadger.applyCount(ctx, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each table clear runs on AsyncTask's shared executor, and its exceptions are printed and
        // ignored.
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().clearAllTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        AsyncTask.execute(() -> {
            try {
                AppWidgetDatabase.getAppDatabase().clearAllTables();
                AppWidgetDatabase.getAppDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // These destroy and recreate calls run on the calling thread right away and do not wait
        // for the background clears above.
        AppDatabase.destroyInstance();
        AppWidgetDatabase.destroyInstance();


        //recreate the instances
        AppDatabase.getAppDatabase();
        AppWidgetDatabase.getAppDatabase();

        //reset default project from user settings
        MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", MyUserParams.getClientSettings().getDefaultProjectId());

        MyPrefs.clearUserData();

        MyPrefs.clearPrefsSpecifyingFileName("pref_file_ticket_last_push_time");
        MyPrefs.clearPrefsSpecifyingFileName("pref_file_chat_last_push_time");

        // Runs after the logout request was enqueued, so that request was built with the previous
        // client.
        ApiClient.destroyAuthClient();

        WidgetTodoProvider.setNotLoggedInWidgets(ctx);

    }

    private void clearUserDataAndRedirectToLogin(Context ctx) {

        clearUserData(ctx);

        //redirect for login
        Intent intent = new Intent(ctx, ActivityLogin.class);
        // CLEAR_TOP removes any ActivityLogin instances above an existing one in this task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);

        // If finishAffinity throws, only the current activity is finished.
        try {
            ((Activity) ctx).finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) ctx).finish();
        }

    }

    private void sendLogoutToServer(Context ctx) {

        // Passes no error handler, and both callbacks are empty, so the result of the logout call
        // is ignored.
        ApiInterfaceAuth apiServiceLogout = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceAuth.class);

        Call<ResponseBody> callLogout = apiServiceLogout.logout();

        callLogout.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

}
