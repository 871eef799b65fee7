/*
 * Pushes locally queued comment-draft changes to the server. sync reads drafts with status 1 or 2
 * from the database on an io thread, then on the main thread sends status 1 drafts to
 * saveCommentDraftToServer and status 2 drafts to deleteCommentDraftFromServer. Each request runs
 * asynchronously through Retrofit's enqueue; on success the local row is either replaced with the
 * server's copy or removed. If no network is reported, nothing is sent, and failures are only
 * printed, so unsent rows keep their status and are picked up by a later sync.
 */
package com.quaratia.android.app.support;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quaratia.android.app.data.GetSaveCommentDraft;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceCommentsDrafts;
import com.quaratia.android.app.network.response.ResponseCommentDraft;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySyncCommentsDrafts {

    public static void sync(Context ctx){
        if(!MyUtils.isNetworkAvailable()) {
            return;
        }

        // The arguments 1 and 2 are the same status values the loop below acts on; a row with any
        // other status in the result is skipped.
        AppDatabase.getAppDatabase().commentDraftDao().getCommentsDraftsForSync(1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<CommentDraft>>() {
                    @Override
                    public void onSuccess(List<CommentDraft> list) {
                        // One request is fired per draft without waiting for the previous one, so
                        // responses can arrive in any order.
                        for(int i = 0; i<list.size(); i++){
                            if(list.get(i).getStatus() == 1){
                                saveCommentDraftToServer(ctx, list.get(i));
                            } else if(list.get(i).getStatus() == 2){
                                deleteCommentDraftFromServer(ctx, list.get(i));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is only logged; no retry is scheduled here.
                        e.printStackTrace();
                    }
                });
    }



    /**
     * The network check is repeated because this runs once per draft, after the asynchronous query
     * has finished.
     */
    private static void saveCommentDraftToServer(Context ctx, CommentDraft commentDraft){
        if(!MyUtils.isNetworkAvailable()) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comment_text", commentDraft.getCommentText());
        // The reply id is sent only when positive, so a value of 0 leaves id_comment_reply out of
        // the body.
        if(commentDraft.getReplyCommentId() > 0){
            jsonObject.addProperty("id_comment_reply", commentDraft.getReplyCommentId());
        }
        // Both null and empty strings leave uid_section_reply out of the body.
        if(commentDraft.getReplyCommentUid() != null && !commentDraft.getReplyCommentUid().isEmpty()){
            jsonObject.addProperty("uid_section_reply", commentDraft.getReplyCommentUid());
        }

        ApiInterfaceCommentsDrafts apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceCommentsDrafts.class);
        // The ticket id goes in the request path, and the draft is addressed by it rather than by
        // a draft id.
        apiInterface.createCommentDraft(commentDraft.getTicketId(), jsonObject).enqueue(new Callback<ResponseCommentDraft>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCommentDraft> call, @NonNull Response<ResponseCommentDraft> response) {
                // The local row is refreshed only when the response carries a draft; otherwise it
                // keeps status 1 and is sent again on the next sync.
                if (response.isSuccessful() && (response.body() != null) && (response.body().getCommentDraft() != null)) {
                    GetSaveCommentDraft.refreshCommentDraftAtDb(response.body().getCommentDraft());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseCommentDraft> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }



    private static void deleteCommentDraftFromServer(Context ctx, CommentDraft commentDraft){
        if(!MyUtils.isNetworkAvailable()) {
            return;
        }
        ApiInterfaceCommentsDrafts apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceCommentsDrafts.class);
        apiInterface.deleteCommentDraft(commentDraft.getTicketId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 404 is handled the same as success, so a draft the server no longer has is
                // still removed locally; any other error keeps the row with status 2 for a later
                // sync.
                if (response.isSuccessful() || (response.code() == 404)) {
                    GetSaveCommentDraft.deleteCommentDraftFromDb(commentDraft.getTicketId());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


}
