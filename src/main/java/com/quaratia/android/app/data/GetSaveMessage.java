/*
 * Keeps the local message table in step with the server. Two methods fetch messages over Retrofit
 * and, when the response succeeds with a non-null body and payload, pass the result to the insert
 * helpers; the other methods queue inserts and deletes on AsyncTask's background executor. Every
 * database task prints and swallows its own exceptions, so callers get no result or error back.
 * Within each refresh method, the delete runs before the inserts in one task, so the new rows are
 * written after that chat's old rows are gone.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.response.ResponseMessage;
import com.quaratia.android.app.network.response.ResponseMessages;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveMessage {
    /**
     * Requests a single page of perPage messages for chatId and inserts what comes back, without
     * deleting any stored rows first.
     */
    public static void downloadAndSaveMessagesWithPerPage(Context context,
                                                          int chatId,
                                                          int perPage) {
        ApiInterfaceMessages apiInterface = ApiClient.
                getClientWithHeaders(context, null)
                .create(ApiInterfaceMessages.class);
        // The last argument is the page number, fixed at 1, so later pages are never fetched here.
        Call<ResponseMessages> call = apiInterface.getMessages(chatId, perPage, 1);
        call.enqueue(new Callback<ResponseMessages>() {
            @Override
            public void onResponse(@NonNull Call<ResponseMessages> call,
                                   @NonNull Response<ResponseMessages> response) {
                // An unsuccessful status, an empty body or a missing message list is ignored
                // silently; only transport failures reach onFailure.
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().getMessages() != null) {
                    GetSaveMessage.addMessagesToDb(response.body().getMessages());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches one message by its server id and saves it through saveMessageToDb.
     */
    public static void downloadAndSaveMessage(Context context,
                                              int messageId) {
        ApiInterfaceMessages apiInterface = ApiClient.
                getClientWithHeaders(context, null)
                .create(ApiInterfaceMessages.class);
        Call<ResponseMessage> call = apiInterface.getMessageData(messageId);
        call.enqueue(new Callback<ResponseMessage>() {
            @Override
            public void onResponse(@NonNull Call<ResponseMessage> call,
                                   @NonNull Response<ResponseMessage> response) {
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().getMessage() != null) {
                    GetSaveMessage.saveMessageToDb(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseMessage> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Only the remote messages of chatId are deleted, and stored starred rows are kept; both given
     * lists are then inserted, with the starred list last.
     */
    public static void refreshRemoteAndStarredMessagesAtDb(List<MessageModel> messagesToBeSaved,
                                                           List<MessageModel> starredMessagesToBeSaved,
                                                           int chatId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.messageDao().deleteRemoteMessages(chatId);
                appDatabase.messageDao().insertMessages(messagesToBeSaved);
                // If a message is in both lists, the result of this second insert depends on the
                // DAO's conflict handling.
                appDatabase.messageDao().insertMessages(starredMessagesToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Queues one insert of the whole list, so the method returns before the rows are written.
     */
    public static void addMessagesToDb(List<MessageModel> messagesToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.messageDao().insertMessages(messagesToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void saveMessageToDb(MessageModel message) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.messageDao().insertMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Calls deleteLocalUnsentMessage, a different DAO query from the one
     * deleteMessageFromDbByRemoteId uses, so pass the local id here and the server id there.
     */
    public static void deleteMessageFromDbByLocalId(int messageId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.messageDao().deleteLocalUnsentMessage(messageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void deleteMessageFromDbByRemoteId(int messageId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.messageDao().deleteMessageByRemoteId(messageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes all of the channel's messages, while clearChannelRemoteMessages calls only the
     * remote-message delete that the refresh method also uses.
     */
    public static void clearChannelMessages(int channelId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().messageDao().deleteChannelMessages(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void clearChannelRemoteMessages(int channelId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().messageDao().deleteRemoteMessages(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unlike refreshRemoteAndStarredMessagesAtDb, this replaces only the starred rows of chatId
     * and leaves the remote ones alone.
     */
    public static void refreshStarredMessagesAtDb(List<MessageModel> starredMessagesToBeSaved,
                                                  int chatId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.messageDao().deleteStarredMessages(chatId);
                appDatabase.messageDao().insertMessages(starredMessagesToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
