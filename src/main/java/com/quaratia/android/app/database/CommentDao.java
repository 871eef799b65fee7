/*
 * Declares the storage operations for ticket comments: single and bulk inserts, marking one
 * deleted, and per-ticket reads and clearing.
 */
package com.quaratia.android.app.database;

import com.quaratia.android.app.model.Comment;

import io.reactivex.Single;

import java.util.List;

public interface CommentDao {

    void insertComment(Comment comment);

    void insertComments(List<Comment> comments);

    void setCommentDeleted(int commentId);

    Single<List<Comment>> getTicketSavedComments(int ticketId);

    void clearSavedComments(int ticketId);
}
