/*
 * Saves, deletes and reads Draft rows in the SQLite table drafts through Room. Writes use one
 * shared INSERT OR REPLACE adapter that maps each Draft field to one of nineteen placeholders,
 * plus three reusable DELETE statements keyed by company, by company and project, or by draft id.
 * The blocking write methods run on the caller's thread inside a Room transaction. deleteDraft
 * wraps the id delete in an RxJava Completable, and the three readers return Singles that run
 * their query only when subscribed. Each reader turns every cursor row back into a Draft, undoing
 * the writer's mapping column by column, including DataTypeConverter for the date and the file
 * list.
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

import com.quaratia.android.app.model.Draft;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DraftDao against the RoomDatabase given to the constructor. Every insert and delete
 * statement is built once here, and each method call only rebinds its arguments.
 */
public final class DraftDao_Impl implements DraftDao {
  /**
   * Database that every method queries and opens transactions on. All statement helpers below are
   * bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and rebinds it for each Draft, so a list insert does not reparse the
   * SQL per row.
   */
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  /**
   * Pooled DELETE keyed by company alone. Each acquire must be matched by a release, which the
   * callers do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCompanyAllDrafts;

  /**
   * Pooled DELETE keyed by company and project. Its acquire and release pairing is the same as the
   * company-only statement's.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCompanyProjectDrafts;

  /**
   * Pooled DELETE keyed by draft id. It is shared by deleteDraftById and deleteDraft, which each
   * acquire and release it around their own transaction.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftById;

  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an inserted row that breaks a key constraint replaces the existing row
        // instead of failing. The nth column in this list fills placeholder n, so any change to
        // the columns must shift every bind index in bind to match.
        return "INSERT OR REPLACE INTO `drafts` (`companyId`,`isSent`,`projectName`,`projectLogo`,`deleteFromServer`,`id`,`idProject`,`idAssignedUser`,`idCategory`,`tag1`,`priorityWeight`,`name`,`isBug`,`isStarred`,`commentSnippet`,`isEmptyText`,`dtaUpdate`,`commentText`,`fileModels`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        // Placeholders are numbered from 1. companyId is bound as a plain number with no null
        // branch.
        stmt.bindLong(1, value.getCompanyId());
        final int _tmp;
        // Booleans are stored as 0 or 1. For example, isSent true binds 1, and the readers turn
        // any non-zero value back into true.
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Android's bindString does not accept null, so each nullable string takes the bindNull
        // branch and is stored as SQL NULL.
        if (value.getProjectName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectName());
        }
        if (value.getProjectLogo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProjectLogo());
        }
        final int _tmp_1;
        _tmp_1 = value.isDeleteFromServer() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // These id columns and priorityWeight are bound straight from their getters with no null
        // handling.
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getIdProject());
        stmt.bindLong(8, value.getIdAssignedUser());
        stmt.bindLong(9, value.getIdCategory());
        if (value.getTag1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTag1());
        }
        stmt.bindLong(11, value.getPriorityWeight());
        if (value.getName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getName());
        }
        // isBug and isStarred keep whatever int the getters return. Unlike the boolean columns,
        // they are not squeezed to 0 or 1, and the readers read them back unchanged.
        stmt.bindLong(13, value.getIsBug());
        stmt.bindLong(14, value.getIsStarred());
        if (value.getCommentSnippet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCommentSnippet());
        }
        final int _tmp_2;
        _tmp_2 = value.isEmptyText() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        // The date goes through DataTypeConverter into a Long. A null result becomes SQL NULL,
        // which the readers turn back into null through fromTimestamp.
        final Long _tmp_3 = DataTypeConverter.dateToTimestamp(value.getDtaUpdate());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        if (value.getCommentText() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCommentText());
        }
        // The file list is stored as one text value made by DataTypeConverter. The readers rebuild
        // it with fromStringToFilesList, so these two conversions must stay in step.
        final String _tmp_4 = DataTypeConverter.fromFileListToString(value.getFileModels());
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
      }
    };
    // Removes every draft of one company, whether or not it is flagged deleteFromServer.
    this.__preparedStmtOfClearCompanyAllDrafts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE companyId = ?";
        return _query;
      }
    };
    // Narrows the delete to one project within one company. Placeholder 1 is the company and
    // placeholder 2 is the project.
    this.__preparedStmtOfClearCompanyProjectDrafts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE companyId = ? AND idProject = ?";
        return _query;
      }
    };
    // Removes at most the rows whose id equals the bound value.
    this.__preparedStmtOfDeleteDraftById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list is written in one transaction, so either every row is committed or none is. If
   * any insert throws, endTransaction runs without setTransactionSuccessful and the batch is
   * rolled back. An empty list commits nothing.
   */
  @Override
  public void insertDrafts(final List<Draft> drafts) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before anything is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraft.insert(drafts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a single Draft in its own transaction, despite the plural parameter name. It follows
   * the same replace-on-conflict rule as the list insert.
   */
  @Override
  public void insertDraft(final Draft drafts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraft.insert(drafts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking delete for one company. The statement is acquired and bound before the transaction
   * opens.
   */
  @Override
  public void clearCompanyAllDrafts(final int companyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCompanyAllDrafts.acquire();
    int _argIndex = 1;
    // The company id fills the only placeholder.
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is handed back, and both steps sit in finally.
      // The pooled statement is therefore returned even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfClearCompanyAllDrafts.release(_stmt);
    }
  }

  /**
   * Blocking delete for one project of one company. Argument order must match the query: company
   * first, then project.
   */
  @Override
  public void clearCompanyProjectDrafts(final int companyId, final int projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCompanyProjectDrafts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, projectId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCompanyProjectDrafts.release(_stmt);
    }
  }

  /**
   * Blocking delete of a single draft by id. It shares its pooled statement with deleteDraft.
   */
  @Override
  public void deleteDraftById(final int draftId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, draftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftById.release(_stmt);
    }
  }

  /**
   * Nothing touches the database until the Completable is subscribed, and the work runs on
   * whatever scheduler the subscriber supplies. An exception from the delete reaches the
   * subscriber as onError. The draftId is captured when the method is called.
   */
  @Override
  public Completable deleteDraft(final int draftId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, draftId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // The Callable must return a value for Void, so it returns null. The finally block still
          // ends the transaction and releases the statement after this return.
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteDraftById.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists one company's drafts, leaving out those flagged deleteFromServer, newest dtaUpdate
   * first. In SQLite, NULL sorts lowest, so drafts with no date come last under DESC.
   */
  @Override
  public Single<List<Draft>> getAllDrafts(final int companyId) {
    final String _sql = "SELECT * FROM drafts WHERE companyId = ? AND deleteFromServer = 0 ORDER BY dtaUpdate DESC";
    // Takes a pooled query sized for one argument and binds it now. The company id is therefore
    // fixed when getAllDrafts is called, not when the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    // RxRoom runs this Callable on each subscription and emits its list. An empty table yields an
    // empty list, not an error.
    return RxRoom.createSingle(new Callable<List<Draft>>() {
      @Override
      public List<Draft> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the order of SELECT * does not
          // matter. A missing column makes the lookup throw before any row is read.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfProjectLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "projectLogo");
          final int _cursorIndexOfDeleteFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFromServer");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfIdAssignedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssignedUser");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "idCategory");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfCommentSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "commentSnippet");
          final int _cursorIndexOfIsEmptyText = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyText");
          final int _cursorIndexOfDtaUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaUpdate");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
          final int _cursorIndexOfFileModels = CursorUtil.getColumnIndexOrThrow(_cursor, "fileModels");
          // Sized to the cursor's row count, so filling the list does not make it grow again.
          final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
          // Builds one new Draft per row and copies every column into it through the setters.
          while(_cursor.moveToNext()) {
            final Draft _item;
            _item = new Draft();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            final boolean _tmpIsSent;
            // Any non-zero value means true. This matches the 0 or 1 the insert adapter writes.
            _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
            _item.setSent(_tmpIsSent);
            final String _tmpProjectName;
            // NULL is checked first so a stored NULL comes back as null, not as a value read from
            // an empty column.
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            final String _tmpProjectLogo;
            if (_cursor.isNull(_cursorIndexOfProjectLogo)) {
              _tmpProjectLogo = null;
            } else {
              _tmpProjectLogo = _cursor.getString(_cursorIndexOfProjectLogo);
            }
            _item.setProjectLogo(_tmpProjectLogo);
            final boolean _tmpDeleteFromServer;
            _tmpDeleteFromServer = _cursor.getInt(_cursorIndexOfDeleteFromServer) != 0;
            _item.setDeleteFromServer(_tmpDeleteFromServer);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            _item.setIdAssignedUser(_cursor.getInt(_cursorIndexOfIdAssignedUser));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            _item.setIsBug(_cursor.getInt(_cursorIndexOfIsBug));
            _item.setIsStarred(_cursor.getInt(_cursorIndexOfIsStarred));
            final String _tmpCommentSnippet;
            if (_cursor.isNull(_cursorIndexOfCommentSnippet)) {
              _tmpCommentSnippet = null;
            } else {
              _tmpCommentSnippet = _cursor.getString(_cursorIndexOfCommentSnippet);
            }
            _item.setCommentSnippet(_tmpCommentSnippet);
            final boolean _tmpIsEmptyText;
            _tmpIsEmptyText = _cursor.getInt(_cursorIndexOfIsEmptyText) != 0;
            _item.setEmptyText(_tmpIsEmptyText);
            // The stored timestamp is read as a Long so NULL survives. DataTypeConverter then
            // turns it back into the date the insert adapter converted.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDtaUpdate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDtaUpdate);
            }
            _item.setDtaUpdate(DataTypeConverter.fromTimestamp(_tmp));
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            _item.setCommentText(_tmpCommentText);
            final String _tmpFileModels;
            if (_cursor.isNull(_cursorIndexOfFileModels)) {
              _tmpFileModels = null;
            } else {
              _tmpFileModels = _cursor.getString(_cursorIndexOfFileModels);
            }
            // The stored text is handed to DataTypeConverter to rebuild the file list. A NULL
            // column passes null to it.
            _item.setFileModels(DataTypeConverter.fromStringToFilesList(_tmpFileModels));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage collected, not after each
      // run. Resubscribing to the same Single therefore reuses the statement and its already bound
      // arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same filter and ordering as getAllDrafts, further limited to one project. Rows are mapped into
   * Draft objects by identical rules.
   */
  @Override
  public Single<List<Draft>> getProjectDrafts(final int companyId, final int projectId) {
    final String _sql = "SELECT * FROM drafts WHERE companyId = ? AND idProject = ? AND deleteFromServer = 0 ORDER BY dtaUpdate DESC";
    // The pool slot is sized for two arguments. Index 1 takes the company and index 2 the project,
    // in the order they appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projectId);
    return RxRoom.createSingle(new Callable<List<Draft>>() {
      @Override
      public List<Draft> call() throws Exception {
        // Runs the two-argument query on each subscription. Every row is then mapped exactly as in
        // getAllDrafts.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfProjectLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "projectLogo");
          final int _cursorIndexOfDeleteFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFromServer");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfIdAssignedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssignedUser");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "idCategory");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfCommentSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "commentSnippet");
          final int _cursorIndexOfIsEmptyText = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyText");
          final int _cursorIndexOfDtaUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaUpdate");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
          final int _cursorIndexOfFileModels = CursorUtil.getColumnIndexOrThrow(_cursor, "fileModels");
          // The list starts sized to the row count, and an empty match returns an empty list.
          final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Draft _item;
            _item = new Draft();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            final boolean _tmpIsSent;
            _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
            _item.setSent(_tmpIsSent);
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            final String _tmpProjectLogo;
            if (_cursor.isNull(_cursorIndexOfProjectLogo)) {
              _tmpProjectLogo = null;
            } else {
              _tmpProjectLogo = _cursor.getString(_cursorIndexOfProjectLogo);
            }
            _item.setProjectLogo(_tmpProjectLogo);
            final boolean _tmpDeleteFromServer;
            _tmpDeleteFromServer = _cursor.getInt(_cursorIndexOfDeleteFromServer) != 0;
            _item.setDeleteFromServer(_tmpDeleteFromServer);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            _item.setIdAssignedUser(_cursor.getInt(_cursorIndexOfIdAssignedUser));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            _item.setIsBug(_cursor.getInt(_cursorIndexOfIsBug));
            _item.setIsStarred(_cursor.getInt(_cursorIndexOfIsStarred));
            final String _tmpCommentSnippet;
            if (_cursor.isNull(_cursorIndexOfCommentSnippet)) {
              _tmpCommentSnippet = null;
            } else {
              _tmpCommentSnippet = _cursor.getString(_cursorIndexOfCommentSnippet);
            }
            _item.setCommentSnippet(_tmpCommentSnippet);
            final boolean _tmpIsEmptyText;
            _tmpIsEmptyText = _cursor.getInt(_cursorIndexOfIsEmptyText) != 0;
            _item.setEmptyText(_tmpIsEmptyText);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDtaUpdate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDtaUpdate);
            }
            // The same timestamp conversion as in getAllDrafts. A NULL dtaUpdate becomes a null
            // date.
            _item.setDtaUpdate(DataTypeConverter.fromTimestamp(_tmp));
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            _item.setCommentText(_tmpCommentText);
            final String _tmpFileModels;
            if (_cursor.isNull(_cursorIndexOfFileModels)) {
              _tmpFileModels = null;
            } else {
              _tmpFileModels = _cursor.getString(_cursorIndexOfFileModels);
            }
            // The file list is rebuilt from text by the same converter the insert adapter used.
            _item.setFileModels(DataTypeConverter.fromStringToFilesList(_tmpFileModels));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getAllDrafts, the statement is returned to the pool only at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists one company's drafts flagged deleteFromServer, which getAllDrafts and getProjectDrafts
   * hide. The query has no ORDER BY, so SQLite guarantees no row order.
   */
  @Override
  public Single<List<Draft>> getToBeDeletedFromServerDraft(final int companyId) {
    // Matching on = 1 finds every true flag written through the insert adapter, since it stores
    // booleans only as 0 or 1.
    final String _sql = "SELECT * FROM drafts WHERE companyId = ? AND deleteFromServer = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    return RxRoom.createSingle(new Callable<List<Draft>>() {
      @Override
      public List<Draft> call() throws Exception {
        // Runs on each subscription. Rows are mapped by the same rules as the other two readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfProjectLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "projectLogo");
          final int _cursorIndexOfDeleteFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFromServer");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfIdAssignedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssignedUser");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "idCategory");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfCommentSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "commentSnippet");
          final int _cursorIndexOfIsEmptyText = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyText");
          final int _cursorIndexOfDtaUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaUpdate");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
          final int _cursorIndexOfFileModels = CursorUtil.getColumnIndexOrThrow(_cursor, "fileModels");
          final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Draft _item;
            _item = new Draft();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            final boolean _tmpIsSent;
            _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
            _item.setSent(_tmpIsSent);
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            final String _tmpProjectLogo;
            if (_cursor.isNull(_cursorIndexOfProjectLogo)) {
              _tmpProjectLogo = null;
            } else {
              _tmpProjectLogo = _cursor.getString(_cursorIndexOfProjectLogo);
            }
            _item.setProjectLogo(_tmpProjectLogo);
            final boolean _tmpDeleteFromServer;
            // The flag is read back as non-zero means true. Every row this query returns carries
            // true here.
            _tmpDeleteFromServer = _cursor.getInt(_cursorIndexOfDeleteFromServer) != 0;
            _item.setDeleteFromServer(_tmpDeleteFromServer);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            _item.setIdAssignedUser(_cursor.getInt(_cursorIndexOfIdAssignedUser));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            _item.setIsBug(_cursor.getInt(_cursorIndexOfIsBug));
            _item.setIsStarred(_cursor.getInt(_cursorIndexOfIsStarred));
            final String _tmpCommentSnippet;
            if (_cursor.isNull(_cursorIndexOfCommentSnippet)) {
              _tmpCommentSnippet = null;
            } else {
              _tmpCommentSnippet = _cursor.getString(_cursorIndexOfCommentSnippet);
            }
            _item.setCommentSnippet(_tmpCommentSnippet);
            final boolean _tmpIsEmptyText;
            _tmpIsEmptyText = _cursor.getInt(_cursorIndexOfIsEmptyText) != 0;
            _item.setEmptyText(_tmpIsEmptyText);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDtaUpdate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDtaUpdate);
            }
            // The timestamp is restored through DataTypeConverter. A NULL dtaUpdate gives a null
            // date.
            _item.setDtaUpdate(DataTypeConverter.fromTimestamp(_tmp));
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            _item.setCommentText(_tmpCommentText);
            final String _tmpFileModels;
            if (_cursor.isNull(_cursorIndexOfFileModels)) {
              _tmpFileModels = null;
            } else {
              _tmpFileModels = _cursor.getString(_cursorIndexOfFileModels);
            }
            // The stored file list text is turned back into the list, or null is passed through
            // when the column is NULL.
            _item.setFileModels(DataTypeConverter.fromStringToFilesList(_tmpFileModels));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at garbage collection, as in the other readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, so no converter instances have to be supplied to build this DAO.
   * DataTypeConverter is only called through static methods here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
