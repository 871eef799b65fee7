/*
 * Deletes a draft in two steps. First the local database row is removed on an IO thread; then,
 * back on the main thread, the draft is deleted on the server. Only the server step's outcome
 * reaches the callback.
 */
package com.quaratia.android.app.domain.draft;

import android.content.Context;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.network.ApiInterfaceDrafts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class DeleteDraftUseCase extends BaseUseCase<ResponseBody> {

    private final ApiInterfaceDrafts apiInterfaceDrafts;
    private ResultCallback<Void> callback;

    public DeleteDraftUseCase(Context context) {
        super(context);
        apiInterfaceDrafts = retrofit.create(ApiInterfaceDrafts.class);
    }

    public void invoke(int id, ResultCallback<Void> callback) {
        this.callback = callback;
        // No request is made here; the server delete only starts once the local delete has
        // terminated.
        deleteLocal(id);
    }

    private void deleteLocal(int id) {
        // doFinally starts the remote delete once the local delete terminates. The local result
        // itself is never passed to the callback.
        AppDatabase.getAppDatabase().draftDao().deleteDraft(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> deleteRemote(id))
                .subscribe();
    }

    private void deleteRemote(int id) {
        enqueue(apiInterfaceDrafts.deleteDraft(id));
    }

    @Override
    protected void onSuccess(ResponseBody response) {
        // The server's response body is ignored, and success is signalled with null, matching the
        // Void result type.
        if(callback != null) callback.onSuccess(null);
    }

    @Override
    protected void onFailure(Throwable t) {
        if(callback != null) callback.onFailure(t);
    }
}
