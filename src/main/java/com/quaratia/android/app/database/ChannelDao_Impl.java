/*
 * Stores and reads chat channel rows in the `channels` table of a Room database through a fixed
 * set of compiled SQL statements. The write methods (bulk upsert, draft update, table wipe) run
 * synchronously on the caller's thread, each inside its own transaction. The two read methods
 * return RxJava Singles whose SQL runs only when subscribed. Every column moves between
 * ChannelModel and SQLite the same way in both directions: strings and nullable objects map to
 * NULL, booleans to 0/1, and dates and nested objects go through DataTypeConverter. Adding a
 * column means updating the INSERT text, the bind indexes and both cursor readers together.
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

import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageDraftModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ChannelDao on one RoomDatabase, so all statements share that database's connection
 * and transaction state.
 */
public final class ChannelDao_Impl implements ChannelDao {
  /**
   * Database whose transactions wrap every write here and which runs the query callables.
   */
  private final RoomDatabase __db;

  /**
   * Reusable upsert for ChannelModel rows; its SQL and binding are defined once in the
   * constructor.
   */
  private final EntityInsertionAdapter<ChannelModel> __insertionAdapterOfChannelModel;

  /**
   * Compiled UPDATE reused across updateChannelDraft calls; every acquire must be paired with a
   * release so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __updateChannelDraftStatement;

  /**
   * Compiled DELETE reused across clearAllChannels calls.
   */
  private final SharedSQLiteStatement __clearAllChannelsStatement;

  /**
   * Builds the three write statements once, up front; only their SQL text and binding logic are
   * supplied here.
   */
  public ChannelDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelModel = new EntityInsertionAdapter<ChannelModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that collides with an existing row on a primary key or
        // unique constraint replaces that row, so re-inserting a known channel acts as an update.
        // The twenty placeholders are filled by bind in the column order listed here.
        return "INSERT OR REPLACE INTO `channels` (`channelName`,`channelImage`,`onlineState`,`hasUnreadMessages`,`id`,`type`,`channelCreationDate`,`projectId`,`partnerId`,`lastMessageReadDate`,`lastMessage`,`participantsIds`,`isStarred`,`isMute`,`muteUntilPeriod`,`isHideInChatsList`,`pinDate`,`messageDraft`,`channelCustomInfo`,`isUnreadManual`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 20 in exactly the order of the column list above; a shifted index
      // would silently write a value into the wrong column. Nullable strings and converter results
      // are bound with bindNull rather than an empty string.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final ChannelModel value) {
        if (value.getChannelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelName());
        }
        if (value.getChannelImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelImage());
        }
        // Primitive int fields cannot be null, so they are bound directly; onlineState is stored
        // as whatever integer code the model holds.
        stmt.bindLong(3, value.getOnlineState());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers treat any
        // non-zero value as true.
        _tmp = value.isHasUnreadMessages() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // id is bound as a long, but the readers convert it back with getInt, so stored ids must
        // fit in an int.
        stmt.bindLong(5, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        // Dates are stored as the Long returned by DataTypeConverter; a null result becomes SQL
        // NULL.
        final Long _tmp_1 = DataTypeConverter.dateToTimestamp(value.getChannelCreationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        stmt.bindLong(8, value.getProjectId());
        stmt.bindLong(9, value.getPartnerId());
        final Long _tmp_2 = DataTypeConverter.dateToTimestamp(value.getLastMessageReadDate());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // Nested objects and the participant list are stored as text produced by DataTypeConverter
        // and parsed back by its matching reader methods in the queries below.
        final String _tmp_3 = DataTypeConverter.getStringFromMessageModel(value.getLastMessage());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final String _tmp_4 = DataTypeConverter.getStringFromIntegersList(value.getParticipantsIds());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isStarred() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isMute() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        // muteUntilPeriod is an int bound as a long and read back with getInt.
        stmt.bindLong(15, value.getMuteUntilPeriod());
        final int _tmp_7;
        _tmp_7 = value.isHideInChatsList() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        // pinDate is stored as the string the model holds, without going through
        // DataTypeConverter.
        if (value.getPinDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPinDate());
        }
        // updateChannelDraft uses the same draft-to-text conversion, so a draft reads back the
        // same way whichever method wrote it.
        final String _tmp_8 = DataTypeConverter.getStringFromMessageDraft(value.getMessageDraft());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        final String _tmp_9 = DataTypeConverter.getStringFromChannelCustomInfo(value.getChannelCustomInfo());
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_9);
        }
        final int _tmp_10;
        _tmp_10 = value.isUnreadManual() ? 1 : 0;
        // Column 20, isUnreadManual, is the last placeholder; the number of binds here must equal
        // the number of ? in createQuery.
        stmt.bindLong(20, _tmp_10);
      }
    };
    this.__updateChannelDraftStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The draft is placeholder 1 and the channel id is placeholder 2; an id with no matching
        // row changes nothing and raises no error.
        final String _query = "UPDATE channels SET messageDraft = ? WHERE id = ?";
        return _query;
      }
    };
    this.__clearAllChannelsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every channel row.
        final String _query = "DELETE FROM channels";
        return _query;
      }
    };
  }

  /**
   * Upserts the whole list in one transaction, so either all rows are written or, if any bind or
   * insert throws, none are.
   */
  @Override
  public void insertChannels(final List<ChannelModel> channels) {
    // Room's guard against running this blocking write inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction groups the per-row inserts so SQLite commits them as one unit rather than
    // one commit per row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelModel.insert(channels);
      // Marked successful only after every row is inserted; endTransaction in finally commits if
      // this ran and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces only the messageDraft column of one channel and leaves its other columns as stored.
   * The draft goes through the converter, and a null result is bound as NULL.
   */
  @Override
  public void updateChannelDraft(final int channelId, final MessageDraftModel messageDraftModel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateChannelDraftStatement.acquire();
    int _argIndex = 1;
    final String _tmp = DataTypeConverter.getStringFromMessageDraft(messageDraftModel);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Both placeholders are bound before the transaction opens; execution then happens inside it,
    // so the update commits atomically.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even on failure, so the shared statement is free for the
      // next call.
      __updateChannelDraftStatement.release(_stmt);
    }
  }

  /**
   * Deletes all channels inside a transaction; on an empty table it succeeds and changes nothing.
   */
  @Override
  public void clearAllChannels() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE is acquired before the try, and it is released in finally only after the
    // transaction has ended.
    final SupportSQLiteStatement _stmt = __clearAllChannelsStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __clearAllChannelsStatement.release(_stmt);
    }
  }

  /**
   * Returns a Single that runs SELECT * on subscription and emits every row as a new ChannelModel,
   * in SQLite's default row order; an empty table yields an empty list.
   */
  @Override
  public Single<List<ChannelModel>> getAllChannels() {
    final String _sql = "SELECT * FROM channels";
    // The query object is taken from Room's pool with zero bind arguments. It is handed back in
    // finalize below, not after each run, so it stays usable if the Single is subscribed more than
    // once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle defers the query to subscription time, so the subscriber's scheduler decides
    // which thread touches the database; each subscription runs call() again.
    return RxRoom.createSingle(new Callable<List<ChannelModel>>() {
      @Override
      public List<ChannelModel> call() throws Exception {
        // The cursor is opened and closed within this one call, so it never escapes to the
        // subscriber.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the reader does not depend
          // on the table's column order; a missing column throws before any row is read.
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channelImage");
          final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
          final int _cursorIndexOfHasUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "hasUnreadMessages");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfChannelCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCreationDate");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfLastMessageReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageReadDate");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfParticipantsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "participantsIds");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfIsMute = CursorUtil.getColumnIndexOrThrow(_cursor, "isMute");
          final int _cursorIndexOfMuteUntilPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "muteUntilPeriod");
          final int _cursorIndexOfIsHideInChatsList = CursorUtil.getColumnIndexOrThrow(_cursor, "isHideInChatsList");
          final int _cursorIndexOfPinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pinDate");
          final int _cursorIndexOfMessageDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDraft");
          final int _cursorIndexOfChannelCustomInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCustomInfo");
          final int _cursorIndexOfIsUnreadManual = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnreadManual");
          // Sized from the row count; zero rows give an empty list, never null.
          final List<ChannelModel> _result = new ArrayList<ChannelModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelModel _item;
            _item = new ChannelModel();
            final String _tmpChannelName;
            // Nullable columns are checked first so that SQL NULL becomes a Java null rather than
            // a string.
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpChannelName = null;
            } else {
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            _item.setChannelName(_tmpChannelName);
            final String _tmpChannelImage;
            if (_cursor.isNull(_cursorIndexOfChannelImage)) {
              _tmpChannelImage = null;
            } else {
              _tmpChannelImage = _cursor.getString(_cursorIndexOfChannelImage);
            }
            _item.setChannelImage(_tmpChannelImage);
            final int _tmpOnlineState;
            _tmpOnlineState = _cursor.getInt(_cursorIndexOfOnlineState);
            _item.setOnlineState(_tmpOnlineState);
            final boolean _tmpHasUnreadMessages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasUnreadMessages);
            // Reverses the 0/1 binding: for example, a stored 1 becomes true and a stored 0
            // becomes false.
            _tmpHasUnreadMessages = _tmp != 0;
            _item.setHasUnreadMessages(_tmpHasUnreadMessages);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannelCreationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfChannelCreationDate);
            }
            // The stored Long, or null, goes back through DataTypeConverter to rebuild the date.
            _item.setChannelCreationDate(DataTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpProjectId;
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
            _item.setProjectId(_tmpProjectId);
            final int _tmpPartnerId;
            _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            _item.setPartnerId(_tmpPartnerId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastMessageReadDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageReadDate);
            }
            _item.setLastMessageReadDate(DataTypeConverter.fromTimestamp(_tmp_2));
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLastMessage);
            }
            // The lastMessage text is rebuilt into a message object by the converter counterpart
            // of the one that wrote it.
            _item.setLastMessage(DataTypeConverter.getMessageModelFromString(_tmp_3));
            final ArrayList<Integer> _tmpParticipantsIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfParticipantsIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfParticipantsIds);
            }
            // The text written by getStringFromIntegersList is parsed back into an ArrayList of
            // participant ids.
            _tmpParticipantsIds = DataTypeConverter.getIntegersListFromString(_tmp_4);
            _item.setParticipantsIds(_tmpParticipantsIds);
            final boolean _tmpIsStarred;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_5 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsMute;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMute);
            _tmpIsMute = _tmp_6 != 0;
            _item.setMute(_tmpIsMute);
            final int _tmpMuteUntilPeriod;
            _tmpMuteUntilPeriod = _cursor.getInt(_cursorIndexOfMuteUntilPeriod);
            _item.setMuteUntilPeriod(_tmpMuteUntilPeriod);
            final boolean _tmpIsHideInChatsList;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsHideInChatsList);
            _tmpIsHideInChatsList = _tmp_7 != 0;
            _item.setHideInChatsList(_tmpIsHideInChatsList);
            final String _tmpPinDate;
            if (_cursor.isNull(_cursorIndexOfPinDate)) {
              _tmpPinDate = null;
            } else {
              _tmpPinDate = _cursor.getString(_cursorIndexOfPinDate);
            }
            _item.setPinDate(_tmpPinDate);
            final MessageDraftModel _tmpMessageDraft;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMessageDraft)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMessageDraft);
            }
            _tmpMessageDraft = DataTypeConverter.getMessageDraftFromString(_tmp_8);
            _item.setMessageDraft(_tmpMessageDraft);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfChannelCustomInfo)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfChannelCustomInfo);
            }
            _item.setChannelCustomInfo(DataTypeConverter.getChannelCustomInfoFromString(_tmp_9));
            final boolean _tmpIsUnreadManual;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsUnreadManual);
            _tmpIsUnreadManual = _tmp_10 != 0;
            _item.setUnreadManual(_tmpIsUnreadManual);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even if a converter throws, so the error reaches the Single without leaving the
          // cursor open.
          _cursor.close();
        }
      }

      // Returns the pooled query object only once the callable is garbage collected, because the
      // Single may run it again until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the same row mapping as getAllChannels, limited to channels whose partnerId equals userId
   * and ordered newest lastMessageReadDate first. SQLite sorts NULL lowest, so channels with no
   * read date come last.
   */
  @Override
  public Single<List<ChannelModel>> getPmChannelWithTheUser(final int userId) {
    final String _sql = "SELECT * FROM channels WHERE partnerId = ? ORDER BY lastMessageReadDate DESC";
    // Takes one bind argument; userId is bound here, before the Single exists, so the same value
    // applies to every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return RxRoom.createSingle(new Callable<List<ChannelModel>>() {
      @Override
      public List<ChannelModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channelImage");
          final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
          final int _cursorIndexOfHasUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "hasUnreadMessages");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfChannelCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCreationDate");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfLastMessageReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageReadDate");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfParticipantsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "participantsIds");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfIsMute = CursorUtil.getColumnIndexOrThrow(_cursor, "isMute");
          final int _cursorIndexOfMuteUntilPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "muteUntilPeriod");
          final int _cursorIndexOfIsHideInChatsList = CursorUtil.getColumnIndexOrThrow(_cursor, "isHideInChatsList");
          final int _cursorIndexOfPinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pinDate");
          final int _cursorIndexOfMessageDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDraft");
          final int _cursorIndexOfChannelCustomInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCustomInfo");
          final int _cursorIndexOfIsUnreadManual = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnreadManual");
          // A user with no matching channel yields an empty list, not an error.
          final List<ChannelModel> _result = new ArrayList<ChannelModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelModel _item;
            _item = new ChannelModel();
            final String _tmpChannelName;
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpChannelName = null;
            } else {
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            _item.setChannelName(_tmpChannelName);
            final String _tmpChannelImage;
            if (_cursor.isNull(_cursorIndexOfChannelImage)) {
              _tmpChannelImage = null;
            } else {
              _tmpChannelImage = _cursor.getString(_cursorIndexOfChannelImage);
            }
            _item.setChannelImage(_tmpChannelImage);
            final int _tmpOnlineState;
            _tmpOnlineState = _cursor.getInt(_cursorIndexOfOnlineState);
            _item.setOnlineState(_tmpOnlineState);
            final boolean _tmpHasUnreadMessages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasUnreadMessages);
            _tmpHasUnreadMessages = _tmp != 0;
            _item.setHasUnreadMessages(_tmpHasUnreadMessages);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannelCreationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfChannelCreationDate);
            }
            _item.setChannelCreationDate(DataTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpProjectId;
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
            _item.setProjectId(_tmpProjectId);
            final int _tmpPartnerId;
            _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            _item.setPartnerId(_tmpPartnerId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastMessageReadDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageReadDate);
            }
            _item.setLastMessageReadDate(DataTypeConverter.fromTimestamp(_tmp_2));
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLastMessage);
            }
            _item.setLastMessage(DataTypeConverter.getMessageModelFromString(_tmp_3));
            final ArrayList<Integer> _tmpParticipantsIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfParticipantsIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfParticipantsIds);
            }
            _tmpParticipantsIds = DataTypeConverter.getIntegersListFromString(_tmp_4);
            _item.setParticipantsIds(_tmpParticipantsIds);
            final boolean _tmpIsStarred;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_5 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsMute;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMute);
            _tmpIsMute = _tmp_6 != 0;
            _item.setMute(_tmpIsMute);
            final int _tmpMuteUntilPeriod;
            _tmpMuteUntilPeriod = _cursor.getInt(_cursorIndexOfMuteUntilPeriod);
            _item.setMuteUntilPeriod(_tmpMuteUntilPeriod);
            final boolean _tmpIsHideInChatsList;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsHideInChatsList);
            _tmpIsHideInChatsList = _tmp_7 != 0;
            _item.setHideInChatsList(_tmpIsHideInChatsList);
            final String _tmpPinDate;
            if (_cursor.isNull(_cursorIndexOfPinDate)) {
              _tmpPinDate = null;
            } else {
              _tmpPinDate = _cursor.getString(_cursorIndexOfPinDate);
            }
            _item.setPinDate(_tmpPinDate);
            final MessageDraftModel _tmpMessageDraft;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMessageDraft)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMessageDraft);
            }
            _tmpMessageDraft = DataTypeConverter.getMessageDraftFromString(_tmp_8);
            _item.setMessageDraft(_tmpMessageDraft);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfChannelCustomInfo)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfChannelCustomInfo);
            }
            _item.setChannelCustomInfo(DataTypeConverter.getChannelCustomInfoFromString(_tmp_9));
            final boolean _tmpIsUnreadManual;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsUnreadManual);
            _tmpIsUnreadManual = _tmp_10 != 0;
            _item.setUnreadManual(_tmpIsUnreadManual);
            _result.add(_item);
          }
          // Rows arrive already in the SQL ORDER BY order, and the loop keeps that order.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list; this class calls DataTypeConverter's static methods directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
