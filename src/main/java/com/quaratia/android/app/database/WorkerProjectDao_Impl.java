/*
 * Implements WorkerProjectDao on a Room database for the worker_projects table, whose only mapped
 * column is id. Writes run synchronously on the caller's thread inside a transaction. Inserts
 * share one INSERT OR REPLACE adapter, and the delete reuses one pooled statement. Reads build and
 * bind their query as soon as the method is called, then return an RxJava Single whose callable
 * runs that query when subscribed and maps each row to a new WorkerProject. Each query object goes
 * back to Room's pool when its callable is finalized.
 */
package com.quaratia.android.app.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaratia.android.app.model.WorkerProject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkerProjectDao_Impl implements WorkerProjectDao {
  // Every statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // The adapter binds only getId() into the single placeholder. Because of OR REPLACE, a project
  // whose id collides with a unique key already stored replaces that row instead of failing.
  private final EntityInsertionAdapter<WorkerProject> __insertionAdapterOfWorkerProject;

  // Pooled DELETE statement shared by every call. Each acquire must be paired with a release so
  // the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProjects;

  public WorkerProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkerProject = new EntityInsertionAdapter<WorkerProject>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `worker_projects` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkerProject value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllProjects = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM worker_projects";
        return _query;
      }
    };
  }

  @Override
  public void insertProjects(final List<WorkerProject> projects) {
    // Refuses to run this blocking write inside a coroutine transaction. It then wraps the whole
    // list in one transaction, so an exception part way through skips setTransactionSuccessful and
    // endTransaction rolls back every row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkerProject.insert(projects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProject(final WorkerProject project) {
    // Same guard and transaction as insertProjects, applied to a single row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkerProject.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProjects() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally only after endTransaction, so the
    // statement returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProjects.acquire();
    __db.beginTransaction();
    try {
      // The DELETE has no WHERE clause, so it removes every row. The affected-row count it returns
      // is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProjects.release(_stmt);
    }
  }

  @Override
  public Single<List<WorkerProject>> getProjects() {
    final String _sql = "SELECT * FROM worker_projects";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<WorkerProject>>() {
      @Override
      public List<WorkerProject> call() throws Exception {
        // Runs on whatever scheduler the Single is subscribed on. The cursor is closed in finally
        // even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is pre-sized to the row count. An empty table gives an empty list, not an
          // error.
          final List<WorkerProject> _result = new ArrayList<WorkerProject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkerProject _item;
            _item = new WorkerProject();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query only when the callable is garbage-collected, not after each
        // subscription, so subscribing to the same Single again reuses the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<WorkerProject>> getProjects(final List<Integer> projectsIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM worker_projects WHERE id IN (");
    final int _inputSize = projectsIds.size();
    // Appends one comma-separated placeholder per id. For example, a list of 3 ids gives "IN
    // (?,?,?)" and an argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : projectsIds) {
      // A null entry binds SQL NULL, which IN never matches, so it adds no rows to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // The Integer is unboxed and widened to long for binding.
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<WorkerProject>>() {
      @Override
      public List<WorkerProject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<WorkerProject> _result = new ArrayList<WorkerProject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkerProject _item;
            _item = new WorkerProject();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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

  @Override
  public Single<WorkerProject> getProject(final int projectId) {
    final String _sql = "SELECT * FROM worker_projects WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    return RxRoom.createSingle(new Callable<WorkerProject>() {
      @Override
      public WorkerProject call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final WorkerProject _result;
          // Only the first row is read. Any further row with the same id is ignored.
          if(_cursor.moveToFirst()) {
            _result = new WorkerProject();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          if(_result == null) {
            // An empty result becomes an error on the Single instead of a null value, since a
            // Single cannot emit null.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
    // No type converters are needed, because the only column is a plain int.
    return Collections.emptyList();
  }
}
