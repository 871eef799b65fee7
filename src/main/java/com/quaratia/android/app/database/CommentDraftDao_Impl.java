/*
 * Saves, deletes and reads CommentDraft rows in the comments_drafts table of a Room database. The
 * constructor prepares an INSERT OR REPLACE adapter and a shared DELETE statement.
 * insertCommentDraft and deleteCommentDraft borrow these inside their own transactions. The two
 * reads bind their arguments into pooled queries and map each row back through the same
 * eleven-column layout the insert binds. One read is a Flowable that re-runs whenever the table
 * changes, so draft writes made here reach its subscribers. The other is a one-shot Single
 * filtered by two status values.
 */
package com.quaratia.android.app.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaratia.android.app.model.CommentDraft;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDraftDao_Impl implements CommentDraftDao {
    // Database shared by the adapter, the delete statement and both queries. It is also the source
    // of the table-change signals that drive the Flowable.
    private final RoomDatabase __db;

    // Compiles and binds the draft insert. Its compiled statement is reused across calls to
    // insertCommentDraft.
    private final EntityInsertionAdapter<CommentDraft> __insertionAdapterOfCommentDraft;

    // Prepared DELETE keyed only by ticketId, borrowed and returned by deleteCommentDraft.
    private final SharedSQLiteStatement __preparedStmtOfDeleteCommentDraft;

    public CommentDraftDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommentDraft = new EntityInsertionAdapter<CommentDraft>(__db) {
            @Override
            public String createQuery() {
                // Placeholder positions follow this column order, from status at 1 to dtaUpdate at
                // 11, and bind must keep the same numbering. OR REPLACE lets a draft that collides
                // with an existing key overwrite that row, so saving the same draft twice keeps
                // one copy.
                return "INSERT OR REPLACE INTO `comments_drafts` (`status`,`id`,`projectId`,`ticketId`,`commentSnippet`,`isEmptyText`,`replyCommentId`,`replyCommentUid`,`commentText`,`fileModels`,`dtaUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommentDraft value) {
                // status, id, projectId and ticketId are primitive ints bound as they are, so
                // these columns are never written as NULL.
                stmt.bindLong(1, value.getStatus());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getProjectId());
                stmt.bindLong(4, value.getTicketId());
                // The snippet, reply uid and text are nullable strings: null is bound as SQL NULL
                // and anything else as text.
                if (value.getCommentSnippet() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCommentSnippet());
                }
                final int _tmp;
                // The isEmptyText flag is stored as 1 or 0, and the readers treat any non-zero
                // value as true.
                _tmp = value.isEmptyText() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                stmt.bindLong(7, value.getReplyCommentId());
                if (value.getReplyCommentUid() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getReplyCommentUid());
                }
                if (value.getCommentText() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCommentText());
                }
                final String _tmp_1;
                // The attached file list is saved as one string from DataTypeConverter, or NULL
                // when the converter returns null.
                _tmp_1 = DataTypeConverter.fromFileListToString(value.getFileModels());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                final Long _tmp_2;
                // The update time is stored as a Long. A null converter result leaves column 11
                // NULL, which the readers turn back into a null Long before calling fromTimestamp.
                _tmp_2 = DataTypeConverter.dateToTimestamp(value.getDtaUpdate());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_2);
                }
            }
        };
        this.__preparedStmtOfDeleteCommentDraft = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every draft of the given ticket at once, whatever its status or id.
                final String _query = "DELETE FROM comments_drafts WHERE ticketId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertCommentDraft(final CommentDraft commentDraft) {
        // Refuses to run while a suspending transaction is open, because this insert blocks the
        // calling thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the row back.
            __insertionAdapterOfCommentDraft.insert(commentDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCommentDraft(final int ticketId) {
        __db.assertNotSuspendingTransaction();
        // Borrowed for this call; the finally block returns it after the transaction ends, even if
        // the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentDraft.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ticketId);
        __db.beginTransaction();
        try {
            // The deleted-row count is not returned. A ticket with no drafts deletes nothing, and
            // the transaction still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCommentDraft.release(_stmt);
        }
    }

    @Override
    public Flowable<List<CommentDraft>> getCommentDraftFlowable(final int ticketId) {
        // Every draft of the ticket, in no set order, because there is no ORDER BY.
        final String _sql = "SELECT * FROM comments_drafts WHERE ticketId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The ticket id is bound once, when the method is called. Every later re-run of the
        // Flowable reuses this same bound query.
        _statement.bindLong(_argIndex, ticketId);
        // The Flowable runs the Callable when subscribed, then again each time comments_drafts is
        // invalidated. For example, a commit by insertCommentDraft or deleteCommentDraft emits a
        // fresh list. A change to any draft row triggers a re-query, even when the ticket being
        // watched did not change. The false argument marks the query as not needing a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"comments_drafts"}, new Callable<List<CommentDraft>>() {
            @Override
            public List<CommentDraft> call() throws Exception {
                // The cursor is opened on the same database the writes use and is closed in
                // finally, even if a row fails to map.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are resolved by name before the loop. A missing column throws
                    // before any draft is built.
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
                    final int _cursorIndexOfCommentSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "commentSnippet");
                    final int _cursorIndexOfIsEmptyText = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyText");
                    final int _cursorIndexOfReplyCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCommentId");
                    final int _cursorIndexOfReplyCommentUid = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCommentUid");
                    final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
                    final int _cursorIndexOfFileModels = CursorUtil.getColumnIndexOrThrow(_cursor, "fileModels");
                    final int _cursorIndexOfDtaUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaUpdate");
                    // Sized from the cursor's row count. No matching rows yields an empty list,
                    // which is still emitted.
                    final List<CommentDraft> _result = new ArrayList<CommentDraft>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CommentDraft _item;
                        _item = new CommentDraft();
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpProjectId;
                        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                        _item.setProjectId(_tmpProjectId);
                        final int _tmpTicketId;
                        _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
                        _item.setTicketId(_tmpTicketId);
                        final String _tmpCommentSnippet;
                        // SQL NULL in a text column is turned into a Java null before the setter
                        // is called.
                        if (_cursor.isNull(_cursorIndexOfCommentSnippet)) {
                            _tmpCommentSnippet = null;
                        } else {
                            _tmpCommentSnippet = _cursor.getString(_cursorIndexOfCommentSnippet);
                        }
                        _item.setCommentSnippet(_tmpCommentSnippet);
                        final boolean _tmpIsEmptyText;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEmptyText);
                        // A stored 1 reads back as true and a 0 as false, mirroring bind.
                        _tmpIsEmptyText = _tmp != 0;
                        _item.setEmptyText(_tmpIsEmptyText);
                        final int _tmpReplyCommentId;
                        _tmpReplyCommentId = _cursor.getInt(_cursorIndexOfReplyCommentId);
                        _item.setReplyCommentId(_tmpReplyCommentId);
                        final String _tmpReplyCommentUid;
                        if (_cursor.isNull(_cursorIndexOfReplyCommentUid)) {
                            _tmpReplyCommentUid = null;
                        } else {
                            _tmpReplyCommentUid = _cursor.getString(_cursorIndexOfReplyCommentUid);
                        }
                        _item.setReplyCommentUid(_tmpReplyCommentUid);
                        final String _tmpCommentText;
                        if (_cursor.isNull(_cursorIndexOfCommentText)) {
                            _tmpCommentText = null;
                        } else {
                            _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
                        }
                        _item.setCommentText(_tmpCommentText);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFileModels)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFileModels);
                        }
                        // The files string goes back through the reverse converter; a NULL column
                        // passes null to it.
                        _item.setFileModels(DataTypeConverter.fromStringToFilesList(_tmp_1));
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDtaUpdate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfDtaUpdate);
                        }
                        // A NULL update time stays null as a Long and is handed to fromTimestamp
                        // unchanged.
                        _item.setDtaUpdate(DataTypeConverter.fromTimestamp(_tmp_2));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released only when this Callable is finalized. Until then it
                // stays bound for every re-run the Flowable makes.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<CommentDraft>> getCommentsDraftsForSync(final int statusSend,
            final int statusDelete) {
        // Matches rows whose status equals either argument. With statusSend 1 and statusDelete 2,
        // drafts in status 1 or 2 are returned and the rest are skipped. Passing the same value
        // twice behaves like a single equality test.
        final String _sql = "SELECT * FROM comments_drafts WHERE status = ? OR status = ?";
        // Two bind slots are reserved, one for each status value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Slot 1 takes statusSend and slot 2 takes statusDelete. Both are bound when the method is
        // called, before any subscription.
        _statement.bindLong(_argIndex, statusSend);
        _argIndex = 2;
        _statement.bindLong(_argIndex, statusDelete);
        // A one-shot read: each subscription runs the query once and emits a single list, with no
        // re-emission when drafts change later.
        return RxRoom.createSingle(new Callable<List<CommentDraft>>() {
            @Override
            public List<CommentDraft> call() throws Exception {
                // The cursor is released in finally, whether mapping succeeds or throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
                    final int _cursorIndexOfCommentSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "commentSnippet");
                    final int _cursorIndexOfIsEmptyText = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyText");
                    final int _cursorIndexOfReplyCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCommentId");
                    final int _cursorIndexOfReplyCommentUid = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCommentUid");
                    final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
                    final int _cursorIndexOfFileModels = CursorUtil.getColumnIndexOrThrow(_cursor, "fileModels");
                    final int _cursorIndexOfDtaUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaUpdate");
                    // When no draft has either status, the loop is skipped and an empty list is
                    // emitted.
                    final List<CommentDraft> _result = new ArrayList<CommentDraft>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CommentDraft _item;
                        _item = new CommentDraft();
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpProjectId;
                        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                        _item.setProjectId(_tmpProjectId);
                        final int _tmpTicketId;
                        _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
                        _item.setTicketId(_tmpTicketId);
                        final String _tmpCommentSnippet;
                        if (_cursor.isNull(_cursorIndexOfCommentSnippet)) {
                            _tmpCommentSnippet = null;
                        } else {
                            _tmpCommentSnippet = _cursor.getString(_cursorIndexOfCommentSnippet);
                        }
                        _item.setCommentSnippet(_tmpCommentSnippet);
                        final boolean _tmpIsEmptyText;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEmptyText);
                        // Any non-zero isEmptyText becomes true.
                        _tmpIsEmptyText = _tmp != 0;
                        _item.setEmptyText(_tmpIsEmptyText);
                        final int _tmpReplyCommentId;
                        _tmpReplyCommentId = _cursor.getInt(_cursorIndexOfReplyCommentId);
                        _item.setReplyCommentId(_tmpReplyCommentId);
                        final String _tmpReplyCommentUid;
                        if (_cursor.isNull(_cursorIndexOfReplyCommentUid)) {
                            _tmpReplyCommentUid = null;
                        } else {
                            _tmpReplyCommentUid = _cursor.getString(_cursorIndexOfReplyCommentUid);
                        }
                        _item.setReplyCommentUid(_tmpReplyCommentUid);
                        final String _tmpCommentText;
                        if (_cursor.isNull(_cursorIndexOfCommentText)) {
                            _tmpCommentText = null;
                        } else {
                            _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
                        }
                        _item.setCommentText(_tmpCommentText);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFileModels)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFileModels);
                        }
                        // The same reverse file-list converter as the Flowable path, so both reads
                        // rebuild drafts identically.
                        _item.setFileModels(DataTypeConverter.fromStringToFilesList(_tmp_1));
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDtaUpdate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfDtaUpdate);
                        }
                        _item.setDtaUpdate(DataTypeConverter.fromTimestamp(_tmp_2));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back to the pool only when this Callable is finalized, so
                // it stays bound for every subscription.
                _statement.release();
            }
        });
    }

    // An empty list: this DAO needs no converter instance registered, because its
    // DataTypeConverter calls go through the class.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
