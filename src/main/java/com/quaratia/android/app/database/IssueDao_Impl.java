/*
 * Implements IssueDao on a RoomDatabase by binding SQL against the tickets table by hand. Writes
 * go through one insertion adapter and three shared delete statements. Each write runs in its own
 * transaction, which is committed only when the statement returns normally. Reads bind a pooled
 * RoomSQLiteQuery and wrap the cursor walk in a Single, so the query runs when the Single is
 * subscribed. Each row becomes a TicketModel, and its object-typed fields go through
 * DataTypeConverter when written and when read. Insert positions follow the column list in
 * createQuery, while reads look columns up by name.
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

import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.RecurringModel;
import com.quaratia.android.app.model.ThumbModel;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.WatcherModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IssueDao_Impl implements IssueDao {
  // The database that every statement and transaction in this class runs against; the constructor
  // sets it once.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement together with the field-by-field binding for
  // TicketModel. insertTicket and insertTickets both use it.
  private final EntityInsertionAdapter<TicketModel> __insertionAdapterOfTicketModel;

  // Each delete has one reusable compiled statement. acquire hands it out and release returns it,
  // so later calls can skip compiling it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTicket;

  // Deletes every ticket of one company, whatever its project.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCompanyAllTickets;

  // Narrows the company delete to one project; it binds companyId first, then projectId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCompanyProjectTickets;

  // Only creates the statement holders. No SQL is compiled here, because each createQuery runs
  // only when its statement is first acquired.
  public IssueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketModel = new EntityInsertionAdapter<TicketModel>(__db) {
      @Override
      public String createQuery() {
        // The columns and the 28 placeholders match by position: bind fills placeholder n with the
        // value for the nth column listed here, so adding or moving a column means changing both.
        // OR REPLACE removes a stored row that clashes on a unique key before it inserts, so
        // saving a ticket again overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `tickets` (`companyId`,`id`,`number`,`name`,`description`,`status`,`priorityWeight`,`isBug`,`isStarred`,`isRead`,`projectId`,`project`,`categoryId`,`categoryName`,`authorId`,`authorName`,`assigneeId`,`assigneeName`,`assigneeAvatar`,`dtaCreate`,`dueDate`,`thumb`,`unreadEvents`,`spentSecondsTotal`,`watchers`,`recurringModel`,`recurringNotifyOnClose`,`commentDraft`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketModel value) {
        // Primitive int fields bind directly. Only the String and converted fields below need null
        // checks, because Android's bindString does not accept null.
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getNumber());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        stmt.bindLong(7, value.getPriorityWeight());
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers turn any nonzero value back into true.
        _tmp = value.isBug() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isStarred() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getProjectId());
        final String _tmp_3;
        // The project is stored as the text that projectToString returns. A null result writes SQL
        // NULL, and fromProject turns the text back into a Project on read.
        _tmp_3 = DataTypeConverter.projectToString(value.getProject());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        stmt.bindLong(13, value.getCategoryId());
        if (value.getCategoryName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCategoryName());
        }
        stmt.bindLong(15, value.getAuthorId());
        if (value.getAuthorName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAuthorName());
        }
        stmt.bindLong(17, value.getAssigneeId());
        if (value.getAssigneeName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAssigneeName());
        }
        if (value.getAssigneeAvatar() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAssigneeAvatar());
        }
        final Long _tmp_4;
        // The creation Date is stored as a numeric timestamp, which is the value
        // getTicketsByUnread sorts on. A null from the converter stores NULL.
        _tmp_4 = DataTypeConverter.dateToTimestamp(value.getDtaCreate());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_4);
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDueDate());
        }
        final String _tmp_5;
        _tmp_5 = DataTypeConverter.issueThumbToString(value.getThumb());
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_5);
        }
        stmt.bindLong(23, value.getUnreadEvents());
        stmt.bindLong(24, value.getSpentSecondsTotal());
        final String _tmp_6;
        // The watcher list is written as a single text column through issueWatchers, and
        // fromStringToListWatchers reads it back.
        _tmp_6 = DataTypeConverter.issueWatchers(value.getWatchers());
        if (_tmp_6 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_6);
        }
        final String _tmp_7;
        // getTicketsByUnread filters on this column's text with LIKE '%"is_active":true%'. That
        // filter therefore depends on the exact text that getStringFromRecurringModel writes,
        // including the key name and the spacing.
        _tmp_7 = DataTypeConverter.getStringFromRecurringModel(value.getRecurringModel());
        if (_tmp_7 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_7);
        }
        // This field is already a String on the model, so it is stored without a converter.
        if (value.getRecurringNotifyOnClose() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRecurringNotifyOnClose());
        }
        final String _tmp_8;
        // The comment draft is also stored as converted text, in the last of the 28 positions,
        // which matches the final column in createQuery.
        _tmp_8 = DataTypeConverter.getStringFromCommentDraft(value.getCommentDraft());
        if (_tmp_8 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_8);
        }
      }
    };
    // deleteTicket binds the ticket id to this statement. Deleting an id that is not present
    // changes nothing and raises no error.
    this.__preparedStmtOfDeleteTicket = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tickets WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCompanyAllTickets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tickets WHERE companyId = ?";
        return _query;
      }
    };
    // Placeholder 1 is companyId and placeholder 2 is projectId, which matches the bind order in
    // deleteCompanyProjectTickets.
    this.__preparedStmtOfDeleteCompanyProjectTickets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tickets WHERE companyId = ? AND projectId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTicket(final TicketModel ticket) {
    // Fails at once if called from inside a suspending transaction, before any statement is
    // touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only when insert returns normally. If insert throws,
    // endTransaction in finally rolls the write back and the exception still reaches the caller.
    try {
      __insertionAdapterOfTicketModel.insert(ticket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTickets(final List<TicketModel> tickets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every ticket is written with the same statement inside one transaction, so the batch is
      // all or nothing: a failing row also undoes the rows written before it. An empty list
      // commits without writing anything.
      __insertionAdapterOfTicketModel.insert(tickets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTicket(final int ticketId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It is released in finally, after
    // endTransaction. If it were not released, later calls would each compile a fresh statement
    // instead of reusing this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTicket.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ticketId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is discarded here, so
      // callers cannot tell whether any ticket matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTicket.release(_stmt);
    }
  }

  @Override
  public void deleteCompanyAllTickets(final int companyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompanyAllTickets.acquire();
    int _argIndex = 1;
    // Matches tickets from every project of the company; matching no rows is not an error.
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompanyAllTickets.release(_stmt);
    }
  }

  @Override
  public void deleteCompanyProjectTickets(final int companyId, final int projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompanyProjectTickets.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    // projectId goes to the second placeholder. Swapping the two arguments would still run without
    // error but would delete the rows of a different company and project pair.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, projectId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompanyProjectTickets.release(_stmt);
    }
  }

  @Override
  public Single<List<TicketModel>> getTicketById(final int ticketId) {
    final String _sql = "SELECT * FROM tickets WHERE id = ?";
    // Takes a pooled query object sized for one argument. It is handed back in finalize below, not
    // right after the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ticketId);
    // Nothing is read yet. The callable runs each time the Single is subscribed, and every
    // subscription runs the query again with the same bound id.
    return RxRoom.createSingle(new Callable<List<TicketModel>>() {
      @Override
      public List<TicketModel> call() throws Exception {
        // The cursor is closed in the finally block below, whether the mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // here, so renaming a tickets column means changing these names as well.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfIsBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAssigneeId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeId");
          final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeName");
          final int _cursorIndexOfAssigneeAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeAvatar");
          final int _cursorIndexOfDtaCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaCreate");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfSpentSecondsTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spentSecondsTotal");
          final int _cursorIndexOfWatchers = CursorUtil.getColumnIndexOrThrow(_cursor, "watchers");
          final int _cursorIndexOfRecurringModel = CursorUtil.getColumnIndexOrThrow(_cursor, "recurringModel");
          final int _cursorIndexOfRecurringNotifyOnClose = CursorUtil.getColumnIndexOrThrow(_cursor, "recurringNotifyOnClose");
          final int _cursorIndexOfCommentDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "commentDraft");
          // Presized to the row count; an empty cursor gives an empty list and still counts as
          // success.
          final List<TicketModel> _result = new ArrayList<TicketModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketModel _item;
            // Each row builds a new TicketModel through its no-argument constructor and then its
            // setters, so the model needs a setter for every column read below.
            _item = new TicketModel();
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final String _tmpName;
            // A SQL NULL in a text column stays null and is not turned into an empty string.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final int _tmpPriorityWeight;
            _tmpPriorityWeight = _cursor.getInt(_cursorIndexOfPriorityWeight);
            _item.setPriorityWeight(_tmpPriorityWeight);
            final boolean _tmpIsBug;
            // isBug, isStarred and isRead are read as ints, and any nonzero value, not only 1,
            // becomes true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBug);
            _tmpIsBug = _tmp != 0;
            _item.setBug(_tmpIsBug);
            final boolean _tmpIsStarred;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_1 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_2 != 0;
            _item.setRead(_tmpIsRead);
            final int _tmpProjectId;
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
            _item.setProjectId(_tmpProjectId);
            final Project _tmpProject;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfProject);
            }
            // When the column is NULL, null is passed on to fromProject instead of being skipped.
            _tmpProject = DataTypeConverter.fromProject(_tmp_3);
            _item.setProject(_tmpProject);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item.setCategoryName(_tmpCategoryName);
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            _item.setAuthorId(_tmpAuthorId);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            _item.setAuthorName(_tmpAuthorName);
            final int _tmpAssigneeId;
            _tmpAssigneeId = _cursor.getInt(_cursorIndexOfAssigneeId);
            _item.setAssigneeId(_tmpAssigneeId);
            final String _tmpAssigneeName;
            if (_cursor.isNull(_cursorIndexOfAssigneeName)) {
              _tmpAssigneeName = null;
            } else {
              _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
            }
            _item.setAssigneeName(_tmpAssigneeName);
            final String _tmpAssigneeAvatar;
            if (_cursor.isNull(_cursorIndexOfAssigneeAvatar)) {
              _tmpAssigneeAvatar = null;
            } else {
              _tmpAssigneeAvatar = _cursor.getString(_cursorIndexOfAssigneeAvatar);
            }
            _item.setAssigneeAvatar(_tmpAssigneeAvatar);
            final Date _tmpDtaCreate;
            final Long _tmp_4;
            // A boxed Long is used so that a NULL column reaches fromTimestamp as null instead of
            // as 0.
            if (_cursor.isNull(_cursorIndexOfDtaCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDtaCreate);
            }
            _tmpDtaCreate = DataTypeConverter.fromTimestamp(_tmp_4);
            _item.setDtaCreate(_tmpDtaCreate);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            _item.setDueDate(_tmpDueDate);
            final ThumbModel _tmpThumb;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfThumb);
            }
            _tmpThumb = DataTypeConverter.fromIssueThumb(_tmp_5);
            _item.setThumb(_tmpThumb);
            final int _tmpUnreadEvents;
            _tmpUnreadEvents = _cursor.getInt(_cursorIndexOfUnreadEvents);
            _item.setUnreadEvents(_tmpUnreadEvents);
            final int _tmpSpentSecondsTotal;
            _tmpSpentSecondsTotal = _cursor.getInt(_cursorIndexOfSpentSecondsTotal);
            _item.setSpentSecondsTotal(_tmpSpentSecondsTotal);
            final List<WatcherModel> _tmpWatchers;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfWatchers)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfWatchers);
            }
            _tmpWatchers = DataTypeConverter.fromStringToListWatchers(_tmp_6);
            _item.setWatchers(_tmpWatchers);
            final RecurringModel _tmpRecurringModel;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfRecurringModel)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfRecurringModel);
            }
            _tmpRecurringModel = DataTypeConverter.getRecurringModelFromString(_tmp_7);
            _item.setRecurringModel(_tmpRecurringModel);
            final String _tmpRecurringNotifyOnClose;
            if (_cursor.isNull(_cursorIndexOfRecurringNotifyOnClose)) {
              _tmpRecurringNotifyOnClose = null;
            } else {
              _tmpRecurringNotifyOnClose = _cursor.getString(_cursorIndexOfRecurringNotifyOnClose);
            }
            _item.setRecurringNotifyOnClose(_tmpRecurringNotifyOnClose);
            final CommentDraft _tmpCommentDraft;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCommentDraft)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCommentDraft);
            }
            _tmpCommentDraft = DataTypeConverter.getCommentDraftFromString(_tmp_8);
            _item.setCommentDraft(_tmpCommentDraft);
            // Rows are added in cursor order. This query has no ORDER BY, so the order is whatever
            // SQLite returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor even if a converter throws partway through a row.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this callable is finalized, so it stays bound
        // for as long as the Single can be subscribed again.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TicketModel>> getTicketsByUnread(final int companyId, final int projectId, final String isOpen, final String status, final String isBug, final String priorityWeight, final String categoryId, final String isRecurringActive) {
    // Each use of a named parameter in IssueDao becomes its own positional placeholder, which
    // gives 17. Placeholder 1 is companyId, 2 and 3 are projectId, 4 to 6 are isOpen, 7 and 8 are
    // status, 9 and 10 are isBug, 11 and 12 are priorityWeight, 13 and 14 are categoryId, and 15
    // to 17 are isRecurringActive. The binds below follow that order.
    final String _sql = "SELECT * FROM tickets WHERE companyId = ? AND (? <= 0 OR projectId = ?) AND (? = 'do_not_send' OR (? = '1' AND status = 'open') OR (? = '0' AND status != 'open')) AND (? = 'do_not_send' OR status = ?) AND (? = 'do_not_send' OR isBug = ?) AND (? = 'do_not_send' OR priorityWeight = ?) AND (? = 'do_not_send' OR categoryId = ?) AND (? = 'do_not_send' OR (? != '0' AND recurringModel LIKE '%\"is_active\":true%') OR (? = '0' AND recurringModel NOT LIKE '%\"is_active\":true%')) ORDER BY isRead ASC, isStarred DESC, priorityWeight DESC, dtaCreate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 17);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    // projectId fills both the '? <= 0' test and the equality. For example, projectId 0 lets every
    // project through, while 7 keeps only rows with projectId = 7.
    _statement.bindLong(_argIndex, projectId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, projectId);
    _argIndex = 4;
    // A null filter is bound as SQL NULL. Because NULL = 'do_not_send' is not true, every clause
    // for that filter comes out NULL or false and the row is excluded. Skipping a filter therefore
    // needs the string 'do_not_send', not null.
    if (isOpen == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isOpen);
    }
    // To trace isOpen: '1' keeps rows whose status is 'open', '0' keeps all other rows, and any
    // other string, such as 'yes', matches no row.
    _argIndex = 5;
    if (isOpen == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isOpen);
    }
    _argIndex = 6;
    if (isOpen == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isOpen);
    }
    _argIndex = 7;
    // status is compared as exact text, so a difference in case or spacing leaves the ticket out.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    _argIndex = 8;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    _argIndex = 9;
    if (isBug == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isBug);
    }
    _argIndex = 10;
    if (isBug == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isBug);
    }
    // priorityWeight and categoryId are bound as text, as every filter is except companyId and
    // projectId, which are bound as numbers.
    _argIndex = 11;
    if (priorityWeight == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, priorityWeight);
    }
    _argIndex = 12;
    if (priorityWeight == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, priorityWeight);
    }
    _argIndex = 13;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 14;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 15;
    // isRecurringActive appears three times: in the skip test, in the active branch for any value
    // other than '0', and in the inactive branch for '0'. So '1', 'true' or 'x' all select tickets
    // whose stored recurring text contains the active marker.
    if (isRecurringActive == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isRecurringActive);
    }
    _argIndex = 16;
    if (isRecurringActive == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isRecurringActive);
    }
    _argIndex = 17;
    if (isRecurringActive == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isRecurringActive);
    }
    // Same lazy Single as in getTicketById. The filters are fixed when the arguments are bound, so
    // changing them needs a new call.
    return RxRoom.createSingle(new Callable<List<TicketModel>>() {
      @Override
      public List<TicketModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name here as in getTicketById. The two row mappers are
          // separate copies, so a new column must be added to both.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfIsBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAssigneeId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeId");
          final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeName");
          final int _cursorIndexOfAssigneeAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeAvatar");
          final int _cursorIndexOfDtaCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaCreate");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfSpentSecondsTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spentSecondsTotal");
          final int _cursorIndexOfWatchers = CursorUtil.getColumnIndexOrThrow(_cursor, "watchers");
          final int _cursorIndexOfRecurringModel = CursorUtil.getColumnIndexOrThrow(_cursor, "recurringModel");
          final int _cursorIndexOfRecurringNotifyOnClose = CursorUtil.getColumnIndexOrThrow(_cursor, "recurringNotifyOnClose");
          final int _cursorIndexOfCommentDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "commentDraft");
          // Rows arrive already sorted: unread rows (isRead 0) before read ones, then starred
          // first, then higher priorityWeight, then newest dtaCreate. The list is presized to that
          // row count. When no ticket passes every filter, the Single still succeeds with an empty
          // list.
          final List<TicketModel> _result = new ArrayList<TicketModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketModel _item;
            _item = new TicketModel();
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final int _tmpPriorityWeight;
            _tmpPriorityWeight = _cursor.getInt(_cursorIndexOfPriorityWeight);
            _item.setPriorityWeight(_tmpPriorityWeight);
            final boolean _tmpIsBug;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBug);
            _tmpIsBug = _tmp != 0;
            _item.setBug(_tmpIsBug);
            final boolean _tmpIsStarred;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_1 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            // isRead is the first sort key, so a ticket saved again with a different isRead value
            // moves between the unread and read groups.
            _tmpIsRead = _tmp_2 != 0;
            _item.setRead(_tmpIsRead);
            final int _tmpProjectId;
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
            _item.setProjectId(_tmpProjectId);
            final Project _tmpProject;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfProject);
            }
            _tmpProject = DataTypeConverter.fromProject(_tmp_3);
            _item.setProject(_tmpProject);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item.setCategoryName(_tmpCategoryName);
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            _item.setAuthorId(_tmpAuthorId);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            _item.setAuthorName(_tmpAuthorName);
            final int _tmpAssigneeId;
            _tmpAssigneeId = _cursor.getInt(_cursorIndexOfAssigneeId);
            _item.setAssigneeId(_tmpAssigneeId);
            final String _tmpAssigneeName;
            if (_cursor.isNull(_cursorIndexOfAssigneeName)) {
              _tmpAssigneeName = null;
            } else {
              _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
            }
            _item.setAssigneeName(_tmpAssigneeName);
            final String _tmpAssigneeAvatar;
            if (_cursor.isNull(_cursorIndexOfAssigneeAvatar)) {
              _tmpAssigneeAvatar = null;
            } else {
              _tmpAssigneeAvatar = _cursor.getString(_cursorIndexOfAssigneeAvatar);
            }
            _item.setAssigneeAvatar(_tmpAssigneeAvatar);
            final Date _tmpDtaCreate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDtaCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDtaCreate);
            }
            // A NULL dtaCreate reaches fromTimestamp as null. In the sort, SQLite treats NULL as
            // smaller than any number, so such rows come last under DESC.
            _tmpDtaCreate = DataTypeConverter.fromTimestamp(_tmp_4);
            _item.setDtaCreate(_tmpDtaCreate);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            _item.setDueDate(_tmpDueDate);
            final ThumbModel _tmpThumb;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfThumb);
            }
            // The thumb text goes through fromIssueThumb even when it is null, as every converted
            // column does.
            _tmpThumb = DataTypeConverter.fromIssueThumb(_tmp_5);
            _item.setThumb(_tmpThumb);
            final int _tmpUnreadEvents;
            _tmpUnreadEvents = _cursor.getInt(_cursorIndexOfUnreadEvents);
            _item.setUnreadEvents(_tmpUnreadEvents);
            final int _tmpSpentSecondsTotal;
            _tmpSpentSecondsTotal = _cursor.getInt(_cursorIndexOfSpentSecondsTotal);
            _item.setSpentSecondsTotal(_tmpSpentSecondsTotal);
            final List<WatcherModel> _tmpWatchers;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfWatchers)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfWatchers);
            }
            // Watchers are decoded from text for each row; no filter in this query looks at them.
            _tmpWatchers = DataTypeConverter.fromStringToListWatchers(_tmp_6);
            _item.setWatchers(_tmpWatchers);
            final RecurringModel _tmpRecurringModel;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfRecurringModel)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfRecurringModel);
            }
            // This is the same recurringModel text that the isRecurringActive filter matched with
            // LIKE, now decoded into a RecurringModel.
            _tmpRecurringModel = DataTypeConverter.getRecurringModelFromString(_tmp_7);
            _item.setRecurringModel(_tmpRecurringModel);
            final String _tmpRecurringNotifyOnClose;
            if (_cursor.isNull(_cursorIndexOfRecurringNotifyOnClose)) {
              _tmpRecurringNotifyOnClose = null;
            } else {
              _tmpRecurringNotifyOnClose = _cursor.getString(_cursorIndexOfRecurringNotifyOnClose);
            }
            _item.setRecurringNotifyOnClose(_tmpRecurringNotifyOnClose);
            final CommentDraft _tmpCommentDraft;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCommentDraft)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCommentDraft);
            }
            // The comment draft is decoded last, matching its bind position of 28.
            _tmpCommentDraft = DataTypeConverter.getCommentDraftFromString(_tmp_8);
            _item.setCommentDraft(_tmpCommentDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a converter throws, and the exception then reaches the
          // subscriber as an error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalize, as in getTicketById. Each call of this method takes a new pooled
        // query with its own 17 bindings.
        _statement.release();
      }
    });
  }

  // Empty because DataTypeConverter is used only through static calls, so no converter instance
  // has to be provided.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
