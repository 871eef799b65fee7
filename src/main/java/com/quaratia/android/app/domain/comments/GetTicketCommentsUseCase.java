/*
 * Loads a ticket's comments by ticket number and turns each comment's HTML text and attached files
 * into comment parts. It stores the list in the local database under the ticket's id, then gives
 * the comments to the callback. Errors pass straight through to the callback.
 */
package com.quaratia.android.app.domain.comments;

import android.content.Context;

import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.response.ResponseComments;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

public class GetTicketCommentsUseCase extends BaseUseCase<ResponseComments> {

    private final ApiInterfaceComments api;
    private int ticketId;

    private ResultCallback<ArrayList<Comment>> callback;

    public GetTicketCommentsUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceComments.class);
    }

    public void invoke(TicketModel ticket, ResultCallback<ArrayList<Comment>> callback) {
        this.callback = callback;
        // The id is saved for the database write in onSuccess, while the request itself is keyed
        // by the ticket number.
        ticketId = ticket.getId();
        enqueue(api.getCommentsByNumber(ticket.getNumber()));
    }

    @Override
    protected void onSuccess(ResponseComments response) {
        // The list is copied, but the Comment objects are shared. Parts set on them below
        // therefore also show up in response.getComments(), which is what the callback receives.
        ArrayList<Comment> responseOriginal = new ArrayList<>(response.getComments());

        for (Comment comment : responseOriginal) {
            // Each comment's text and file models are parsed into parts in a separate runCatching
            // call.
            MyUtils.runCatching(() ->
                    comment.setCommentParts(MyCommentUtils
                            .getPartsFromHtmlNew(comment.getText(), comment.getFileModels())));
        }
        // The database is refreshed before the callback runs, and it is refreshed even when no
        // callback is set.
        GetSaveComment.refreshCommentsAtDb(responseOriginal, ticketId);
        if(callback != null) callback.onSuccess(response.getComments());
    }


    @Override
    protected void onFailure(Throwable t) {
        if(callback != null) callback.onFailure(t);
    }
}
