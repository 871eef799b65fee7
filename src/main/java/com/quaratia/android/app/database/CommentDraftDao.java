/*
 * Declares the draft operations: save one draft, drop a ticket's drafts, watch a ticket's drafts,
 * and fetch drafts in either of two statuses.
 */
package com.quaratia.android.app.database;

import com.quaratia.android.app.model.CommentDraft;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface CommentDraftDao {
    void insertCommentDraft(CommentDraft commentDraft);

    void deleteCommentDraft(int ticketId);

    Flowable<List<CommentDraft>> getCommentDraftFlowable(int ticketId);

    Single<List<CommentDraft>> getCommentsDraftsForSync(int statusSend, int statusDelete);
}
