/*
 * Saves a draft to the server when the network is available, and otherwise only to the local
 * database. On a server success, the returned draft is marked as sent, stored locally, posted as a
 * DraftSavedEvent on the default EventBus and handed to the callback. On a failure, the draft
 * passed to invoke is stored locally.
 */
package com.quaratia.android.app.domain.draft;

import android.content.Context;

import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.events.DraftSavedEvent;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.network.ApiInterfaceDrafts;
import com.quaratia.android.app.network.response.ResponseDraft;
import com.quaratia.android.app.utils.MyUtils;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

public class SaveDraftUseCase extends BaseUseCase<ResponseDraft> {

    private final ApiInterfaceDrafts apiInterfaceDrafts;
    private ResultCallback<Draft> callback;

    private Draft srcDraft;

    public SaveDraftUseCase(Context context) {
        super(context);
        apiInterfaceDrafts = retrofit.create(ApiInterfaceDrafts.class);
    }

    public void invoke(Draft draft, ResultCallback<Draft> callback) {
        this.srcDraft = draft;
        // The callback is cleared first. If the offline branch runs, a late response to an earlier
        // request then finds no callback to deliver to.
        this.callback = null;

        if(MyUtils.isNetworkAvailable()) {
            // An id of 0 or below marks a draft not yet on the server, so null is sent as the id.
            // For example, id 15 is sent as "15", and id 0 is sent as null.
            String id = draft.getId() > 0 ? String.valueOf(draft.getId()) : null;
            this.callback = callback;
            enqueue(apiInterfaceDrafts.saveDraft(id, draft));
        } else {
            GetSaveDrafts.addDraftToDb(draft);
            // Offline, the draft is stored locally and the caller gets a ConnectException; no
            // request is made.
            if(callback != null) callback.onFailure(new ConnectException("Network error! Please check your connection and try again."));
        }
    }

    @Override
    protected void onSuccess(ResponseDraft response) {
        Draft draft = response.getDraft();
        // The server's copy, not srcDraft, is flagged as sent and stored.
        draft.setSent(true);
        GetSaveDrafts.addDraftToDb(draft);
        EventBus.getDefault().post(new DraftSavedEvent(draft));
        if(callback != null) callback.onSuccess(draft);
    }

    @Override
    protected void onFailure(Throwable t) {
        // srcDraft is the draft from the latest invoke. Storing it keeps the unsent version
        // locally after a server error or an empty body.
        if(srcDraft != null) GetSaveDrafts.addDraftToDb(srcDraft);
        if(callback != null) callback.onFailure(t);
    }
}
