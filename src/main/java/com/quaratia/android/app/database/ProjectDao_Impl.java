/*
 * Stores Project objects as rows of the projects table and reads them back, always filtered by
 * company id. Writes go through one insertion adapter and two reusable delete statements, each run
 * in its own database transaction. The one read builds its query per call and returns it as a
 * Single that does nothing until subscribed. Boolean fields are stored as 1 or 0 and read back
 * with any non-zero value counting as true. Nullable text columns are bound and read as SQL NULL.
 * The user-case delete and the read test the same isArchived, isObserved and isAdded flags, so
 * together they decide which cached projects stay visible.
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

import com.quaratia.android.app.model.Project;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao_Impl implements ProjectDao {
  private final RoomDatabase __db;

  // Writes all fourteen columns of a Project in table order; a row that clashes with an existing
  // key or unique constraint is replaced instead of making the insert fail.
  private final EntityInsertionAdapter<Project> __insertionAdapterOfProject;

  // Compiled once and shared between calls; each use must be bracketed by acquire and release so
  // the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearActiveProjectsUserCase;

  private final SharedSQLiteStatement __preparedStmtOfClearAllProjectsOwnerCase;

  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below, running from 1 for companyId to
        // 14 for isPinned.
        return "INSERT OR REPLACE INTO `projects` (`companyId`,`projectId`,`name`,`uid`,`logoUrl`,`position`,`isActive`,`hasStarred`,`inviteSampleText`,`inviteSecretWord`,`isArchived`,`isObserved`,`isAdded`,`isPinned`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getProjectId());
        // Each nullable text field is bound as SQL NULL when absent, so it reads back as null and
        // not as an empty string.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoUrl());
        }
        stmt.bindLong(6, value.getPosition());
        // isActive is an int and is stored unchanged, unlike the boolean flags, which are turned
        // into 1 or 0.
        stmt.bindLong(7, value.getIsActive());
        final int _tmp;
        // For example, hasStarred true binds 1 and false binds 0.
        _tmp = value.isHasStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getInviteSampleText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInviteSampleText());
        }
        if (value.getInviteSecretWord() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInviteSecretWord());
        }
        final int _tmp_1;
        _tmp_1 = value.isArchived() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isObserved() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isAdded() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPinned() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
      }
    };
    this.__preparedStmtOfClearActiveProjectsUserCase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes a company's archived projects and its observed-but-not-added ones; isObserved=1
        // with isAdded=0 is deleted, while isObserved=1 with isAdded=1 is kept. Pinned state is
        // not tested, so an archived pinned row is deleted here even though the read would return
        // it.
        final String _query = "DELETE FROM projects WHERE companyId = ? AND (isArchived = 1 OR (isObserved = 1 AND isAdded = 0))";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllProjectsOwnerCase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every project of the company, whatever its flags.
        final String _query = "DELETE FROM projects WHERE companyId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertProjects(final List<Project> projects) {
    __db.assertNotSuspendingTransaction();
    // All projects go in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole list. An empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProject.insert(projects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearActiveProjectsUserCase(final int companyId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound to companyId before the transaction starts; the finally block
    // releases it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearActiveProjectsUserCase.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearActiveProjectsUserCase.release(_stmt);
    }
  }

  @Override
  public void clearAllProjectsOwnerCase(final int companyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllProjectsOwnerCase.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllProjectsOwnerCase.release(_stmt);
    }
  }

  @Override
  public Single<List<Project>> getActiveProjectsWithoutAll(final int companyId) {
    // Keeps a company row if it is neither archived nor observed, or is observed and added, or is
    // pinned. For example, archived=1, observed=0, pinned=0 is dropped, but the same row with
    // pinned=1 is kept. Pinned rows come first, then rows by name ascending.
    final String _sql = "SELECT * FROM projects WHERE companyId = ? AND ((isArchived = 0 AND isObserved = 0) OR (isObserved = 1 AND isAdded = 1) OR isPinned = 1) ORDER BY isPinned DESC, name ASC";
    // Built once per call with its single companyId argument; every subscription to the returned
    // Single reruns call against this same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    // The query runs on the subscribing thread only when subscribed; no matching rows yields an
    // empty list, not an error.
    return RxRoom.createSingle(new Callable<List<Project>>() {
      @Override
      public List<Project> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfHasStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "hasStarred");
          final int _cursorIndexOfInviteSampleText = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteSampleText");
          final int _cursorIndexOfInviteSecretWord = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteSecretWord");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfIsObserved = CursorUtil.getColumnIndexOrThrow(_cursor, "isObserved");
          final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdded");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          // Sized to the row count so the list does not grow while rows are added.
          final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Project _item;
            _item = new Project();
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final int _tmpProjectId;
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
            _item.setProjectId(_tmpProjectId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            _item.setLogoUrl(_tmpLogoUrl);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final int _tmpIsActive;
            _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
            _item.setIsActive(_tmpIsActive);
            final boolean _tmpHasStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasStarred);
            // Any non-zero stored value counts as true; a stored 2 would read as true.
            _tmpHasStarred = _tmp != 0;
            _item.setHasStarred(_tmpHasStarred);
            final String _tmpInviteSampleText;
            if (_cursor.isNull(_cursorIndexOfInviteSampleText)) {
              _tmpInviteSampleText = null;
            } else {
              _tmpInviteSampleText = _cursor.getString(_cursorIndexOfInviteSampleText);
            }
            _item.setInviteSampleText(_tmpInviteSampleText);
            final String _tmpInviteSecretWord;
            if (_cursor.isNull(_cursorIndexOfInviteSecretWord)) {
              _tmpInviteSecretWord = null;
            } else {
              _tmpInviteSecretWord = _cursor.getString(_cursorIndexOfInviteSecretWord);
            }
            _item.setInviteSecretWord(_tmpInviteSecretWord);
            final boolean _tmpIsArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_1 != 0;
            _item.setArchived(_tmpIsArchived);
            final boolean _tmpIsObserved;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsObserved);
            _tmpIsObserved = _tmp_2 != 0;
            _item.setObserved(_tmpIsObserved);
            final boolean _tmpIsAdded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAdded);
            _tmpIsAdded = _tmp_3 != 0;
            _item.setAdded(_tmpIsAdded);
            final boolean _tmpIsPinned;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_4 != 0;
            _item.setPinned(_tmpIsPinned);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable is garbage-collected, so it stays usable
        // for repeated subscriptions until then.
        _statement.release();
      }
    });
  }

  // Every column maps directly to int, boolean or String, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
