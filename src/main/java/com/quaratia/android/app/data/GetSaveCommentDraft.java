/*
 * Saves or removes a ticket's locally stored comment draft on AsyncTask's background executor.
 * Database exceptions are printed rather than passed back to the caller.
 */
package com.quaratia.android.app.data;

import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.CommentDraft;

public class GetSaveCommentDraft {


    /**
     * Update saved comment draft
     * @param commentDraft
     */
    public static void refreshCommentDraftAtDb(final CommentDraft commentDraft) {
        AsyncTask.execute(() -> {

            try {
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.commentDraftDao().insertCommentDraft(commentDraft);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Delete saved comment draft
     * @param ticketId
     */
    public static void deleteCommentDraftFromDb(final int ticketId) {
        AsyncTask.execute(() -> {

            try {
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                // Removal is keyed by ticket id, not by any id on the draft object.
                appDatabase.commentDraftDao().deleteCommentDraft(ticketId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
