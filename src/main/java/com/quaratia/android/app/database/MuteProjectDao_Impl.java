/*
 * Implements MuteProjectDao over a RoomDatabase. The constructor prepares an INSERT OR REPLACE
 * adapter and three shared statements for update, clear and single-project delete. Each write
 * binds its arguments, runs one statement in its own transaction and releases the statement. The
 * two reads bind a pooled query and return a Single that maps each cursor row of projectId,
 * projectName and muteMillis to a MuteProjectModel.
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

import com.quaratia.android.app.model.MuteProjectModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MuteProjectDao_Impl implements MuteProjectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MuteProjectModel> __insertionAdapterOfMuteProjectModel;

  // Shared statements are handed out through acquire, which is why each use is paired with a
  // release in finally.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMuteProject;

  private final SharedSQLiteStatement __preparedStmtOfClearMuteProjects;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMuteProject;

  public MuteProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMuteProjectModel = new EntityInsertionAdapter<MuteProjectModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 3 are projectId, projectName and muteMillis, the order bind follows.
        return "INSERT OR REPLACE INTO `mute_project` (`projectId`,`projectName`,`muteMillis`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MuteProjectModel value) {
        stmt.bindLong(1, value.getProjectId());
        // A null projectName is stored as NULL; projectId and muteMillis are primitives and always
        // bound.
        if (value.getProjectName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectName());
        }
        stmt.bindLong(3, value.getMuteMillis());
      }
    };
    this.__preparedStmtOfUpdateMuteProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // muteMillis comes first in this SQL, so it takes index 1 and projectId takes index 2, the
        // reverse of the method's parameter order.
        final String _query = "UPDATE mute_project SET muteMillis = ? WHERE projectId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMuteProjects = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mute_project";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMuteProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mute_project WHERE projectId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMuteProject(final MuteProjectModel muteProject) {
    // Runs the single insert in a transaction; REPLACE overwrites a clashing row instead of
    // throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMuteProjectModel.insert(muteProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMuteProject(final int projectId, final long muteMillis) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMuteProject.acquire();
    int _argIndex = 1;
    // Index 1 is muteMillis and index 2 is projectId to match the SQL, not the parameter list;
    // swapping them would update the wrong row or none.
    _stmt.bindLong(_argIndex, muteMillis);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, projectId);
    __db.beginTransaction();
    try {
      // The count of updated rows is ignored, so updating a projectId that has no row succeeds
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMuteProject.release(_stmt);
    }
  }

  @Override
  public void clearMuteProjects() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMuteProjects.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMuteProjects.release(_stmt);
    }
  }

  @Override
  public void removeMuteProject(final int projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMuteProject.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, projectId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is free again even when the delete fails.
      __preparedStmtOfRemoveMuteProject.release(_stmt);
    }
  }

  @Override
  public Single<List<MuteProjectModel>> getMuteProjects(final long currentMillis) {
    // Strict greater-than: with currentMillis 5000, a row at muteMillis 5000 is excluded and one
    // at 5001 is included.
    final String _sql = "SELECT * FROM mute_project WHERE muteMillis > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentMillis);
    // The query runs on each subscription and emits a list, which is empty when no row passes the
    // filter.
    return RxRoom.createSingle(new Callable<List<MuteProjectModel>>() {
      @Override
      public List<MuteProjectModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfMuteMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "muteMillis");
          final List<MuteProjectModel> _result = new ArrayList<MuteProjectModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MuteProjectModel _item = new MuteProjectModel();
            _item.setProjectId(_cursor.getInt(_cursorIndexOfProjectId));
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            // muteMillis is read with getLong to keep the full 64-bit value written by bindLong.
            _item.setMuteMillis(_cursor.getLong(_cursorIndexOfMuteMillis));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<MuteProjectModel>> getMuteByProjectId(final long currentMillis, final int projectId) {
    final String _sql = "SELECT * FROM mute_project WHERE muteMillis > ? AND projectId = ?";
    // Two placeholders, currentMillis at 1 and projectId at 2, in SQL order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentMillis);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projectId);
    return RxRoom.createSingle(new Callable<List<MuteProjectModel>>() {
      @Override
      public List<MuteProjectModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfMuteMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "muteMillis");
          // Every matching row is collected, so the caller gets a list rather than a single model.
          final List<MuteProjectModel> _result = new ArrayList<MuteProjectModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MuteProjectModel _item = new MuteProjectModel();
            _item.setProjectId(_cursor.getInt(_cursorIndexOfProjectId));
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            _item.setMuteMillis(_cursor.getLong(_cursorIndexOfMuteMillis));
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

  // Empty because this DAO uses no type converters, so Room needs no converter objects for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
