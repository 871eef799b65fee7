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

import com.quaratia.android.app.model.TodoList;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TodoListDao_Impl implements TodoListDao {
  // Database that every statement and query here runs against; it also supplies the transaction
  // calls wrapped around each write.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TodoList> __insertionAdapterOfTodoList;

  // Compiled once and lent out through acquire/release, so two concurrent callers of
  // deleteTodoListById never bind the same statement object.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTodoListById;

  // Pooled the same way as the by-id delete, but for the unconditional DELETE, which has no
  // arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTodoLists;

  public TodoListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodoList = new EntityInsertionAdapter<TodoList>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders in the same order as the column list, which bind() fills by index 1
        // to 11, so adding or reordering a column means changing both together. OR REPLACE removes
        // any row that conflicts on a key before inserting, so inserting an existing id overwrites
        // that row instead of failing.
        return "INSERT OR REPLACE INTO `todo_lists` (`id`,`name`,`appWidgetId`,`isAddButtonText`,`addButtonAlpha`,`showTopPanel`,`isBackgroundColorWhite`,`backgroundAlpha`,`fontSize`,`syncStatus`,`isChecked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoList value) {
        stmt.bindLong(1, value.getId());
        // Name is the only column bound as possibly null: a null name is stored as SQL NULL, and
        // the readers turn it back into null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getAppWidgetId());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0; the readers treat any
        // nonzero value as true.
        _tmp = value.isAddButtonText() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Alpha, font size and sync status ints are widened to long and stored unchanged.
        stmt.bindLong(5, value.getAddButtonAlpha());
        final int _tmp_1;
        _tmp_1 = value.isShowTopPanel() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBackgroundColorWhite() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getBackgroundAlpha());
        stmt.bindLong(9, value.getFontSize());
        stmt.bindLong(10, value.getSyncStatus());
        final int _tmp_3;
        _tmp_3 = value.isChecked() ? 1 : 0;
        // isChecked fills the last placeholder, 11, which matches the last column in the SQL
        // above.
        stmt.bindLong(11, _tmp_3);
      }
    };
    this.__preparedStmtOfDeleteTodoListById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM todo_lists WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTodoLists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM todo_lists";
        return _query;
      }
    };
  }

  @Override
  public void insertTodoList(final TodoList todoList) {
    // Throws if this is called from inside a transaction begun through Room's suspending API.
    __db.assertNotSuspendingTransaction();
    // Even a single-row insert runs in a transaction, so a failure leaves nothing half-written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodoList.insert(todoList);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTodoLists(final List<TodoList> todoLists) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in within one transaction, so if any row fails none of them are kept. An empty
      // list inserts nothing and still commits.
      __insertionAdapterOfTodoList.insert(todoLists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodoListById(final int todoListId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, or a fresh one if another caller holds it; the release in the
    // finally block returns it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodoListById.acquire();
    int _argIndex = 1;
    // Bound before the transaction starts. An id with no matching row deletes nothing and raises
    // no error.
    _stmt.bindLong(_argIndex, todoListId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTodoListById.release(_stmt);
    }
  }

  @Override
  public void deleteAllTodoLists() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; one statement removes every row inside a transaction, and an empty table is
    // not an error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTodoLists.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Inside the finally block, so the statement goes back to the pool whether or not the delete
      // succeeded.
      __preparedStmtOfDeleteAllTodoLists.release(_stmt);
    }
  }

  @Override
  public Single<List<TodoList>> getTodoLists() {
    // Unfiltered read of the whole table. With no ORDER BY, rows come back in whatever order
    // SQLite returns them.
    final String _sql = "SELECT * FROM todo_lists";
    // The second argument is the number of ? placeholders, 0 here. The statement comes from a
    // shared pool and is handed back in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No database work happens here; the Callable runs only when the Single is subscribed, and
    // again for each later subscription.
    return RxRoom.createSingle(new Callable<List<TodoList>>() {
      @Override
      public List<TodoList> call() throws Exception {
        // Runs the bound query directly: false skips copying the cursor into memory, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * fixes no column order, so each column's index is looked up by name once,
          // before the loop. A missing column throws instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
          final int _cursorIndexOfIsAddButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddButtonText");
          final int _cursorIndexOfAddButtonAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "addButtonAlpha");
          final int _cursorIndexOfShowTopPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "showTopPanel");
          final int _cursorIndexOfIsBackgroundColorWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColorWhite");
          final int _cursorIndexOfBackgroundAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundAlpha");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          // Presized to the row count; a table with no rows yields an empty list, never null.
          final List<TodoList> _result = new ArrayList<TodoList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoList _item;
            _item = new TodoList();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            // A NULL name is kept as null rather than being read as a string.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpAppWidgetId;
            _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
            _item.setAppWidgetId(_tmpAppWidgetId);
            final boolean _tmpIsAddButtonText;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAddButtonText);
            // Reverses the 1/0 encoding from bind(): only 0 reads as false, so a stored 2 would
            // still read as true.
            _tmpIsAddButtonText = _tmp != 0;
            _item.setAddButtonText(_tmpIsAddButtonText);
            final int _tmpAddButtonAlpha;
            _tmpAddButtonAlpha = _cursor.getInt(_cursorIndexOfAddButtonAlpha);
            _item.setAddButtonAlpha(_tmpAddButtonAlpha);
            final boolean _tmpShowTopPanel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowTopPanel);
            _tmpShowTopPanel = _tmp_1 != 0;
            _item.setShowTopPanel(_tmpShowTopPanel);
            final boolean _tmpIsBackgroundColorWhite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBackgroundColorWhite);
            _tmpIsBackgroundColorWhite = _tmp_2 != 0;
            _item.setBackgroundColorWhite(_tmpIsBackgroundColorWhite);
            final int _tmpBackgroundAlpha;
            _tmpBackgroundAlpha = _cursor.getInt(_cursorIndexOfBackgroundAlpha);
            _item.setBackgroundAlpha(_tmpBackgroundAlpha);
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            _item.setFontSize(_tmpFontSize);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _item.setChecked(_tmpIsChecked);
            _result.add(_item);
          }
          // A new list on every call, so callers may change it without touching other results.
          return _result;
        } finally {
          // Closed in the finally block, so the cursor is freed even if a column lookup or setter
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is garbage-collected, not at
        // the end of call(), because re-subscribing to the same Single runs call() again with the
        // same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TodoList>> getTodoListById(final int todoListId) {
    // Filters on id. The result is still a list, which is empty when no row has this id.
    final String _sql = "SELECT * FROM todo_lists WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound now, when the Single is built, so a later subscription still queries the id
    // passed here.
    _statement.bindLong(_argIndex, todoListId);
    return RxRoom.createSingle(new Callable<List<TodoList>>() {
      @Override
      public List<TodoList> call() throws Exception {
        // Same query-and-map steps as getTodoLists, applied only to the rows that match the bound
        // id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are again resolved by name, since SELECT * fixes no order.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
          final int _cursorIndexOfIsAddButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddButtonText");
          final int _cursorIndexOfAddButtonAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "addButtonAlpha");
          final int _cursorIndexOfShowTopPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "showTopPanel");
          final int _cursorIndexOfIsBackgroundColorWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColorWhite");
          final int _cursorIndexOfBackgroundAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundAlpha");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final List<TodoList> _result = new ArrayList<TodoList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoList _item;
            _item = new TodoList();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            // A NULL name stays null, as in the full-table read.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpAppWidgetId;
            _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
            _item.setAppWidgetId(_tmpAppWidgetId);
            final boolean _tmpIsAddButtonText;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAddButtonText);
            // The same nonzero-means-true decoding as in getTodoLists.
            _tmpIsAddButtonText = _tmp != 0;
            _item.setAddButtonText(_tmpIsAddButtonText);
            final int _tmpAddButtonAlpha;
            _tmpAddButtonAlpha = _cursor.getInt(_cursorIndexOfAddButtonAlpha);
            _item.setAddButtonAlpha(_tmpAddButtonAlpha);
            final boolean _tmpShowTopPanel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowTopPanel);
            _tmpShowTopPanel = _tmp_1 != 0;
            _item.setShowTopPanel(_tmpShowTopPanel);
            final boolean _tmpIsBackgroundColorWhite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBackgroundColorWhite);
            _tmpIsBackgroundColorWhite = _tmp_2 != 0;
            _item.setBackgroundColorWhite(_tmpIsBackgroundColorWhite);
            final int _tmpBackgroundAlpha;
            _tmpBackgroundAlpha = _cursor.getInt(_cursorIndexOfBackgroundAlpha);
            _item.setBackgroundAlpha(_tmpBackgroundAlpha);
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            _item.setFontSize(_tmpFontSize);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _item.setChecked(_tmpIsChecked);
            _result.add(_item);
          }
          // Empty when nothing matched the id; callers must check the size rather than expect
          // exactly one row.
          return _result;
        } finally {
          // Freed whether the mapping finishes or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Held until collection for the same re-subscription reason as in getTodoLists.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TodoList>> getTodoListByWidgetId(final int appWidgetId) {
    // Every row whose appWidgetId equals the argument is returned; none gives an empty list.
    final String _sql = "SELECT * FROM todo_lists WHERE appWidgetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound when the Single is built, like the other filtered reads.
    _statement.bindLong(_argIndex, appWidgetId);
    return RxRoom.createSingle(new Callable<List<TodoList>>() {
      @Override
      public List<TodoList> call() throws Exception {
        // Same cursor walk as the other readers, limited to rows with this widget id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
          final int _cursorIndexOfIsAddButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddButtonText");
          final int _cursorIndexOfAddButtonAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "addButtonAlpha");
          final int _cursorIndexOfShowTopPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "showTopPanel");
          final int _cursorIndexOfIsBackgroundColorWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColorWhite");
          final int _cursorIndexOfBackgroundAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundAlpha");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          // Sized to the matching rows; may be zero.
          final List<TodoList> _result = new ArrayList<TodoList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoList _item;
            _item = new TodoList();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpAppWidgetId;
            _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
            _item.setAppWidgetId(_tmpAppWidgetId);
            final boolean _tmpIsAddButtonText;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAddButtonText);
            _tmpIsAddButtonText = _tmp != 0;
            _item.setAddButtonText(_tmpIsAddButtonText);
            final int _tmpAddButtonAlpha;
            _tmpAddButtonAlpha = _cursor.getInt(_cursorIndexOfAddButtonAlpha);
            _item.setAddButtonAlpha(_tmpAddButtonAlpha);
            final boolean _tmpShowTopPanel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowTopPanel);
            _tmpShowTopPanel = _tmp_1 != 0;
            _item.setShowTopPanel(_tmpShowTopPanel);
            final boolean _tmpIsBackgroundColorWhite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBackgroundColorWhite);
            _tmpIsBackgroundColorWhite = _tmp_2 != 0;
            _item.setBackgroundColorWhite(_tmpIsBackgroundColorWhite);
            final int _tmpBackgroundAlpha;
            _tmpBackgroundAlpha = _cursor.getInt(_cursorIndexOfBackgroundAlpha);
            _item.setBackgroundAlpha(_tmpBackgroundAlpha);
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            _item.setFontSize(_tmpFontSize);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _item.setChecked(_tmpIsChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Freed whether the loop finishes or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on collection, not after call(), so re-subscribing stays valid.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TodoList>> getNotThisStatusTodoListByWidgetId(final int appWidgetId, final int syncStatus) {
    // Rows for one widget whose syncStatus differs from the argument. With appWidgetId 7 and
    // syncStatus 2, rows (7, 0) and (7, 3) are returned, while (7, 2) and (5, 0) are not.
    final String _sql = "SELECT * FROM todo_lists WHERE appWidgetId = ? AND syncStatus != ?";
    // Two placeholders, filled in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appWidgetId);
    _argIndex = 2;
    // Indexes follow the ? order in the SQL, widget id first and status second; swapping them
    // would filter on the wrong columns without any error.
    _statement.bindLong(_argIndex, syncStatus);
    return RxRoom.createSingle(new Callable<List<TodoList>>() {
      @Override
      public List<TodoList> call() throws Exception {
        // Runs the two-condition query and maps rows exactly as the other readers do.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
          final int _cursorIndexOfIsAddButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddButtonText");
          final int _cursorIndexOfAddButtonAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "addButtonAlpha");
          final int _cursorIndexOfShowTopPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "showTopPanel");
          final int _cursorIndexOfIsBackgroundColorWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColorWhite");
          final int _cursorIndexOfBackgroundAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundAlpha");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          // Empty when the widget has no rows or every row has the excluded status.
          final List<TodoList> _result = new ArrayList<TodoList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoList _item;
            _item = new TodoList();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpAppWidgetId;
            _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
            _item.setAppWidgetId(_tmpAppWidgetId);
            final boolean _tmpIsAddButtonText;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAddButtonText);
            _tmpIsAddButtonText = _tmp != 0;
            _item.setAddButtonText(_tmpIsAddButtonText);
            final int _tmpAddButtonAlpha;
            _tmpAddButtonAlpha = _cursor.getInt(_cursorIndexOfAddButtonAlpha);
            _item.setAddButtonAlpha(_tmpAddButtonAlpha);
            final boolean _tmpShowTopPanel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowTopPanel);
            _tmpShowTopPanel = _tmp_1 != 0;
            _item.setShowTopPanel(_tmpShowTopPanel);
            final boolean _tmpIsBackgroundColorWhite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBackgroundColorWhite);
            _tmpIsBackgroundColorWhite = _tmp_2 != 0;
            _item.setBackgroundColorWhite(_tmpIsBackgroundColorWhite);
            final int _tmpBackgroundAlpha;
            _tmpBackgroundAlpha = _cursor.getInt(_cursorIndexOfBackgroundAlpha);
            _item.setBackgroundAlpha(_tmpBackgroundAlpha);
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            _item.setFontSize(_tmpFontSize);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _item.setChecked(_tmpIsChecked);
            // Only rows that passed both conditions reach the list.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in every case, including when a lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released at collection for the same reason as in the other readers.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TodoList>> getOneOfTheseStatusesTodoLists(final int syncStatus1, final int syncStatus2, final int syncStatus3) {
    // An OR of three equality tests, so passing a status twice, as (1, 1, 3), simply matches two
    // statuses, and each matching row still appears only once.
    final String _sql = "SELECT * FROM todo_lists WHERE syncStatus = ? OR syncStatus = ? OR syncStatus = ?";
    // Three placeholders, one for each status argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncStatus1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, syncStatus2);
    _argIndex = 3;
    // Statuses are bound to placeholders 1, 2 and 3 in argument order; since OR does not depend on
    // order, any permutation gives the same rows.
    _statement.bindLong(_argIndex, syncStatus3);
    return RxRoom.createSingle(new Callable<List<TodoList>>() {
      @Override
      public List<TodoList> call() throws Exception {
        // Same cursor walk as the other readers, over rows having any of the three statuses.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "appWidgetId");
          final int _cursorIndexOfIsAddButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddButtonText");
          final int _cursorIndexOfAddButtonAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "addButtonAlpha");
          final int _cursorIndexOfShowTopPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "showTopPanel");
          final int _cursorIndexOfIsBackgroundColorWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColorWhite");
          final int _cursorIndexOfBackgroundAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundAlpha");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          // Empty when no row has any of the three statuses.
          final List<TodoList> _result = new ArrayList<TodoList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TodoList _item;
            _item = new TodoList();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpAppWidgetId;
            _tmpAppWidgetId = _cursor.getInt(_cursorIndexOfAppWidgetId);
            _item.setAppWidgetId(_tmpAppWidgetId);
            final boolean _tmpIsAddButtonText;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAddButtonText);
            _tmpIsAddButtonText = _tmp != 0;
            _item.setAddButtonText(_tmpIsAddButtonText);
            final int _tmpAddButtonAlpha;
            _tmpAddButtonAlpha = _cursor.getInt(_cursorIndexOfAddButtonAlpha);
            _item.setAddButtonAlpha(_tmpAddButtonAlpha);
            final boolean _tmpShowTopPanel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowTopPanel);
            _tmpShowTopPanel = _tmp_1 != 0;
            _item.setShowTopPanel(_tmpShowTopPanel);
            final boolean _tmpIsBackgroundColorWhite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBackgroundColorWhite);
            _tmpIsBackgroundColorWhite = _tmp_2 != 0;
            _item.setBackgroundColorWhite(_tmpIsBackgroundColorWhite);
            final int _tmpBackgroundAlpha;
            _tmpBackgroundAlpha = _cursor.getInt(_cursorIndexOfBackgroundAlpha);
            _item.setBackgroundAlpha(_tmpBackgroundAlpha);
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            _item.setFontSize(_tmpFontSize);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            final boolean _tmpIsChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_3 != 0;
            _item.setChecked(_tmpIsChecked);
            _result.add(_item);
          }
          // Rows of all three statuses come back mixed together in one list, with no grouping by
          // status.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on collection, so re-subscribing can rerun the bound query.
        _statement.release();
      }
    });
  }

  // Reports no type converters, because every column maps to an int, a boolean or a String, all
  // handled inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
