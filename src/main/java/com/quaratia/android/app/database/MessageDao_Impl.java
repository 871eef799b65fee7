/*
 * Stores and reads chat message rows in the SQLite `messages` table through Room, all on the one
 * RoomDatabase given to the constructor. Writes run synchronously, each in its own transaction:
 * inserts go through an insert-or-replace adapter, and deletes through five reusable statements
 * that are acquired, bound, executed and released in that order. Reads bind a query, wrap it in an
 * RxJava Single and turn each cursor row back into a MessageModel. Dates, file, avatar and reply
 * objects pass through DataTypeConverter in both directions, so a value written by the insert
 * adapter is read back by the same pair of converter calls.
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

import com.quaratia.android.app.model.MessageModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * Every adapter, shared statement and query below runs against this database, and every
   * transaction in this class begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole MessageModel rows; because the statement is INSERT OR REPLACE, a row that clashes
   * with an existing row on a key or unique constraint is replaced instead of failing.
   */
  private final EntityInsertionAdapter<MessageModel> __insertionAdapterOfMessageModel;

  /**
   * Deletes the single row with a given localId; the shared statement is compiled once and reused
   * between calls instead of being prepared on every delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocalUnsentMessage;

  /**
   * Deletes rows by the `id` column, which the insert adapter fills from getId().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByRemoteId;

  /**
   * Deletes a channel's rows whose localId is below 1, leaving rows with a positive localId in
   * place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRemoteMessages;

  /**
   * Deletes every row of one channel, whatever its localId or star flag.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelMessages;

  /**
   * Deletes only the starred rows of one channel.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteStarredMessages;

  /**
   * Only builds the adapter and statement objects; each SQL string is supplied through createQuery
   * when Room first needs that statement, so nothing runs against the database here.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageModel = new EntityInsertionAdapter<MessageModel>(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders follow the column list in order, and bind() below fills indices
        // 1 to 16 in that same order, so adding or moving a column means changing both together.
        return "INSERT OR REPLACE INTO `messages` (`localId`,`replyMessageId`,`onlineState`,`sendingState`,`id`,`userId`,`channelId`,`messageDate`,`isRead`,`isStar`,`isEdited`,`messageText`,`messageSnippet`,`messageFile`,`userNameAvatarModel`,`replyMessage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageModel value) {
        // Primitive getters are bound directly, so a field left at 0 is stored as 0 and never as
        // NULL.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getReplyMessageId());
        stmt.bindLong(3, value.getOnlineState());
        stmt.bindLong(4, value.getSendingState());
        stmt.bindLong(5, value.getId());
        stmt.bindLong(6, value.getUserId());
        stmt.bindLong(7, value.getChannelId());
        // The date is stored as the Long that DataTypeConverter.dateToTimestamp returns; when that
        // is null the column gets SQL NULL, which the read path turns back into a null Long before
        // calling fromTimestamp.
        final Long _tmp = DataTypeConverter.dateToTimestamp(value.getMessageDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // isRead is an int and is stored as is, unlike the two boolean flags that follow.
        stmt.bindLong(9, value.getIsRead());
        // Booleans are stored as 1 or 0; the starred queries and deletes match on `isStar = 1`,
        // and reads treat any non-zero value as true.
        final int _tmp_1 = value.isStar() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = value.isEdited() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // A null string goes to bindNull because the Android bindString refuses a null argument;
        // this keeps a missing text as SQL NULL, which the read path maps back to null.
        if (value.getMessageText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessageText());
        }
        if (value.getMessageSnippet() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessageSnippet());
        }
        // The attached file model is saved as one string column produced by the converter, and a
        // null result becomes SQL NULL.
        final String _tmp_3 = DataTypeConverter.getStringFromFileModel(value.getMessageFile());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        // The sender's name and avatar are also stored as one converted string, not as a separate
        // table.
        final String _tmp_4 = DataTypeConverter.getStringFromUserNameAvatarModel(value.getUserNameAvatarModel());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        // The replied-to message is serialized into this row as a string, so it is a copy held
        // inside the row rather than a link to another row in the table.
        final String _tmp_5 = DataTypeConverter.getStringFromMessageModel(value.getReplyMessage());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_5);
        }
      }
    };
    this.__preparedStmtOfDeleteLocalUnsentMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on localId; if no row has that localId the delete removes nothing and raises no
        // error.
        final String _query = "DELETE FROM messages WHERE localId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the `id` column, the value bound from getId() on insert.
        final String _query = "DELETE FROM messages WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRemoteMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `localId < 1` picks rows whose localId is 0 or negative, the exact complement of
        // `localId > 0` in getAllUnsentMessages; for example, rows with localId 0 and -2 are
        // deleted while a row with localId 3 stays.
        final String _query = "DELETE FROM messages WHERE channelId = ? AND localId < 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChannelMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No localId or star filter, so every row of the channel goes, including ones matched by
        // the other deletes.
        final String _query = "DELETE FROM messages WHERE channelId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStarredMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares with 1, the value bind() writes for a true star flag.
        final String _query = "DELETE FROM messages WHERE channelId = ? AND isStar = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertMessage(final MessageModel messageModel) {
    // Room's check that this blocking call is not made while a suspending transaction is in
    // progress; it throws before any work starts.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw, and endTransaction in
    // the finally block then commits; after an exception it rolls back instead.
    __db.beginTransaction();
    try {
      // Binds the model through bind() above and executes the insert-or-replace.
      __insertionAdapterOfMessageModel.insert(messageModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final List<MessageModel> messages) {
    // Same guard and transaction pattern as insertMessage, here covering a whole list.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are written inside one transaction, so either every message is stored or, if one
      // insert throws, none are; an empty list commits nothing, and two entries that clash on a
      // key leave the later one in the table.
      __insertionAdapterOfMessageModel.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocalUnsentMessage(final int messageLocalId) {
    // Same guard as the inserts, run before the shared statement is taken.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the finally block after the
    // transaction ends, so it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocalUnsentMessage.acquire();
    int _argIndex = 1;
    // The int argument is widened to a long for the single placeholder at index 1.
    _stmt.bindLong(_argIndex, messageLocalId);
    // The transaction starts only after binding, so a failure while acquiring or binding leaves no
    // transaction open.
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned but ignored, so callers cannot tell whether any row
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction comes before release, so the statement is only returned once its
      // work is committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteLocalUnsentMessage.release(_stmt);
    }
  }

  @Override
  public void deleteMessageByRemoteId(final int messageRemoteId) {
    // Same acquire, bind, execute and release order as deleteLocalUnsentMessage, but matching on
    // the `id` column.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByRemoteId.acquire();
    int _argIndex = 1;
    // The int messageRemoteId is widened to a long for the placeholder at index 1.
    _stmt.bindLong(_argIndex, messageRemoteId);
    __db.beginTransaction();
    try {
      // Deleting an id that is not present changes nothing and is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageByRemoteId.release(_stmt);
    }
  }

  @Override
  public void deleteRemoteMessages(final int channelId) {
    // Same acquire, bind, execute and release order as the other deletes, with the channel id as
    // the only argument.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRemoteMessages.acquire();
    int _argIndex = 1;
    // The channel id fills the one placeholder; the `localId < 1` part of the query is fixed and
    // takes no argument.
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      // Rows of this channel with a positive localId survive, so they are still returned by
      // getAllUnsentMessages afterwards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRemoteMessages.release(_stmt);
    }
  }

  @Override
  public void deleteChannelMessages(final int channelId) {
    // Same acquire, bind, execute and release order, with no filter beyond the channel.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      // Removes starred rows and rows with a positive localId too, since the query filters only on
      // channelId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannelMessages.release(_stmt);
    }
  }

  @Override
  public void deleteStarredMessages(final int channelId) {
    // Same acquire, bind, execute and release order, limited to rows whose star flag was stored as
    // 1.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStarredMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      // Unstarred rows of the channel are untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStarredMessages.release(_stmt);
    }
  }

  @Override
  public Single<List<MessageModel>> getAllUnsentMessages() {
    // A positive localId is the only test; there is no channel filter and no ORDER BY, so the list
    // may hold several channels in no guaranteed order.
    final String _sql = "SELECT * FROM messages WHERE localId > 0";
    // The second argument is the number of bind arguments, zero here since the query has no
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query does not run here; the Callable runs when the returned Single is subscribed, and
    // its result or exception becomes the Single's success or error.
    return RxRoom.createSingle(new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        // Runs the query on the shared database; false asks for no copy of the cursor and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query instead of once per row;
          // getColumnIndexOrThrow throws if a column is missing, which fails the Single.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessageId");
          final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
          final int _cursorIndexOfSendingState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingState");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSnippet");
          final int _cursorIndexOfMessageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFile");
          final int _cursorIndexOfUserNameAvatarModel = CursorUtil.getColumnIndexOrThrow(_cursor, "userNameAvatarModel");
          final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
          // The list is sized from the row count; with no matching rows the Single succeeds with
          // an empty list, never null.
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageModel _item = new MessageModel();
            final int _tmpLocalId;
            // Integer columns are read without a null check, so a NULL in any of them is read as
            // 0.
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpReplyMessageId;
            _tmpReplyMessageId = _cursor.getInt(_cursorIndexOfReplyMessageId);
            final int _tmpOnlineState;
            _tmpOnlineState = _cursor.getInt(_cursorIndexOfOnlineState);
            final int _tmpSendingState;
            _tmpSendingState = _cursor.getInt(_cursorIndexOfSendingState);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            final Long _tmp;
            // The null check keeps a stored NULL date as a null Long, where getLong would give 0
            // and fromTimestamp would get a real timestamp.
            if (_cursor.isNull(_cursorIndexOfMessageDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMessageDate);
            }
            // The date, file and avatar values are set on the item as soon as they are converted,
            // while the plain fields are held in locals and set together further down.
            _item.setMessageDate(DataTypeConverter.fromTimestamp(_tmp));
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            // Any non-zero value counts as starred, so a stored 2 would also read as true.
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsEdited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_2 != 0;
            final String _tmpMessageText;
            // Text columns go through the same null check so a stored NULL comes back as null
            // rather than as an empty string.
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageSnippet;
            if (_cursor.isNull(_cursorIndexOfMessageSnippet)) {
              _tmpMessageSnippet = null;
            } else {
              _tmpMessageSnippet = _cursor.getString(_cursorIndexOfMessageSnippet);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageFile)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageFile);
            }
            // The converter gets null when the column was NULL and decides what the model field
            // then holds.
            _item.setMessageFile(DataTypeConverter.getFileModelFromString(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUserNameAvatarModel)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfUserNameAvatarModel);
            }
            _item.setUserNameAvatarModel(DataTypeConverter.getUserNameAvatarModelFromString(_tmp_4));
            final MessageModel _tmpReplyMessage;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfReplyMessage);
            }
            // The reply is rebuilt from the string that getStringFromMessageModel wrote on insert.
            _tmpReplyMessage = DataTypeConverter.getMessageModelFromString(_tmp_5);
            // The locals collected above are copied onto the item here, after the converted values
            // were already set.
            _item.setLocalId(_tmpLocalId);
            _item.setReplyMessageId(_tmpReplyMessageId);
            _item.setOnlineState(_tmpOnlineState);
            _item.setSendingState(_tmpSendingState);
            _item.setId(_tmpId);
            _item.setUserId(_tmpUserId);
            _item.setChannelId(_tmpChannelId);
            _item.setIsRead(_tmpIsRead);
            _item.setStar(_tmpIsStar);
            _item.setEdited(_tmpIsEdited);
            _item.setMessageText(_tmpMessageText);
            _item.setMessageSnippet(_tmpMessageSnippet);
            _item.setReplyMessage(_tmpReplyMessage);
            // Rows are added in cursor order, which for this query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws, and an exception still
          // reaches the subscriber as the Single's error.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is finalized, not after each call, so
      // the bound statement stays usable for every later subscription to the same Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<MessageModel>> getChannelAllMessages(final int channelId) {
    // Ascending by stored timestamp gives oldest first; SQLite sorts NULL before all values in
    // ascending order, so rows without a date come first.
    final String _sql = "SELECT * FROM messages WHERE channelId = ? ORDER BY messageDate ASC";
    // One bind argument, filled with the channel id just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The channel id is bound when this method is called, so each subscription to the returned
    // Single reuses that same value.
    _statement.bindLong(_argIndex, channelId);
    return RxRoom.createSingle(new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        // Same cursor-to-model mapping as getAllUnsentMessages, so a column change has to be made
        // in each of the four query methods.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessageId");
          final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
          final int _cursorIndexOfSendingState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingState");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSnippet");
          final int _cursorIndexOfMessageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFile");
          final int _cursorIndexOfUserNameAvatarModel = CursorUtil.getColumnIndexOrThrow(_cursor, "userNameAvatarModel");
          final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
          // Sized from the row count; a channel with no rows gives an empty list.
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageModel _item = new MessageModel();
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpReplyMessageId;
            _tmpReplyMessageId = _cursor.getInt(_cursorIndexOfReplyMessageId);
            final int _tmpOnlineState;
            _tmpOnlineState = _cursor.getInt(_cursorIndexOfOnlineState);
            final int _tmpSendingState;
            _tmpSendingState = _cursor.getInt(_cursorIndexOfSendingState);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfMessageDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMessageDate);
            }
            _item.setMessageDate(DataTypeConverter.fromTimestamp(_tmp));
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsEdited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_2 != 0;
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageSnippet;
            if (_cursor.isNull(_cursorIndexOfMessageSnippet)) {
              _tmpMessageSnippet = null;
            } else {
              _tmpMessageSnippet = _cursor.getString(_cursorIndexOfMessageSnippet);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageFile)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageFile);
            }
            _item.setMessageFile(DataTypeConverter.getFileModelFromString(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUserNameAvatarModel)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfUserNameAvatarModel);
            }
            _item.setUserNameAvatarModel(DataTypeConverter.getUserNameAvatarModelFromString(_tmp_4));
            final MessageModel _tmpReplyMessage;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfReplyMessage);
            }
            _tmpReplyMessage = DataTypeConverter.getMessageModelFromString(_tmp_5);
            _item.setLocalId(_tmpLocalId);
            _item.setReplyMessageId(_tmpReplyMessageId);
            _item.setOnlineState(_tmpOnlineState);
            _item.setSendingState(_tmpSendingState);
            _item.setId(_tmpId);
            _item.setUserId(_tmpUserId);
            _item.setChannelId(_tmpChannelId);
            _item.setIsRead(_tmpIsRead);
            _item.setStar(_tmpIsStar);
            _item.setEdited(_tmpIsEdited);
            _item.setMessageText(_tmpMessageText);
            _item.setMessageSnippet(_tmpMessageSnippet);
            _item.setReplyMessage(_tmpReplyMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even if a converter throws part way through the rows.
          _cursor.close();
        }
      }

      // Releases the pooled query once the Callable is garbage-collected, as in the other reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<MessageModel>> getChannelLastServerMessage(final int channelId) {
    // Takes rows of the channel whose localId is below 1, newest date first, and keeps one; the
    // result is a list of zero or one element, empty when the channel has no such row. SQLite
    // sorts NULL last in descending order, so a dated row wins over an undated one.
    final String _sql = "SELECT * FROM messages WHERE channelId = ? AND localId < 1 ORDER BY messageDate DESC LIMIT 1";
    // One bind argument, the channel id; LIMIT 1 is part of the fixed SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The channel id is bound now and reused by every subscription to the Single.
    _statement.bindLong(_argIndex, channelId);
    return RxRoom.createSingle(new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        // Same mapping loop as the other reads; with LIMIT 1 it runs at most once.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessageId");
          final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
          final int _cursorIndexOfSendingState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingState");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSnippet");
          final int _cursorIndexOfMessageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFile");
          final int _cursorIndexOfUserNameAvatarModel = CursorUtil.getColumnIndexOrThrow(_cursor, "userNameAvatarModel");
          final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
          // Capacity is at most one here because of LIMIT 1.
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageModel _item = new MessageModel();
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpReplyMessageId;
            _tmpReplyMessageId = _cursor.getInt(_cursorIndexOfReplyMessageId);
            final int _tmpOnlineState;
            _tmpOnlineState = _cursor.getInt(_cursorIndexOfOnlineState);
            final int _tmpSendingState;
            _tmpSendingState = _cursor.getInt(_cursorIndexOfSendingState);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfMessageDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMessageDate);
            }
            _item.setMessageDate(DataTypeConverter.fromTimestamp(_tmp));
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsEdited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_2 != 0;
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageSnippet;
            if (_cursor.isNull(_cursorIndexOfMessageSnippet)) {
              _tmpMessageSnippet = null;
            } else {
              _tmpMessageSnippet = _cursor.getString(_cursorIndexOfMessageSnippet);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageFile)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageFile);
            }
            _item.setMessageFile(DataTypeConverter.getFileModelFromString(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUserNameAvatarModel)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfUserNameAvatarModel);
            }
            _item.setUserNameAvatarModel(DataTypeConverter.getUserNameAvatarModelFromString(_tmp_4));
            final MessageModel _tmpReplyMessage;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfReplyMessage);
            }
            _tmpReplyMessage = DataTypeConverter.getMessageModelFromString(_tmp_5);
            _item.setLocalId(_tmpLocalId);
            _item.setReplyMessageId(_tmpReplyMessageId);
            _item.setOnlineState(_tmpOnlineState);
            _item.setSendingState(_tmpSendingState);
            _item.setId(_tmpId);
            _item.setUserId(_tmpUserId);
            _item.setChannelId(_tmpChannelId);
            _item.setIsRead(_tmpIsRead);
            _item.setStar(_tmpIsStar);
            _item.setEdited(_tmpIsEdited);
            _item.setMessageText(_tmpMessageText);
            _item.setMessageSnippet(_tmpMessageSnippet);
            _item.setReplyMessage(_tmpReplyMessage);
            _result.add(_item);
          }
          // Callers must check for an empty list rather than null when the channel has no matching
          // row.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release of the pooled query as in the other reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<MessageModel>> getChannelStarredMessages(final int channelId) {
    // Matches rows whose star flag was stored as 1, oldest first, with undated rows first as in
    // getChannelAllMessages.
    final String _sql = "SELECT * FROM messages WHERE channelId = ? AND isStar = 1 ORDER BY messageDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The channel id is the only bound value; the star test is fixed in the SQL.
    _statement.bindLong(_argIndex, channelId);
    return RxRoom.createSingle(new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        // Same mapping loop, so every returned item reads back with the star flag true.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessageId");
          final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
          final int _cursorIndexOfSendingState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingState");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "isStar");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSnippet");
          final int _cursorIndexOfMessageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFile");
          final int _cursorIndexOfUserNameAvatarModel = CursorUtil.getColumnIndexOrThrow(_cursor, "userNameAvatarModel");
          final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
          // A channel with no starred rows gives an empty list.
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageModel _item = new MessageModel();
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpReplyMessageId;
            _tmpReplyMessageId = _cursor.getInt(_cursorIndexOfReplyMessageId);
            final int _tmpOnlineState;
            _tmpOnlineState = _cursor.getInt(_cursorIndexOfOnlineState);
            final int _tmpSendingState;
            _tmpSendingState = _cursor.getInt(_cursorIndexOfSendingState);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfMessageDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMessageDate);
            }
            _item.setMessageDate(DataTypeConverter.fromTimestamp(_tmp));
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            final boolean _tmpIsStar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStar);
            _tmpIsStar = _tmp_1 != 0;
            final boolean _tmpIsEdited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_2 != 0;
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageSnippet;
            if (_cursor.isNull(_cursorIndexOfMessageSnippet)) {
              _tmpMessageSnippet = null;
            } else {
              _tmpMessageSnippet = _cursor.getString(_cursorIndexOfMessageSnippet);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageFile)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageFile);
            }
            _item.setMessageFile(DataTypeConverter.getFileModelFromString(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUserNameAvatarModel)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfUserNameAvatarModel);
            }
            _item.setUserNameAvatarModel(DataTypeConverter.getUserNameAvatarModelFromString(_tmp_4));
            final MessageModel _tmpReplyMessage;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfReplyMessage);
            }
            _tmpReplyMessage = DataTypeConverter.getMessageModelFromString(_tmp_5);
            _item.setLocalId(_tmpLocalId);
            _item.setReplyMessageId(_tmpReplyMessageId);
            _item.setOnlineState(_tmpOnlineState);
            _item.setSendingState(_tmpSendingState);
            _item.setId(_tmpId);
            _item.setUserId(_tmpUserId);
            _item.setChannelId(_tmpChannelId);
            _item.setIsRead(_tmpIsRead);
            _item.setStar(_tmpIsStar);
            _item.setEdited(_tmpIsEdited);
            _item.setMessageText(_tmpMessageText);
            _item.setMessageSnippet(_tmpMessageSnippet);
            _item.setReplyMessage(_tmpReplyMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when mapping fails, so the error reaches the subscriber without leaving
          // the cursor open.
          _cursor.close();
        }
      }

      // Same deferred release as the other reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, so this DAO declares no converter classes to Room; DataTypeConverter is
   * called directly by static methods above instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
