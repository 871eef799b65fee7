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
import com.quaratia.android.app.model.UnreadMessagesCount;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnreadMessagesCountDao_Impl implements UnreadMessagesCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnreadMessagesCount> __insertionAdapterOfUnreadMessagesCount;

  private final SharedSQLiteStatement __preparedStmtOfClearCompanyUnreadMessagesCount;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUnreadMessagesCount;

  public UnreadMessagesCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnreadMessagesCount = new EntityInsertionAdapter<UnreadMessagesCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unread_messages_count` (`idChannel`,`count`,`type`,`isMute`,`isHideInChatsList`,`messageModel`,`companyId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnreadMessagesCount value) {
        stmt.bindLong(1, value.getIdChannel());
        stmt.bindLong(2, value.getCount());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        final int _tmp;
        _tmp = value.isMute() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHideInChatsList() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = DataTypeConverter.getStringFromMessageModel(value.getMessageModel());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        stmt.bindLong(7, value.getCompanyId());
      }
    };
    this.__preparedStmtOfClearCompanyUnreadMessagesCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unread_messages_count WHERE companyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveUnreadMessagesCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unread_messages_count WHERE idChannel = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUnreadMessagesCount(final List<UnreadMessagesCount> unreadMessagesCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnreadMessagesCount.insert(unreadMessagesCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearCompanyUnreadMessagesCount(final int companyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCompanyUnreadMessagesCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCompanyUnreadMessagesCount.release(_stmt);
    }
  }

  @Override
  public void removeUnreadMessagesCount(final int channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUnreadMessagesCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUnreadMessagesCount.release(_stmt);
    }
  }

  @Override
  public Single<List<UnreadMessagesCount>> getUnreadMessagesCount(final int companyId) {
    final String _sql = "SELECT * FROM unread_messages_count WHERE companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    return RxRoom.createSingle(new Callable<List<UnreadMessagesCount>>() {
      @Override
      public List<UnreadMessagesCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "idChannel");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsMute = CursorUtil.getColumnIndexOrThrow(_cursor, "isMute");
          final int _cursorIndexOfIsHideInChatsList = CursorUtil.getColumnIndexOrThrow(_cursor, "isHideInChatsList");
          final int _cursorIndexOfMessageModel = CursorUtil.getColumnIndexOrThrow(_cursor, "messageModel");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final List<UnreadMessagesCount> _result = new ArrayList<UnreadMessagesCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnreadMessagesCount _item;
            _item = new UnreadMessagesCount();
            final int _tmpIdChannel;
            _tmpIdChannel = _cursor.getInt(_cursorIndexOfIdChannel);
            _item.setIdChannel(_tmpIdChannel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final boolean _tmpIsMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMute);
            _tmpIsMute = _tmp != 0;
            _item.setMute(_tmpIsMute);
            final boolean _tmpIsHideInChatsList;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHideInChatsList);
            _tmpIsHideInChatsList = _tmp_1 != 0;
            _item.setHideInChatsList(_tmpIsHideInChatsList);
            final MessageModel _tmpMessageModel;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMessageModel)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMessageModel);
            }
            _tmpMessageModel = DataTypeConverter.getMessageModelFromString(_tmp_2);
            _item.setMessageModel(_tmpMessageModel);
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            _result.add(_item);
          }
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
