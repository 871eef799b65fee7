package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.UnreadMessagesCount;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.response.ResponseChannelUnread;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveUnreadMessagesCount {

    public static void downloadAndSaveUnreadMessagesCount(Context context) {
        ApiInterfaceMessages apiInterface = ApiClient
                .getClientWithHeaders(context, null)
                .create(ApiInterfaceMessages.class);
        apiInterface.getChannelUnread().enqueue(new Callback<ResponseChannelUnread>() {
            @Override
            public void onResponse(@NonNull Call<ResponseChannelUnread> call,
                                   @NonNull Response<ResponseChannelUnread> response) {
                if (response.isSuccessful() && response.body() != null) {
                    refreshUnreadMessagesCountDb(response.body().getCounts());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseChannelUnread> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void refreshUnreadMessagesCountDb(List<UnreadMessagesCount> unreadMessagesCountToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                int id_company = MyPrefs.getInt("pref_id_company", -1);
                for (int i = 0; i < unreadMessagesCountToBeSaved.size(); i++) {
                    unreadMessagesCountToBeSaved.get(i).setCompanyId(id_company);
                }
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.unreadMessagesCountDao().clearCompanyUnreadMessagesCount(id_company);
                appDatabase.unreadMessagesCountDao().insertUnreadMessagesCount(unreadMessagesCountToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void removeUnreadMessagesCountFromDb(int channelId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().unreadMessagesCountDao().removeUnreadMessagesCount(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
