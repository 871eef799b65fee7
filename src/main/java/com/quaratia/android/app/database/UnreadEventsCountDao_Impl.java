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

import com.quaratia.android.app.model.UnreadEventsCount;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnreadEventsCountDao_Impl implements UnreadEventsCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnreadEventsCount> __insertionAdapterOfUnreadEventsCount;

  private final SharedSQLiteStatement __preparedStmtOfClearUnreadEventsCount;

  public UnreadEventsCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnreadEventsCount = new EntityInsertionAdapter<UnreadEventsCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unread_events_count` (`companyId`,`idProject`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnreadEventsCount value) {
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getIdProject());
        if (value.getCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCount());
        }
      }
    };
    this.__preparedStmtOfClearUnreadEventsCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unread_events_count";
        return _query;
      }
    };
  }

  @Override
  public void insertUnreadEventsCount(final List<UnreadEventsCount> unreadEventsCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnreadEventsCount.insert(unreadEventsCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearUnreadEventsCount() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnreadEventsCount.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnreadEventsCount.release(_stmt);
    }
  }

  @Override
  public Single<List<UnreadEventsCount>> getUnreadEventsCount() {
    final String _sql = "SELECT * FROM unread_events_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<UnreadEventsCount>>() {
      @Override
      public List<UnreadEventsCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final List<UnreadEventsCount> _result = new ArrayList<UnreadEventsCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnreadEventsCount _item;
            _item = new UnreadEventsCount();
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final int _tmpIdProject;
            _tmpIdProject = _cursor.getInt(_cursorIndexOfIdProject);
            _item.setIdProject(_tmpIdProject);
            final String _tmpCount;
            if (_cursor.isNull(_cursorIndexOfCount)) {
              _tmpCount = null;
            } else {
              _tmpCount = _cursor.getString(_cursorIndexOfCount);
            }
            _item.setCount(_tmpCount);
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
