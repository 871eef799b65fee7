/*
 * Room's concrete implementation of AppWidgetDatabase supplies the open helper that creates the
 * two tables, an invalidation tracker watching them, table clearing and lazily created DAOs. On
 * open, the delegate stores the database and starts invalidation tracking, then forwards to
 * registered callbacks. The identity hash written to room_master_table when tables are created is
 * also handed to RoomOpenHelper, which checks it against the stored one on later opens.
 */
package com.quaratia.android.app.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  // volatile so the double-checked locking in the DAO getters publishes a fully built DAO.
  private volatile TodoListDao _todoListDao;

  private volatile TodoTaskDao _todoTaskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only name and text are nullable; every other column is NOT NULL, and both tables key on
        // id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `todo_lists` (`id` INTEGER NOT NULL, `name` TEXT, `appWidgetId` INTEGER NOT NULL, `isAddButtonText` INTEGER NOT NULL, `addButtonAlpha` INTEGER NOT NULL, `showTopPanel` INTEGER NOT NULL, `isBackgroundColorWhite` INTEGER NOT NULL, `backgroundAlpha` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `syncStatus` INTEGER NOT NULL, `isChecked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `todo_tasks` (`id` INTEGER NOT NULL, `listId` INTEGER NOT NULL, `text` TEXT, `isDone` INTEGER NOT NULL, `syncStatus` INTEGER NOT NULL, `isCheckedForAMoment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '880a103a6fed2ea93b86dfd7f8b1be2a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After both tables are dropped, each callback is told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `todo_lists`");
        _db.execSQL("DROP TABLE IF EXISTS `todo_tasks`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so those
        // callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "880a103a6fed2ea93b86dfd7f8b1be2a", "9d7c0ff0a3e821eb9444a60e07c17146");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are watched, so observers of either one are told of changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "todo_lists","todo_tasks");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting, checkpointing and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so neither table is emptied without the other.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `todo_lists`");
      _db.execSQL("DELETE FROM `todo_tasks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs; VACUUM follows only outside any
      // enclosing transaction, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the type converters it needs.
    _typeConvertersMap.put(TodoListDao.class, TodoListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TodoTaskDao.class, TodoTaskDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TodoListDao todoListDao() {
    // The unlocked fast path returns an existing DAO, and the second check inside
    // synchronized(this) stops two threads from creating two.
    if (_todoListDao != null) {
      return _todoListDao;
    } else {
      synchronized(this) {
        if(_todoListDao == null) {
          _todoListDao = new TodoListDao_Impl(this);
        }
        return _todoListDao;
      }
    }
  }

  @Override
  public TodoTaskDao todoTaskDao() {
    if (_todoTaskDao != null) {
      return _todoTaskDao;
    } else {
      synchronized(this) {
        if(_todoTaskDao == null) {
          _todoTaskDao = new TodoTaskDao_Impl(this);
        }
        return _todoTaskDao;
      }
    }
  }
}
