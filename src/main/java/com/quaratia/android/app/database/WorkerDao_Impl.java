/*
 * Implements WorkerDao on a Room database by mapping WorkerModel objects to and from rows of the
 * workers table. All writes use a single insertion adapter that binds nineteen columns, and each
 * write runs inside its own transaction. A shared delete statement removes rows by their isActive
 * flag. The reads bind their arguments when called, then return an RxJava Single that walks the
 * cursor once subscribed. Dates, integer lists, projects and worker projects go through
 * DataTypeConverter or WorkerModel.WorkerProjectsConverter in both directions, and booleans are
 * stored as 1 or 0.
 */
package com.quaratia.android.app.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.model.Project;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class WorkerDao_Impl implements WorkerDao {
  /**
   * The database that every statement, query and transaction in this class runs against; the
   * constructor receives it and all methods share it.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insertWorkers and insertWorker, so both follow the same column order and the same
   * conflict rule.
   */
  private final EntityInsertionAdapter<WorkerModel> __insertionAdapterOfWorkerModel;

  /**
   * Acquired on each deleteAllWorkers call and released when the call ends, so one compiled DELETE
   * can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWorkers;

  /**
   * Only builds the insert adapter and the delete statement for the given database; no SQL runs
   * until a DAO method is called.
   */
  public WorkerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkerModel = new EntityInsertionAdapter<WorkerModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets placeholder indexes 1 to 19, which bind must match. With OR
        // REPLACE, a row that collides with an existing one on a unique key replaces it instead of
        // failing, so inserting the same worker twice leaves one row with the later values.
        return "INSERT OR REPLACE INTO `workers` (`spentSecAllTime`,`dtaDeactivate`,`tasksVisibility`,`workerProjects`,`projectsIds`,`isSharedFromMe`,`isForeign`,`id`,`companyId`,`role`,`name`,`avatarUrl`,`createDate`,`activityDate`,`timerActivityDate`,`isActive`,`timezoneOffset`,`projects`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkerModel value) {
        stmt.bindLong(1, value.getSpentSecAllTime());
        final Long _tmp;
        // DataTypeConverter turns the Date into a Long timestamp; when the result is null the
        // column gets NULL instead of a number.
        _tmp = DataTypeConverter.dateToTimestamp(value.getDtaDeactivate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.getTasksVisibility());
        final String _tmp_1;
        // Worker projects are serialized by WorkerModel's own converter, and the read path parses
        // them back with its toList, so both sides must agree on the format.
        _tmp_1 = WorkerModel.WorkerProjectsConverter.toString(value.getWorkerProjects());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        // The integer list of project ids is stored as one string, and the reads rebuild it with
        // getIntegersListFromString.
        _tmp_2 = DataTypeConverter.getStringFromIntegersList(value.getProjectsIds());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final int _tmp_3;
        // Booleans are written as 1 for true and 0 for false; the reads treat any nonzero value as
        // true.
        _tmp_3 = value.isSharedFromMe() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isForeign() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        // id and companyId come from primitive getters, so they can never bind NULL.
        stmt.bindLong(8, value.getId());
        stmt.bindLong(9, value.getCompanyId());
        if (value.getRole() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRole());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatarUrl());
        }
        final Long _tmp_5;
        _tmp_5 = DataTypeConverter.dateToTimestamp(value.getCreateDate());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = DataTypeConverter.dateToTimestamp(value.getActivityDate());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = DataTypeConverter.dateToTimestamp(value.getTimerActivityDate());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.isActive() ? 1 : 0;
        stmt.bindLong(16, _tmp_8);
        stmt.bindLong(17, value.getTimezoneOffset());
        final String _tmp_9;
        // The projects list is stored as a single string, and the reads restore it with
        // getProjectsFromString.
        _tmp_9 = DataTypeConverter.getStringFromProjects(value.getProjects());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getEmail());
        }
      }
    };
    this.__preparedStmtOfDeleteAllWorkers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one placeholder receives 1 or 0 from the boolean argument, so only rows with that
        // isActive value are deleted. For example, passing false removes inactive workers and
        // keeps active ones.
        final String _query = "DELETE FROM workers WHERE isActive = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertWorkers(final List<WorkerModel> workers) {
    // Room's guard that stops this blocking method from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the whole list atomic: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already inserted from that list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkerModel.insert(workers);
      // Reached only when every insert succeeded, which is what lets endTransaction commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure; it commits if the transaction was marked successful and
      // rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void insertWorker(final WorkerModel worker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkerModel.insert(worker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllWorkers(final boolean active) {
    __db.assertNotSuspendingTransaction();
    // Gets the shared statement, and it stays in use until release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWorkers.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = active ? 1 : 0;
    // Index 1 is the only placeholder; it is bound before the transaction opens.
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned, and deleting zero rows is not treated as an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the statement is returned for
      // reuse even if the delete throws.
      __preparedStmtOfDeleteAllWorkers.release(_stmt);
    }
  }

  @Override
  public Single<List<WorkerModel>> getWorkers(final boolean active) {
    final String _sql = "SELECT * FROM workers WHERE isActive = ?";
    // Reserves one argument slot, which matches the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = active ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The Single runs this callable when subscribed and emits the finished list, or an error if
    // the query or a conversion throws.
    return RxRoom.createSingle(new Callable<List<WorkerModel>>() {
      @Override
      public List<WorkerModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. If the schema
          // lacks a column, getColumnIndexOrThrow fails the query instead of reading a wrong one.
          final int _cursorIndexOfSpentSecAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spentSecAllTime");
          final int _cursorIndexOfDtaDeactivate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaDeactivate");
          final int _cursorIndexOfTasksVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksVisibility");
          final int _cursorIndexOfWorkerProjects = CursorUtil.getColumnIndexOrThrow(_cursor, "workerProjects");
          final int _cursorIndexOfProjectsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "projectsIds");
          final int _cursorIndexOfIsSharedFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "isSharedFromMe");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeign");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activityDate");
          final int _cursorIndexOfTimerActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timerActivityDate");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
          final int _cursorIndexOfProjects = CursorUtil.getColumnIndexOrThrow(_cursor, "projects");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          // Sized to the row count; with no matching rows the loop never runs and an empty list is
          // emitted, not an error.
          final List<WorkerModel> _result = new ArrayList<WorkerModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkerModel _item;
            _item = new WorkerModel();
            final int _tmpSpentSecAllTime;
            // Primitive columns are read directly, without a NULL check.
            _tmpSpentSecAllTime = _cursor.getInt(_cursorIndexOfSpentSecAllTime);
            _item.setSpentSecAllTime(_tmpSpentSecAllTime);
            final Date _tmpDtaDeactivate;
            final Long _tmp;
            // Nullable columns are checked with isNull first, so a missing timestamp reaches
            // fromTimestamp as null rather than 0.
            if (_cursor.isNull(_cursorIndexOfDtaDeactivate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDtaDeactivate);
            }
            _tmpDtaDeactivate = DataTypeConverter.fromTimestamp(_tmp);
            _item.setDtaDeactivate(_tmpDtaDeactivate);
            final int _tmpTasksVisibility;
            _tmpTasksVisibility = _cursor.getInt(_cursorIndexOfTasksVisibility);
            _item.setTasksVisibility(_tmpTasksVisibility);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWorkerProjects)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWorkerProjects);
            }
            // Uses the same converter as bind, so what was written as a string comes back as a
            // list.
            _item.setWorkerProjects(WorkerModel.WorkerProjectsConverter.toList(_tmp_1));
            final ArrayList<Integer> _tmpProjectsIds;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfProjectsIds)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfProjectsIds);
            }
            _tmpProjectsIds = DataTypeConverter.getIntegersListFromString(_tmp_2);
            _item.setProjectsIds(_tmpProjectsIds);
            final boolean _tmpIsSharedFromMe;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSharedFromMe);
            // Any nonzero integer becomes true: a stored 1 gives true and a stored 0 gives false.
            _tmpIsSharedFromMe = _tmp_3 != 0;
            _item.setSharedFromMe(_tmpIsSharedFromMe);
            final boolean _tmpIsForeign;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_4 != 0;
            _item.setForeign(_tmpIsForeign);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            _item.setAvatarUrl(_tmpAvatarUrl);
            final Date _tmpCreateDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreateDate);
            }
            _tmpCreateDate = DataTypeConverter.fromTimestamp(_tmp_5);
            _item.setCreateDate(_tmpCreateDate);
            final Date _tmpActivityDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfActivityDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfActivityDate);
            }
            _tmpActivityDate = DataTypeConverter.fromTimestamp(_tmp_6);
            _item.setActivityDate(_tmpActivityDate);
            final Date _tmpTimerActivityDate;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTimerActivityDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfTimerActivityDate);
            }
            _tmpTimerActivityDate = DataTypeConverter.fromTimestamp(_tmp_7);
            _item.setTimerActivityDate(_tmpTimerActivityDate);
            final boolean _tmpIsActive;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_8 != 0;
            _item.setActive(_tmpIsActive);
            final int _tmpTimezoneOffset;
            _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
            _item.setTimezoneOffset(_tmpTimezoneOffset);
            final List<Project> _tmpProjects;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfProjects)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfProjects);
            }
            // The projects string is turned back into a list of Project objects.
            _tmpProjects = DataTypeConverter.getProjectsFromString(_tmp_9);
            _item.setProjects(_tmpProjects);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor even when a conversion throws, so no cursor is left open after an
          // error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is returned to Room only when this callable is finalized, not after
        // call, so subscribing again reruns the same bound query.
        _statement.release();
      }
    });
  }

  @Override
  public Single<WorkerModel> getWorker(final int workerId) {
    final String _sql = "SELECT * FROM workers WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long at the single placeholder.
    _statement.bindLong(_argIndex, workerId);
    return RxRoom.createSingle(new Callable<WorkerModel>() {
      @Override
      public WorkerModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSpentSecAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spentSecAllTime");
          final int _cursorIndexOfDtaDeactivate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaDeactivate");
          final int _cursorIndexOfTasksVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksVisibility");
          final int _cursorIndexOfWorkerProjects = CursorUtil.getColumnIndexOrThrow(_cursor, "workerProjects");
          final int _cursorIndexOfProjectsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "projectsIds");
          final int _cursorIndexOfIsSharedFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "isSharedFromMe");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeign");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activityDate");
          final int _cursorIndexOfTimerActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timerActivityDate");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
          final int _cursorIndexOfProjects = CursorUtil.getColumnIndexOrThrow(_cursor, "projects");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final WorkerModel _result;
          // Only the first row is mapped, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            _result = new WorkerModel();
            final int _tmpSpentSecAllTime;
            _tmpSpentSecAllTime = _cursor.getInt(_cursorIndexOfSpentSecAllTime);
            _result.setSpentSecAllTime(_tmpSpentSecAllTime);
            final Date _tmpDtaDeactivate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDtaDeactivate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDtaDeactivate);
            }
            _tmpDtaDeactivate = DataTypeConverter.fromTimestamp(_tmp);
            _result.setDtaDeactivate(_tmpDtaDeactivate);
            final int _tmpTasksVisibility;
            _tmpTasksVisibility = _cursor.getInt(_cursorIndexOfTasksVisibility);
            _result.setTasksVisibility(_tmpTasksVisibility);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWorkerProjects)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWorkerProjects);
            }
            _result.setWorkerProjects(WorkerModel.WorkerProjectsConverter.toList(_tmp_1));
            final ArrayList<Integer> _tmpProjectsIds;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfProjectsIds)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfProjectsIds);
            }
            _tmpProjectsIds = DataTypeConverter.getIntegersListFromString(_tmp_2);
            _result.setProjectsIds(_tmpProjectsIds);
            final boolean _tmpIsSharedFromMe;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSharedFromMe);
            _tmpIsSharedFromMe = _tmp_3 != 0;
            _result.setSharedFromMe(_tmpIsSharedFromMe);
            final boolean _tmpIsForeign;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_4 != 0;
            _result.setForeign(_tmpIsForeign);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _result.setCompanyId(_tmpCompanyId);
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            _result.setRole(_tmpRole);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            _result.setAvatarUrl(_tmpAvatarUrl);
            final Date _tmpCreateDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreateDate);
            }
            _tmpCreateDate = DataTypeConverter.fromTimestamp(_tmp_5);
            _result.setCreateDate(_tmpCreateDate);
            final Date _tmpActivityDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfActivityDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfActivityDate);
            }
            _tmpActivityDate = DataTypeConverter.fromTimestamp(_tmp_6);
            _result.setActivityDate(_tmpActivityDate);
            final Date _tmpTimerActivityDate;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTimerActivityDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfTimerActivityDate);
            }
            _tmpTimerActivityDate = DataTypeConverter.fromTimestamp(_tmp_7);
            _result.setTimerActivityDate(_tmpTimerActivityDate);
            final boolean _tmpIsActive;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_8 != 0;
            _result.setActive(_tmpIsActive);
            final int _tmpTimezoneOffset;
            _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
            _result.setTimezoneOffset(_tmpTimezoneOffset);
            final List<Project> _tmpProjects;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfProjects)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfProjects);
            }
            _tmpProjects = DataTypeConverter.getProjectsFromString(_tmp_9);
            _result.setProjects(_tmpProjects);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _result.setEmail(_tmpEmail);
          } else {
            // Without a row the result stays null, which the next check turns into an error.
            _result = null;
          }
          // A Single cannot emit null, so an empty result makes it fail with
          // EmptyResultSetException, and the message carries the SQL text. Callers must handle
          // this error rather than expect a null worker.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in getWorkers, the bound query stays held until this callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, so no converter instances are requested for this DAO; every converter
   * call above is a static method call.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
