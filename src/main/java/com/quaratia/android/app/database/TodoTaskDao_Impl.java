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

import com.quaratia.android.app.model.TodoTask;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TodoTaskDao_Impl implements TodoTaskDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TodoTask> __insertionAdapterOfTodoTask;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTodoTaskById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTodoListAllTodoTasks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotDoneTodoTasks;

  public TodoTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodoTask = new EntityInsertionAdapter<TodoTask>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `todo_tasks` (`id`,`listId`,`text`,`isDone`,`syncStatus`,`isCheckedForAMoment`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoTask value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getListId());
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        final int _tmp;
        _tmp = value.isDone() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSyncStatus());
        final int _tmp_1;
        _tmp_1 = value.isCheckedForAMoment() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteTodoTaskById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM todo_tasks WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTodoListAllTodoTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM todo_tasks WHERE listId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotDoneTodoTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM todo_tasks WHERE listId = ? AND isDone = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertTodoTask(final TodoTask todoTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodoTask.insert(todoTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTodoTasks(final List<TodoTask> todoTasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodoTask.insert(todoTasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodoTaskById(final int todoTaskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodoTaskById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, todoTaskId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTodoTaskById.release(_stmt);
    }
  }

  @Override
  public void deleteTodoListAllTodoTasks(final int todoListId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodoListAllTodoTasks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, todoListId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTodoListAllTodoTasks.release(_stmt);
    }
  }

  @Override
  public void deleteNotDoneTodoTasks(final int todoListId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotDoneTodoTasks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, todoListId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotDoneTodoTasks.release(_stmt);
    }
  }

  @Override
  public Single<List<TodoTask>> getNotDoneTodoTasks(final int todoListId) {
    final String _sql = "SELECT * FROM todo_tasks WHERE listId = ? AND isDone = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, todoListId);
    return RxRoom.createSingle(new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "listId");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsCheckedForAMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckedForAMoment");
          final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoTask _item;
            _item = new TodoTask();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpListId;
            _tmpListId = _cursor.getInt(_cursorIndexOfListId);
            _item.setListId(_tmpListId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final boolean _tmpIsDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp != 0;
            _item.setDone(_tmpIsDone);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsCheckedForAMoment;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckedForAMoment);
            _tmpIsCheckedForAMoment = _tmp_1 != 0;
            _item.setCheckedForAMoment(_tmpIsCheckedForAMoment);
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
  public Single<List<TodoTask>> getNotTheseStatusesNotDoneTodoTasks(final int todoListId, final int syncStatus1, final int syncStatus2) {
    final String _sql = "SELECT * FROM todo_tasks WHERE listId = ? AND isDone = 0 AND syncStatus != ? AND syncStatus != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, todoListId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, syncStatus1);
    _argIndex = 3;
    _statement.bindLong(_argIndex, syncStatus2);
    return RxRoom.createSingle(new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "listId");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsCheckedForAMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckedForAMoment");
          final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoTask _item;
            _item = new TodoTask();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpListId;
            _tmpListId = _cursor.getInt(_cursorIndexOfListId);
            _item.setListId(_tmpListId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final boolean _tmpIsDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp != 0;
            _item.setDone(_tmpIsDone);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsCheckedForAMoment;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckedForAMoment);
            _tmpIsCheckedForAMoment = _tmp_1 != 0;
            _item.setCheckedForAMoment(_tmpIsCheckedForAMoment);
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
  public Single<List<TodoTask>> getOneOfTheseStatusesTodoTasks(final int syncStatus1, final int syncStatus2, final int syncStatus3) {
    final String _sql = "SELECT * FROM todo_tasks WHERE syncStatus = ? OR syncStatus = ? OR syncStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncStatus1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, syncStatus2);
    _argIndex = 3;
    _statement.bindLong(_argIndex, syncStatus3);
    return RxRoom.createSingle(new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "listId");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsCheckedForAMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckedForAMoment");
          final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoTask _item;
            _item = new TodoTask();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpListId;
            _tmpListId = _cursor.getInt(_cursorIndexOfListId);
            _item.setListId(_tmpListId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final boolean _tmpIsDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDone);
            _tmpIsDone = _tmp != 0;
            _item.setDone(_tmpIsDone);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsCheckedForAMoment;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckedForAMoment);
            _tmpIsCheckedForAMoment = _tmp_1 != 0;
            _item.setCheckedForAMoment(_tmpIsCheckedForAMoment);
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
