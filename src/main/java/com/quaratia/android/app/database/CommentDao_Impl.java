/*
 * Stores, soft-deletes, clears and loads Comment rows in the comments table of a Room database.
 * The constructor builds one insertion adapter and two shared statements over the same
 * RoomDatabase. Each write method borrows one of these, binds its arguments and runs it inside its
 * own transaction. The single read binds a ticket id into a pooled query and hands it to RxJava as
 * a Single. Writes and the read share one mapping of eighteen columns: list and date fields pass
 * through DataTypeConverter to strings or longs on the way in and back to objects on the way out,
 * and booleans are stored as 1 or 0.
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

import com.quaratia.android.app.model.Comment;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDao_Impl implements CommentDao {
    // Database that every statement, transaction and query in this class runs against; it is set
    // once in the constructor and never replaced.
    private final RoomDatabase __db;

    // Builds and binds the INSERT OR REPLACE statement that both insert methods use. As a
    // SharedSQLiteStatement it reuses one compiled statement across calls.
    private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

    // Prepared UPDATE that marks one comment inactive by id. It is borrowed and returned around
    // each call to setCommentDeleted.
    private final SharedSQLiteStatement __preparedStmtOfSetCommentDeleted;

    // Prepared DELETE that removes every comment row of one ticket; only clearSavedComments uses
    // it.
    private final SharedSQLiteStatement __preparedStmtOfClearSavedComments;

    public CommentDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
            @Override
            public String createQuery() {
                // The order of this column list fixes the placeholder indices in bind: 1 is
                // commentParts, 2 is id, and so on up to 18 for seenBy. Adding or moving a column
                // means changing this string and every index below together. OR REPLACE makes a
                // row that collides on a key replace the old one instead of failing, so saving a
                // comment again overwrites the earlier copy.
                return "INSERT OR REPLACE INTO `comments` (`commentParts`,`id`,`ticketId`,`type`,`depth`,`text`,`authorId`,`authorName`,`authorAvatar`,`isInit`,`isRead`,`isActive`,`isEdited`,`dtaCreate`,`sorting`,`fileModels`,`markedSections`,`seenBy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Comment value) {
                final String _tmp;
                // The commentParts list is stored as one string built by DataTypeConverter. A null
                // result is bound as SQL NULL and is never passed to bindString.
                _tmp = DataTypeConverter.fromCommentPartToString(value.getCommentParts());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // Primitive int fields such as id, ticketId, depth and authorId are bound
                // directly, so these columns are never written as NULL.
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getTicketId());
                // Every nullable String field gets the same check: null becomes SQL NULL, and any
                // other value is bound as text.
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                stmt.bindLong(5, value.getDepth());
                if (value.getText() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getText());
                }
                stmt.bindLong(7, value.getAuthorId());
                if (value.getAuthorName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAuthorName());
                }
                if (value.getAuthorAvatar() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAuthorAvatar());
                }
                final int _tmp_1;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; the reader turns any non-zero value back into true.
                _tmp_1 = value.isInit() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isRead() ? 1 : 0;
                stmt.bindLong(11, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isActive() ? 1 : 0;
                stmt.bindLong(12, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isEdited() ? 1 : 0;
                stmt.bindLong(13, _tmp_4);
                final Long _tmp_5;
                // The creation date is stored as the Long returned by DataTypeConverter; when that
                // Long is null, column 14 is written as NULL.
                _tmp_5 = DataTypeConverter.dateToTimestamp(value.getDtaCreate());
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_5);
                }
                stmt.bindLong(15, value.getSorting());
                final String _tmp_6;
                // The fileModels, markedSections and seenBy lists each go through their own
                // converter to a string, with the same null-to-NULL rule. The read path calls the
                // reverse converter for each of these columns.
                _tmp_6 = DataTypeConverter.fromFileListToString(value.getFileModels());
                if (_tmp_6 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_6);
                }
                final String _tmp_7;
                _tmp_7 = DataTypeConverter.getStringFromStringsList(value.getMarkedSections());
                if (_tmp_7 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = DataTypeConverter.fromCommentSeenByUserModelListToString(value.getSeenBy());
                if (_tmp_8 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_8);
                }
            }
        };
        this.__preparedStmtOfSetCommentDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Soft delete: the row stays and only isActive drops to 0, so
                // getTicketSavedComments still returns it, with isActive false. An id that matches
                // no row updates nothing and raises no error.
                final String _query = "UPDATE comments SET isActive = 0 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearSavedComments = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Hard delete of every comment of the ticket, active or not. Rows of other tickets
                // are untouched.
                final String _query = "DELETE FROM comments WHERE ticketId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertComments(final List<Comment> comments) {
        // Fails fast if a suspending transaction is open on this database, because this call
        // blocks its thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction. If any row throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so none of the
            // list is kept. An empty list commits with no rows written.
            __insertionAdapterOfComment.insert(comments);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertComment(final Comment comment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same transaction pattern for one row: endTransaction in the finally block commits
            // only if setTransactionSuccessful was reached.
            __insertionAdapterOfComment.insert(comment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void setCommentDeleted(final int id) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is borrowed for this call only and is returned in the finally block
        // below. The id is bound before the transaction begins.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCommentDeleted.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows, but that count is not passed
            // back, so the caller cannot tell whether the id existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction inside finally, so the statement goes back to the
            // pool even when the update throws.
            __preparedStmtOfSetCommentDeleted.release(_stmt);
        }
    }

    @Override
    public void clearSavedComments(final int ticketId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSavedComments.acquire();
        int _argIndex = 1;
        // A ticket with no comments deletes zero rows, and the transaction still commits.
        _stmt.bindLong(_argIndex, ticketId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearSavedComments.release(_stmt);
        }
    }

    @Override
    public Single<List<Comment>> getTicketSavedComments(final int ticketId) {
        // Returns every comment of the ticket, including those set inactive by setCommentDeleted.
        // There is no ORDER BY, so row order is whatever SQLite yields.
        final String _sql = "SELECT * FROM comments WHERE ticketId = ?";
        // One bind slot is reserved. The ticket id is bound here, when the method is called, not
        // when the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ticketId);
        // The Callable runs on each subscription, so each subscriber sees the table as it is at
        // that moment. The Single emits once and does not react to later writes.
        return RxRoom.createSingle(new Callable<List<Comment>>() {
            @Override
            public List<Comment> call() throws Exception {
                // The cursor is closed in the finally block even if mapping a row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws here, before any row is read.
                    final int _cursorIndexOfCommentParts = CursorUtil.getColumnIndexOrThrow(_cursor, "commentParts");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                    final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                    final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "isInit");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
                    final int _cursorIndexOfDtaCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaCreate");
                    final int _cursorIndexOfSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting");
                    final int _cursorIndexOfFileModels = CursorUtil.getColumnIndexOrThrow(_cursor, "fileModels");
                    final int _cursorIndexOfMarkedSections = CursorUtil.getColumnIndexOrThrow(_cursor, "markedSections");
                    final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
                    // Sized to the row count. With no matching rows the loop never runs and an
                    // empty list is emitted.
                    final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Comment _item;
                        _item = new Comment();
                        final String _tmp;
                        // Nullable text columns are checked with isNull first, so SQL NULL reaches
                        // the setter or converter as a Java null.
                        if (_cursor.isNull(_cursorIndexOfCommentParts)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCommentParts);
                        }
                        _item.setCommentParts(DataTypeConverter.fromStringToCommentPartList(_tmp));
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpTicketId;
                        _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
                        _item.setTicketId(_tmpTicketId);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final int _tmpDepth;
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        _item.setDepth(_tmpDepth);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        _item.setText(_tmpText);
                        final int _tmpAuthorId;
                        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
                        _item.setAuthorId(_tmpAuthorId);
                        final String _tmpAuthorName;
                        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                            _tmpAuthorName = null;
                        } else {
                            _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                        }
                        _item.setAuthorName(_tmpAuthorName);
                        final String _tmpAuthorAvatar;
                        if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                            _tmpAuthorAvatar = null;
                        } else {
                            _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                        }
                        _item.setAuthorAvatar(_tmpAuthorAvatar);
                        final boolean _tmpIsInit;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInit);
                        // Any non-zero value counts as true. For example, the 1 written by bind
                        // reads back as true and the 0 reads back as false.
                        _tmpIsInit = _tmp_1 != 0;
                        _item.setInit(_tmpIsInit);
                        final boolean _tmpIsRead;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
                        _tmpIsRead = _tmp_2 != 0;
                        _item.setRead(_tmpIsRead);
                        final boolean _tmpIsActive;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_3 != 0;
                        _item.setActive(_tmpIsActive);
                        final boolean _tmpIsEdited;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
                        _tmpIsEdited = _tmp_4 != 0;
                        _item.setEdited(_tmpIsEdited);
                        final Long _tmp_5;
                        // A NULL dtaCreate becomes a null Long and is passed to fromTimestamp as
                        // is; any other value is read as a long.
                        if (_cursor.isNull(_cursorIndexOfDtaCreate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDtaCreate);
                        }
                        _item.setDtaCreate(DataTypeConverter.fromTimestamp(_tmp_5));
                        final int _tmpSorting;
                        _tmpSorting = _cursor.getInt(_cursorIndexOfSorting);
                        _item.setSorting(_tmpSorting);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfFileModels)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfFileModels);
                        }
                        // Each list column is turned back into objects by the converter paired
                        // with the one used in bind.
                        _item.setFileModels(DataTypeConverter.fromStringToFilesList(_tmp_6));
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfMarkedSections)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfMarkedSections);
                        }
                        _item.setMarkedSections(DataTypeConverter.getStringsListFromString(_tmp_7));
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfSeenBy)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfSeenBy);
                        }
                        _item.setSeenBy(DataTypeConverter.fromStringToCommentSeenByUserModelList(_tmp_8));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released only when this Callable is finalized. It therefore
                // stays bound and is reused for every subscription to the returned Single.
                _statement.release();
            }
        });
    }

    // Returns an empty list, so no converter instance has to be registered for this DAO. Every
    // DataTypeConverter call here is made through the class itself.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
