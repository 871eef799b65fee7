/*
 * Stores and reads rows of the `events` table through Room, filtered by company and, for some
 * reads, by project. Writes go through one insertion adapter that binds each EventModel field,
 * plus its nested EventLast, to 22 columns. Three shared delete statements clear one company's
 * rows, each with a different read-state filter. Each read method binds its ids into a pooled
 * query and returns an RxJava Single whose callable runs that query on subscription, rebuilds
 * EventModel and EventLast objects column by column, and closes the cursor. The thumb, project and
 * event date values pass through static DataTypeConverter methods in both directions, so the write
 * and read conversions must stay matched.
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

import com.quaratia.android.app.model.EventLast;
import com.quaratia.android.app.model.EventModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

/**
 * Implements EventDao against a single RoomDatabase passed to the constructor. All statements and
 * adapters below are bound to that database, and every write method wraps its work in a
 * transaction on it.
 */
public final class EventDao_Impl implements EventDao {

  /**
   * Database that every statement, adapter, transaction and cursor in this class runs against.
   */
  @NotNull
  private final RoomDatabase db;

  /**
   * Insert adapter for EventModel, built once in the constructor and shared by insertEvents and
   * insertEvent, so both write exactly the same 22 columns in the same order.
   */
  @NotNull
  private final EntityInsertionAdapter<EventModel> __insertionAdapterOfEventModel;

  /**
   * Reusable delete statement for clearUnreadEvents; it must be acquired before binding and
   * released after use so the compiled statement can be handed out again.
   */
  @NotNull
  private final SharedSQLiteStatement __preparedStmtOfClearUnreadEvents;

  /**
   * Reusable delete statement for clearUnreadAndEventsSortedByReadDate, acquired and released
   * around each call like the other shared statements.
   */
  @NotNull
  private final SharedSQLiteStatement __preparedStmtOfClearUnreadAndEventsSortedByReadDate;

  /**
   * Reusable delete statement for clearCurrentCompanyEvents; same acquire, bind, execute and
   * release cycle as the other two.
   */
  @NotNull
  private final SharedSQLiteStatement __preparedStmtOfClearCurrentCompanyEvents;

  /**
   * Builds the adapter and the three shared statements up front; their SQL strings are only
   * compiled when first used, so constructing this object does not touch the database.
   */
  public EventDao_Impl(@NotNull final RoomDatabase db) {
    this.db = db;
    // Binds one EventModel per row; for a list, the adapter repeats the bind and execute for each
    // element on the same compiled statement.
    this.__insertionAdapterOfEventModel = new EntityInsertionAdapter<EventModel>(db) {
      @Override
      @NotNull
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes on a primary key or unique constraint is
        // deleted and replaced by the new one rather than failing. The 22 placeholders match bind
        // positions 1 to 22 below, so adding a column means adding it here and to bind in the same
        // position.
        return "INSERT OR REPLACE INTO `events` (`companyId`,`readDateSorting`,`id`,`priorityWeight`,`number`,`isBug`,`tag1`,`name`,`description`,`idProject`,`thumb`,`status`,`unreadEvents`,`isRead`,`isActive`,`project`,`eventId`,`eventUserId`,`eventDate`,`eventType`,`eventTitle`,`eventDescription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list in createQuery: the EventModel's own fields fill 1 to 16,
      // and the embedded EventLast fills 17 to 22.
      @Override
      public void bind(@NotNull final SupportSQLiteStatement stmt, final EventModel value) {
        // Numeric fields are bound with bindLong without null checks, so they are taken as
        // primitives that always have a value.
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getReadDateSorting());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getPriorityWeight());
        stmt.bindLong(5, value.getNumber());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; reads turn any non-zero
        // value back into true.
        final int _tmp = value.isBug() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Nullable text columns bind SQL NULL when the getter returns null, because bindString
        // does not take a null value.
        if (value.getTag1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTag1());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        stmt.bindLong(10, value.getIdProject());
        // The thumb object is turned into text by DataTypeConverter before binding; if the
        // converter yields null, the column is stored as NULL. It is read back with
        // fromIssueThumb.
        final String _tmp_1 = DataTypeConverter.issueThumbToString(value.getThumb());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        // The unread counter is stored as a plain number; nothing here changes or checks it.
        stmt.bindLong(13, value.getUnreadEvents());
        final int _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        // The project object is stored as text through DataTypeConverter.projectToString and
        // rebuilt on read with fromProject, so the two methods must stay inverses.
        final String _tmp_4 = DataTypeConverter.projectToString(value.getProject());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        // The nested EventLast is flattened into columns 17 to 22 of the same row rather than
        // stored in a separate table.
        final EventLast eventLast = value.getEventLast();
        // When there is no EventLast, all six of its columns are bound to NULL. The readers rely
        // on this: only a row whose six event columns are all NULL is read back with a null
        // EventLast.
        if (eventLast != null) {
          stmt.bindLong(17, eventLast.getEventId());
          stmt.bindLong(18, eventLast.getEventUserId());
          // The event date is stored as a number from dateToTimestamp. A null result becomes a
          // NULL column, which in the DESC sorts below falls after every dated row.
          final Long _tmp_5 = DataTypeConverter.dateToTimestamp(eventLast.getEventDate());
          if (_tmp_5 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_5);
          }
          if (eventLast.getEventType() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, eventLast.getEventType());
          }
          if (eventLast.getEventTitle() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, eventLast.getEventTitle());
          }
          if (eventLast.getEventDescription() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, eventLast.getEventDescription());
          }
        } else {
          // Binding all six as NULL, rather than skipping them, stops values from a previous row
          // on this reused statement from leaking into this one.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    // Deletes only the unread rows of one company; read rows stay, whatever their readDateSorting
    // value.
    this.__preparedStmtOfClearUnreadEvents = new SharedSQLiteStatement(db) {
      @Override
      @NotNull
      public String createQuery() {
        final String _query = "DELETE FROM events WHERE companyId = ? AND isRead = 0";
        return _query;
      }
    };
    // Deletes exactly the rows that getAllEventsSortedByReadDate returns for the same company:
    // every unread row, and read rows with readDateSorting of 0 or more.
    this.__preparedStmtOfClearUnreadAndEventsSortedByReadDate = new SharedSQLiteStatement(db) {
      @Override
      @NotNull
      public String createQuery() {
        // Read rows with a negative readDateSorting match neither branch of the OR and survive.
        // For example, (isRead 1, readDateSorting -1) is kept, while (isRead 1, readDateSorting 0)
        // and (isRead 0, readDateSorting -1) are deleted.
        final String _query = "DELETE FROM events WHERE companyId = ? AND (isRead = 0 OR (isRead = 1 AND readDateSorting >= 0))";
        return _query;
      }
    };
    // Deletes every row of one company regardless of read state or project; other companies' rows
    // are untouched.
    this.__preparedStmtOfClearCurrentCompanyEvents = new SharedSQLiteStatement(db) {
      @Override
      @NotNull
      public String createQuery() {
        final String _query = "DELETE FROM events WHERE companyId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, so either every row is written or, if any
   * insert throws, none are. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertEvents(@NotNull final List<EventModel> ticketWithEvents) {
    // Fails fast if the caller is inside a coroutine-style suspending transaction, where this
    // blocking call must not run.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Each element passes through the adapter's bind in turn, so a later duplicate key in the
      // list replaces an earlier one written in this same call.
      this.__insertionAdapterOfEventModel.insert(ticketWithEvents);
      // Marks the transaction for commit; if insert threw, this line is skipped and endTransaction
      // rolls everything back.
      this.db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert succeeded, so the transaction is always closed; it commits
      // only if setTransactionSuccessful was reached.
      this.db.endTransaction();
    }
  }

  /**
   * Single-row form of insertEvents, using the same adapter and the same replace-on-conflict rule
   * inside its own transaction.
   */
  @Override
  public void insertEvent(@NotNull final EventModel eventModel) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Replaces any existing row that clashes on a key or unique constraint with this one.
      this.__insertionAdapterOfEventModel.insert(eventModel);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Removes one company's unread rows in a transaction, using the shared statement so the delete
   * SQL is not recompiled on each call.
   */
  @Override
  public void clearUnreadEvents(final int companyId) {
    this.db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must be handed back with release, which
    // the finally block below does.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearUnreadEvents.acquire();
    // The int id is widened to a long for binding, so any int value, including negatives, binds
    // unchanged.
    _stmt.bindLong(1, companyId);
    // The transaction begins only after binding, so a failure while acquiring or binding leaves no
    // open transaction, though the statement is then not released.
    this.db.beginTransaction();
    try {
      // The number of deleted rows that executeUpdateDelete returns is dropped; callers cannot
      // tell whether anything matched.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      // Closes the transaction first, rolling back if the delete threw before
      // setTransactionSuccessful.
      this.db.endTransaction();
      // Returns the statement so the next caller can reuse it; skipping this would leave it taken,
      // and later calls would have to compile a fresh one.
      this.__preparedStmtOfClearUnreadEvents.release(_stmt);
    }
  }

  /**
   * Clears the rows that getAllEventsSortedByReadDate would show for this company, in one
   * transaction, leaving read rows whose readDateSorting is negative.
   */
  @Override
  public void clearUnreadAndEventsSortedByReadDate(final int companyId) {
    this.db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release cycle as clearUnreadEvents, on its own shared
    // statement.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearUnreadAndEventsSortedByReadDate.acquire();
    _stmt.bindLong(1, companyId);
    this.db.beginTransaction();
    try {
      // Executes the two-branch delete as one statement, so both branches are removed together
      // inside the transaction.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfClearUnreadAndEventsSortedByReadDate.release(_stmt);
    }
  }

  /**
   * Wipes every row of the given company in one transaction. A company id with no rows simply
   * deletes nothing.
   */
  @Override
  public void clearCurrentCompanyEvents(final int companyId) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearCurrentCompanyEvents.acquire();
    _stmt.bindLong(1, companyId);
    this.db.beginTransaction();
    try {
      // Runs the unfiltered per-company delete; together with the finally block it follows the
      // same commit-or-rollback pattern as the other clears.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfClearCurrentCompanyEvents.release(_stmt);
    }
  }

  /**
   * Returns a Single with the company's unread rows followed by its read rows that have
   * readDateSorting of 0 or more. The query only runs when the Single is subscribed, and again on
   * each new subscription.
   */
  @Override
  @NotNull
  public Single<List<EventModel>> getAllEventsSortedByReadDate(final int companyId) {
    // isRead ASC puts unread (0) rows before read (1) rows, then readDateSorting ASC orders each
    // group. For example, rows (0,5), (1,2), (0,1) and (1,-3) come back as (0,1), (0,5), (1,2);
    // (1,-3) is filtered out.
    final String _sql = "SELECT * FROM events WHERE companyId = ? AND (isRead = 0 OR (isRead = 1 AND readDateSorting >= 0)) ORDER BY isRead ASC, readDateSorting ASC";
    // Takes a pooled query object sized for one argument. The id is bound now, at call time, not
    // at subscription, so the Single always queries the company passed here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, companyId);
    // createSingle runs the callable when the Single is subscribed and emits the list it returns;
    // an exception thrown inside call reaches the subscriber as an error.
    return RxRoom.createSingle(new Callable<List<EventModel>>() {
      @Override
      @NotNull
      public List<EventModel> call() throws Exception {
        // Runs the bound query on the shared database; the false and null arguments ask for no
        // cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(EventDao_Impl.this.db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, not per row;
          // getColumnIndexOrThrow throws if the table lacks any listed column, so a column rename
          // here must match the table.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfReadDateSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateSorting");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUserId");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
          // Sized to the row count up front. An empty result yields an empty list, not an error.
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          // Each pass rebuilds one EventModel from the current row, in the cursor's ORDER BY
          // order.
          while(_cursor.moveToNext()) {
            final EventLast _tmpEventLast;
            // EventLast becomes null only when all six event columns are NULL, matching how the
            // adapter writes a missing EventLast. If any one of them holds a value, an EventLast
            // is built and the NULL ones stay null where their type allows.
            if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventUserId) && _cursor.isNull(_cursorIndexOfEventDate) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventTitle) && _cursor.isNull(_cursorIndexOfEventDescription)) {
              _tmpEventLast = null;
            } else {
              // A fresh EventLast per row, so no object is shared between list items.
              _tmpEventLast = new EventLast();
              // Ids are read with getInt without a null check, unlike the text and date columns
              // read below.
              _tmpEventLast.setEventId(_cursor.getInt(_cursorIndexOfEventId));
              _tmpEventLast.setEventUserId(_cursor.getInt(_cursorIndexOfEventUserId));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfEventDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfEventDate);
              }
              // A NULL date column is passed on as a null Long, and
              // DataTypeConverter.fromTimestamp decides what date, if any, that becomes.
              _tmpEventLast.setEventDate(DataTypeConverter.fromTimestamp(_tmp));
              final String _tmpEventType;
              if (_cursor.isNull(_cursorIndexOfEventType)) {
                _tmpEventType = null;
              } else {
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
              }
              _tmpEventLast.setEventType(_tmpEventType);
              final String _tmpEventTitle;
              if (_cursor.isNull(_cursorIndexOfEventTitle)) {
                _tmpEventTitle = null;
              } else {
                _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
              }
              _tmpEventLast.setEventTitle(_tmpEventTitle);
              final String _tmpEventDescription;
              if (_cursor.isNull(_cursorIndexOfEventDescription)) {
                _tmpEventDescription = null;
              } else {
                _tmpEventDescription = _cursor.getString(_cursorIndexOfEventDescription);
              }
              _tmpEventLast.setEventDescription(_tmpEventDescription);
            }
            // The EventModel is filled by setters in the same column order the adapter binds, so
            // both sides line up field by field.
            final EventModel _item = new EventModel();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setReadDateSorting(_cursor.getInt(_cursorIndexOfReadDateSorting));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final boolean _tmpBug;
            final int _tmp_1;
            // Reads the stored 1 or 0 and treats any non-zero value as true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfBug);
            _tmpBug = _tmp_1 != 0;
            _item.setBug(_tmpBug);
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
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
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfThumb);
            }
            // Text from the thumb column, or null when the column is NULL, is turned back into the
            // thumb object by fromIssueThumb, the inverse of issueThumbToString in the adapter.
            _item.setThumb(DataTypeConverter.fromIssueThumb(_tmp_2));
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setUnreadEvents(_cursor.getInt(_cursorIndexOfUnreadEvents));
            final boolean _tmpRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpRead = _tmp_3 != 0;
            _item.setRead(_tmpRead);
            final boolean _tmpActive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpActive = _tmp_4 != 0;
            _item.setActive(_tmpActive);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfProject);
            }
            // Rebuilds the project object from its stored text with fromProject, pairing with
            // projectToString in the adapter.
            _item.setProject(DataTypeConverter.fromProject(_tmp_5));
            // The EventLast built at the top of the loop, possibly null, is attached last.
            _item.setEventLast(_tmpEventLast);
            _result.add(_item);
          }
          // The list is returned while the cursor is still open; the finally block closes it
          // afterwards.
          return _result;
        } finally {
          // Closes the cursor on both success and failure, so a mapping error does not leave it
          // open.
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this callable is garbage collected, because the
      // Single may run call more than once and each run needs the bound statement.
      @Override
      protected void finalize() {
        // Returns the query object to Room's shared pool for reuse by later queries.
        _statement.release();
      }
    });
  }

  /**
   * Same filter, order and row mapping as getAllEventsSortedByReadDate, further limited to one
   * project of the company.
   */
  @Override
  @NotNull
  public Single<List<EventModel>> getProjectSortedByReadDate(final int companyId, final int projectId) {
    // Both ids must match. For example, companyId 3 with projectId 7 returns only rows where
    // companyId is 3 and idProject is 7, unread first, then read ones with readDateSorting of 0 or
    // more.
    final String _sql = "SELECT * FROM events WHERE companyId = ? AND idProject = ? AND (isRead = 0 OR (isRead = 1 AND readDateSorting >= 0)) ORDER BY isRead ASC, readDateSorting ASC";
    // Sized for two arguments: companyId binds at position 1 and projectId at position 2, in the
    // order of the placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, companyId);
    _statement.bindLong(2, projectId);
    // The callable below maps rows exactly as in getAllEventsSortedByReadDate; a change to the
    // column mapping has to be made in all five read methods.
    return RxRoom.createSingle(new Callable<List<EventModel>>() {
      @Override
      @NotNull
      public List<EventModel> call() throws Exception {
        // Same cursor setup as the other reads; the bound pair of ids is fixed when this method is
        // called.
        final Cursor _cursor = DBUtil.query(EventDao_Impl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfReadDateSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateSorting");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUserId");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventLast _tmpEventLast;
            // Same all-NULL test for a missing EventLast as in the other readers.
            if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventUserId) && _cursor.isNull(_cursorIndexOfEventDate) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventTitle) && _cursor.isNull(_cursorIndexOfEventDescription)) {
              _tmpEventLast = null;
            } else {
              _tmpEventLast = new EventLast();
              _tmpEventLast.setEventId(_cursor.getInt(_cursorIndexOfEventId));
              _tmpEventLast.setEventUserId(_cursor.getInt(_cursorIndexOfEventUserId));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfEventDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfEventDate);
              }
              _tmpEventLast.setEventDate(DataTypeConverter.fromTimestamp(_tmp));
              final String _tmpEventType;
              if (_cursor.isNull(_cursorIndexOfEventType)) {
                _tmpEventType = null;
              } else {
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
              }
              _tmpEventLast.setEventType(_tmpEventType);
              final String _tmpEventTitle;
              if (_cursor.isNull(_cursorIndexOfEventTitle)) {
                _tmpEventTitle = null;
              } else {
                _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
              }
              _tmpEventLast.setEventTitle(_tmpEventTitle);
              final String _tmpEventDescription;
              if (_cursor.isNull(_cursorIndexOfEventDescription)) {
                _tmpEventDescription = null;
              } else {
                _tmpEventDescription = _cursor.getString(_cursorIndexOfEventDescription);
              }
              _tmpEventLast.setEventDescription(_tmpEventDescription);
            }
            final EventModel _item = new EventModel();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setReadDateSorting(_cursor.getInt(_cursorIndexOfReadDateSorting));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final boolean _tmpBug;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBug);
            _tmpBug = _tmp_1 != 0;
            _item.setBug(_tmpBug);
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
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
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfThumb);
            }
            _item.setThumb(DataTypeConverter.fromIssueThumb(_tmp_2));
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setUnreadEvents(_cursor.getInt(_cursorIndexOfUnreadEvents));
            final boolean _tmpRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpRead = _tmp_3 != 0;
            _item.setRead(_tmpRead);
            final boolean _tmpActive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpActive = _tmp_4 != 0;
            _item.setActive(_tmpActive);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfProject);
            }
            _item.setProject(DataTypeConverter.fromProject(_tmp_5));
            _item.setEventLast(_tmpEventLast);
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

  /**
   * Returns the company's read rows with readDateSorting of 0 or more, the read half of
   * getAllEventsSortedByReadDate, without the unread rows.
   */
  @Override
  @NotNull
  public Single<List<EventModel>> getReadEventsSortedByReadDate(final int companyId) {
    // There is no ORDER BY clause, so the list comes back in whatever order SQLite produces;
    // callers that need readDateSorting order have to sort the list themselves.
    final String _sql = "SELECT * FROM events WHERE companyId = ? AND (isRead = 1 AND readDateSorting >= 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, companyId);
    // Runs on subscription and maps each row with the same steps as the other read methods.
    return RxRoom.createSingle(new Callable<List<EventModel>>() {
      @Override
      @NotNull
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(EventDao_Impl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfReadDateSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateSorting");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUserId");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventLast _tmpEventLast;
            // Same rule as the other readers: EventLast is null only when all six event columns
            // are NULL.
            if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventUserId) && _cursor.isNull(_cursorIndexOfEventDate) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventTitle) && _cursor.isNull(_cursorIndexOfEventDescription)) {
              _tmpEventLast = null;
            } else {
              _tmpEventLast = new EventLast();
              _tmpEventLast.setEventId(_cursor.getInt(_cursorIndexOfEventId));
              _tmpEventLast.setEventUserId(_cursor.getInt(_cursorIndexOfEventUserId));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfEventDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfEventDate);
              }
              _tmpEventLast.setEventDate(DataTypeConverter.fromTimestamp(_tmp));
              final String _tmpEventType;
              if (_cursor.isNull(_cursorIndexOfEventType)) {
                _tmpEventType = null;
              } else {
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
              }
              _tmpEventLast.setEventType(_tmpEventType);
              final String _tmpEventTitle;
              if (_cursor.isNull(_cursorIndexOfEventTitle)) {
                _tmpEventTitle = null;
              } else {
                _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
              }
              _tmpEventLast.setEventTitle(_tmpEventTitle);
              final String _tmpEventDescription;
              if (_cursor.isNull(_cursorIndexOfEventDescription)) {
                _tmpEventDescription = null;
              } else {
                _tmpEventDescription = _cursor.getString(_cursorIndexOfEventDescription);
              }
              _tmpEventLast.setEventDescription(_tmpEventDescription);
            }
            final EventModel _item = new EventModel();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setReadDateSorting(_cursor.getInt(_cursorIndexOfReadDateSorting));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final boolean _tmpBug;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBug);
            _tmpBug = _tmp_1 != 0;
            _item.setBug(_tmpBug);
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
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
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfThumb);
            }
            _item.setThumb(DataTypeConverter.fromIssueThumb(_tmp_2));
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setUnreadEvents(_cursor.getInt(_cursorIndexOfUnreadEvents));
            final boolean _tmpRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpRead = _tmp_3 != 0;
            _item.setRead(_tmpRead);
            final boolean _tmpActive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpActive = _tmp_4 != 0;
            _item.setActive(_tmpActive);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfProject);
            }
            _item.setProject(DataTypeConverter.fromProject(_tmp_5));
            _item.setEventLast(_tmpEventLast);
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

  /**
   * Returns every row of the company with no read-state or readDateSorting filter: unread first,
   * then read, each group newest event first.
   */
  @Override
  @NotNull
  public Single<List<EventModel>> getAllEventsSortedByLastEventDate(final int companyId) {
    // eventDate DESC orders by the stored timestamp, largest first. SQLite treats NULL as smaller
    // than any value, so rows without a last event come after dated ones. For example, unread rows
    // with dates 200, NULL, 500 come back as 500, 200, NULL, all ahead of any read row.
    final String _sql = "SELECT * FROM events WHERE companyId = ? ORDER BY isRead ASC, eventDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, companyId);
    // Because the read-date filter is absent here, rows with a negative readDateSorting are
    // included, unlike in the ReadDate queries.
    return RxRoom.createSingle(new Callable<List<EventModel>>() {
      @Override
      @NotNull
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(EventDao_Impl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfReadDateSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateSorting");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUserId");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventLast _tmpEventLast;
            // Same EventLast null rule as the other readers.
            if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventUserId) && _cursor.isNull(_cursorIndexOfEventDate) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventTitle) && _cursor.isNull(_cursorIndexOfEventDescription)) {
              _tmpEventLast = null;
            } else {
              _tmpEventLast = new EventLast();
              _tmpEventLast.setEventId(_cursor.getInt(_cursorIndexOfEventId));
              _tmpEventLast.setEventUserId(_cursor.getInt(_cursorIndexOfEventUserId));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfEventDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfEventDate);
              }
              _tmpEventLast.setEventDate(DataTypeConverter.fromTimestamp(_tmp));
              final String _tmpEventType;
              if (_cursor.isNull(_cursorIndexOfEventType)) {
                _tmpEventType = null;
              } else {
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
              }
              _tmpEventLast.setEventType(_tmpEventType);
              final String _tmpEventTitle;
              if (_cursor.isNull(_cursorIndexOfEventTitle)) {
                _tmpEventTitle = null;
              } else {
                _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
              }
              _tmpEventLast.setEventTitle(_tmpEventTitle);
              final String _tmpEventDescription;
              if (_cursor.isNull(_cursorIndexOfEventDescription)) {
                _tmpEventDescription = null;
              } else {
                _tmpEventDescription = _cursor.getString(_cursorIndexOfEventDescription);
              }
              _tmpEventLast.setEventDescription(_tmpEventDescription);
            }
            final EventModel _item = new EventModel();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setReadDateSorting(_cursor.getInt(_cursorIndexOfReadDateSorting));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final boolean _tmpBug;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBug);
            _tmpBug = _tmp_1 != 0;
            _item.setBug(_tmpBug);
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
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
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfThumb);
            }
            _item.setThumb(DataTypeConverter.fromIssueThumb(_tmp_2));
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setUnreadEvents(_cursor.getInt(_cursorIndexOfUnreadEvents));
            final boolean _tmpRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpRead = _tmp_3 != 0;
            _item.setRead(_tmpRead);
            final boolean _tmpActive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpActive = _tmp_4 != 0;
            _item.setActive(_tmpActive);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfProject);
            }
            _item.setProject(DataTypeConverter.fromProject(_tmp_5));
            _item.setEventLast(_tmpEventLast);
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

  /**
   * Project-limited form of getAllEventsSortedByLastEventDate: same order and mapping, restricted
   * to one companyId and idProject pair.
   */
  @Override
  @NotNull
  public Single<List<EventModel>> getProjectEventsSortedByLastEventDate(final int companyId,
      final int projectId) {
    // Placeholders bind companyId first and projectId second; swapping the arguments would
    // silently query the wrong rows without any error.
    final String _sql = "SELECT * FROM events WHERE companyId = ? AND idProject = ? ORDER BY isRead ASC, eventDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, companyId);
    _statement.bindLong(2, projectId);
    return RxRoom.createSingle(new Callable<List<EventModel>>() {
      @Override
      @NotNull
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(EventDao_Impl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfReadDateSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateSorting");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIdProject = CursorUtil.getColumnIndexOrThrow(_cursor, "idProject");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUserId");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventLast _tmpEventLast;
            if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventUserId) && _cursor.isNull(_cursorIndexOfEventDate) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventTitle) && _cursor.isNull(_cursorIndexOfEventDescription)) {
              _tmpEventLast = null;
            } else {
              _tmpEventLast = new EventLast();
              _tmpEventLast.setEventId(_cursor.getInt(_cursorIndexOfEventId));
              _tmpEventLast.setEventUserId(_cursor.getInt(_cursorIndexOfEventUserId));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfEventDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfEventDate);
              }
              _tmpEventLast.setEventDate(DataTypeConverter.fromTimestamp(_tmp));
              final String _tmpEventType;
              if (_cursor.isNull(_cursorIndexOfEventType)) {
                _tmpEventType = null;
              } else {
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
              }
              _tmpEventLast.setEventType(_tmpEventType);
              final String _tmpEventTitle;
              if (_cursor.isNull(_cursorIndexOfEventTitle)) {
                _tmpEventTitle = null;
              } else {
                _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
              }
              _tmpEventLast.setEventTitle(_tmpEventTitle);
              final String _tmpEventDescription;
              if (_cursor.isNull(_cursorIndexOfEventDescription)) {
                _tmpEventDescription = null;
              } else {
                _tmpEventDescription = _cursor.getString(_cursorIndexOfEventDescription);
              }
              _tmpEventLast.setEventDescription(_tmpEventDescription);
            }
            final EventModel _item = new EventModel();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setReadDateSorting(_cursor.getInt(_cursorIndexOfReadDateSorting));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final boolean _tmpBug;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBug);
            _tmpBug = _tmp_1 != 0;
            _item.setBug(_tmpBug);
            final String _tmpTag1;
            if (_cursor.isNull(_cursorIndexOfTag1)) {
              _tmpTag1 = null;
            } else {
              _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            }
            _item.setTag1(_tmpTag1);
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
            _item.setIdProject(_cursor.getInt(_cursorIndexOfIdProject));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfThumb);
            }
            _item.setThumb(DataTypeConverter.fromIssueThumb(_tmp_2));
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setUnreadEvents(_cursor.getInt(_cursorIndexOfUnreadEvents));
            final boolean _tmpRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpRead = _tmp_3 != 0;
            _item.setRead(_tmpRead);
            final boolean _tmpActive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpActive = _tmp_4 != 0;
            _item.setActive(_tmpActive);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfProject);
            }
            _item.setProject(DataTypeConverter.fromProject(_tmp_5));
            _item.setEventLast(_tmpEventLast);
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

  /**
   * Returns an empty list because the converters used here are called through static
   * DataTypeConverter methods, so Room does not need a converter instance supplied for this DAO.
   */
  @NotNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
