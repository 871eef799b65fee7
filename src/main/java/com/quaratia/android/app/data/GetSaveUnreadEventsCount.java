package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.UnreadEventsCount;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceEvents;
import com.quaratia.android.app.network.response.ResponseUnreadEventsByProject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveUnreadEventsCount {

    public static void downloadAndSaveUnreadEventsCount(Context context) {
        ApiInterfaceEvents apiInterface = ApiClient
                .getClientWithHeaders(context, null)
                .create(ApiInterfaceEvents.class);
        apiInterface.getUnreadEventsByProject().enqueue(new Callback<ResponseUnreadEventsByProject>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUnreadEventsByProject> call,
                                   @NonNull Response<ResponseUnreadEventsByProject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    refreshUnreadEventsCountDb(response.body().getCounts());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUnreadEventsByProject> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void refreshUnreadEventsCountDb(List<UnreadEventsCount> unreadEventsCountToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.unreadEventsCountDao().clearUnreadEventsCount();
                appDatabase.unreadEventsCountDao().insertUnreadEventsCount(unreadEventsCountToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
