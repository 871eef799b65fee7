/*
 * Downloads the channel list from the server and completes it with the cached users of the current
 * company. It then replaces the channels stored in the local database. Control passes from the
 * Retrofit callback to a user query on the io scheduler. Back on the main thread it goes through
 * ChannelsData.generate, then to a background task that clears and refills the channel table.
 * updateDraft writes one channel's draft on its own, outside this chain.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.utils.MyPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("JavaDoc, WeakerAccess")
public class GetSaveChannels {


    /**
     * Nothing is stored when the request fails, returns an unsuccessful status, or has no channel
     * list. Failures are only printed.
     */
    public static void downloadAndSaveChannels(final Context ctx) {

        final ApiInterfaceChannels apiInteface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceChannels.class);
        apiInteface.getChannels().enqueue(new Callback<ResponseChannels>() {
            @Override
            public void onResponse(Call<ResponseChannels> call, Response<ResponseChannels> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getChannels() != null) {
                    getCachedUsers(ctx, response.body().getChannels());
                }
            }

            @Override
            public void onFailure(Call<ResponseChannels> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * The channels are passed on only when the company has at least one cached user. Otherwise the
     * downloaded list is dropped and the stored channels stay as they were.
     */
    private static void getCachedUsers(final Context ctx, final List<ChannelModel> channelsList) {

        AppDatabase appDatabase = AppDatabase.getAppDatabase();

        appDatabase
                .userDao()
                .getAllUsers(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> usersList) {

                        if (usersList.size() > 0) {
                            // generate changes the list in place. The list saved next therefore
                            // already carries the filled names, images and online states.
                            ChannelsData.generate(ctx, usersList, channelsList);
                            refreshChannelsDb(channelsList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * Refresh saved channels
     *
     * @param channelsList
     */
    public static void refreshChannelsDb(final List<ChannelModel> channelsList) {
        // AsyncTask.execute runs the work on AsyncTask's serial background executor, keeping the
        // database calls off the main thread.
        AsyncTask.execute(() -> {

            try {

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                // The table is emptied first, and the insert follows 300 ms later on a new Timer
                // thread. During that gap readers find no stored channels.
                appDatabase.channelDao().clearAllChannels();

                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer task runs after the outer try has finished, so its exceptions
                        // must be caught here.
                        try {
                            appDatabase.channelDao().insertChannels(channelsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300L);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }


    /**
     * Passes the channel id and draft to the DAO on the background executor. No server call is
     * made.
     */
    public static void updateDraft(final int channelId, final MessageDraftModel draftModel) {
        AsyncTask.execute(() -> {
            try {
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.channelDao().updateChannelDraft(channelId, draftModel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
