/*
 * Keeps locally stored comments in step with the server. One comment can be fetched and saved, the
 * comments of one ticket replaced, or a comment marked as deleted by id. Every database write runs
 * through AsyncTask.execute and catches and prints its own exceptions. Callers therefore receive
 * neither a result nor an error.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.response.ResponseComment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("JavaDoc")
public class GetSaveComment {


    /**
     * The comment is saved only on a successful response whose body contains a comment. Otherwise
     * the database is left as it was.
     */
    public static void downloadAndSaveComment(Context ctx, int commentId) {

        ApiInterfaceComments apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceComments.class);

        apiInterface.getComment(commentId).enqueue(new Callback<ResponseComment>() {
            @Override
            public void onResponse(Call<ResponseComment> call, Response<ResponseComment> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getComment() != null) {
                    refreshCommentAtDb(response.body().getComment());
                }
            }

            @Override
            public void onFailure(Call<ResponseComment> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Update saved comment
     * @param commentModel
     */
    public static void refreshCommentAtDb(final Comment commentModel) {
        AsyncTask.execute(() -> {

            try {
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.commentDao().insertComment(commentModel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Update saved comments
     * @param commentModelList
     * @param ticketId
     */
    public static void refreshCommentsAtDb(final List<Comment> commentModelList, final int ticketId) {
        // Clears the ticket's stored comments, then inserts the given list 300 ms later from a
        // Timer thread. Between the two steps the ticket has no stored comments. The list is read
        // when the timer fires, so changes made to it within those 300 ms reach the database.
        AsyncTask.execute(() -> {

            try {

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.commentDao().clearSavedComments(ticketId);

                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs after the outer try has already ended, hence its own catch.
                        try {
                            appDatabase.commentDao().insertComments(commentModelList);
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
     * Set comment deleted
     * @param commentId
     */
    public static void setCommentDeleted(final int commentId) {
        // Works only on the local database by comment id. The server is not contacted here.
        AsyncTask.execute(() -> {

            try {
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.commentDao().setCommentDeleted(commentId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
