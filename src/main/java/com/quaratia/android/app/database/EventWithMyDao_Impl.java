/*
 * Implements EventWithMyDao over a RoomDatabase. The constructor prepares an insert adapter and a
 * reusable delete statement, and each method binds its arguments into SQL and runs it. Writes run
 * at once inside a transaction, while getLastTenEvents binds a pooled query and defers the cursor
 * read to an RxJava Single. Each EventWithMyModel maps to one 22-column row: dates, thumb and
 * project go through DataTypeConverter, and the nested EventLast is flattened into the last six
 * columns, so bind order and the column names read back must stay in step.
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
import com.quaratia.android.app.model.EventWithMyModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventWithMyDao_Impl implements EventWithMyDao {
  // Database that every statement here runs against and whose transactions wrap each write.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for every model in a list.
  private final EntityInsertionAdapter<EventWithMyModel> __insertionAdapterOfEventWithMyModel;

  // Compiled DELETE shared across calls; each use acquires it and releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCompanyEventsWithMy;

  public EventWithMyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventWithMyModel = new EntityInsertionAdapter<EventWithMyModel>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder indexes used in bind, from companyId at 1 to
        // eventDescription at 22, so adding a column means changing both places.
        return "INSERT OR REPLACE INTO `events_with_my` (`companyId`,`id`,`priorityWeight`,`number`,`isBug`,`categoryName`,`name`,`authorName`,`assigneeName`,`dtaCreate`,`description`,`projectId`,`thumb`,`status`,`unreadEvents`,`project`,`eventId`,`eventUserId`,`eventDate`,`eventType`,`eventTitle`,`eventDescription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventWithMyModel value) {
        // Ints are bound directly, while nullable strings and converted values are checked first
        // so that a missing value becomes SQL NULL.
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getPriorityWeight());
        stmt.bindLong(4, value.getNumber());
        final int _tmp;
        // isBug is stored as 1 or 0 and read back as true for any non-zero value.
        _tmp = value.isBug() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getCategoryName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategoryName());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAuthorName());
        }
        if (value.getAssigneeName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssigneeName());
        }
        // dtaCreate goes through DataTypeConverter to a Long timestamp, and a null result becomes
        // NULL in column 10.
        final Long _tmp_1 = DataTypeConverter.dateToTimestamp(value.getDtaCreate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription());
        }
        stmt.bindLong(12, value.getProjectId());
        // thumb is stored as a string produced by DataTypeConverter and parsed back by the
        // matching converter on read; project below works the same way.
        final String _tmp_2 = DataTypeConverter.issueThumbToString(value.getThumb());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        stmt.bindLong(15, value.getUnreadEvents());
        final String _tmp_3 = DataTypeConverter.projectToString(value.getProject());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        // The nested EventLast has no table of its own; its six fields fill columns 17 to 22.
        final EventLast _tmpEventLast = value.getEventLast();
        if (_tmpEventLast != null) {
          stmt.bindLong(17, _tmpEventLast.getEventId());
          stmt.bindLong(18, _tmpEventLast.getEventUserId());
          final Long _tmp_4 = DataTypeConverter.dateToTimestamp(_tmpEventLast.getEventDate());
          if (_tmp_4 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_4);
          }
          if (_tmpEventLast.getEventType() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpEventLast.getEventType());
          }
          if (_tmpEventLast.getEventTitle() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpEventLast.getEventTitle());
          }
          if (_tmpEventLast.getEventDescription() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpEventLast.getEventDescription());
          }
        } else {
          // A missing EventLast writes NULL into all six of its columns, which is exactly the
          // pattern the read path treats as no EventLast.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    // Delete statement with one placeholder for companyId.
    this.__preparedStmtOfDeleteCompanyEventsWithMy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events_with_my WHERE companyId = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so a failure partway rolls back every row of the
  // call. With REPLACE, a row that clashes with an existing one on a constraint overwrites it
  // instead of failing.
  @Override
  public void insertEventsWithMy(final List<EventWithMyModel> ticketWithEvents) {
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventWithMyModel.insert(ticketWithEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCompanyEventsWithMy(final int companyId) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared holder and released in finally, so later calls can
    // reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompanyEventsWithMy.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so deleting a company that has no rows is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompanyEventsWithMy.release(_stmt);
    }
  }

  @Override
  public Single<List<EventWithMyModel>> getLastTenEvents(final int companyId) {
    // The SQL must match the interface query; companyId fills its single placeholder.
    final String _sql = "SELECT * FROM events_with_my WHERE companyId = ? ORDER BY /*isRead ASC,*/ eventDate DESC LIMIT 10";
    // acquire takes a pooled query sized for one argument, and it is released in finalize rather
    // than after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    // Nothing is read until subscription. The Callable then runs the query on each subscribe and
    // emits the built list, which is empty when the company has no rows.
    return RxRoom.createSingle(new Callable<List<EventWithMyModel>>() {
      @Override
      public List<EventWithMyModel> call() throws Exception {
        // false means the cursor is not copied, and null means no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws,
          // which signals a table that no longer matches this mapping.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPriorityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityWeight");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfIsBug = CursorUtil.getColumnIndexOrThrow(_cursor, "isBug");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeName");
          final int _cursorIndexOfDtaCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "dtaCreate");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnreadEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadEvents");
          final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUserId");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
          // Sized from the row count, which the LIMIT keeps at ten or fewer.
          final List<EventWithMyModel> _result = new ArrayList<EventWithMyModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventLast _tmpEventLast;
            // EventLast stays null only when all six of its columns are NULL. If any one has a
            // value, say eventTitle alone, an EventLast is built and its NULL string fields stay
            // null.
            if (! (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventUserId) && _cursor.isNull(_cursorIndexOfEventDate) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventTitle) && _cursor.isNull(_cursorIndexOfEventDescription))) {
              _tmpEventLast = new EventLast();
              _tmpEventLast.setEventId(_cursor.getInt(_cursorIndexOfEventId));
              _tmpEventLast.setEventUserId(_cursor.getInt(_cursorIndexOfEventUserId));
              // A NULL eventDate reaches the converter as a null Long rather than 0.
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
            } else {
              _tmpEventLast = null;
            }
            // Fields are copied column by column, and each nullable string is checked with isNull
            // first so that NULL stays null.
            final EventWithMyModel _item = new EventWithMyModel();
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPriorityWeight(_cursor.getInt(_cursorIndexOfPriorityWeight));
            _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
            final boolean _tmpIsBug;
            // Any non-zero stored value reads as true, matching the 1 or 0 written in bind.
            _tmpIsBug = _cursor.getInt(_cursorIndexOfIsBug) != 0;
            _item.setBug(_tmpIsBug);
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item.setCategoryName(_tmpCategoryName);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            _item.setAuthorName(_tmpAuthorName);
            final String _tmpAssigneeName;
            if (_cursor.isNull(_cursorIndexOfAssigneeName)) {
              _tmpAssigneeName = null;
            } else {
              _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
            }
            _item.setAssigneeName(_tmpAssigneeName);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDtaCreate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDtaCreate);
            }
            // The stored timestamp is turned back into a date by DataTypeConverter.
            _item.setDtaCreate(DataTypeConverter.fromTimestamp(_tmp_1));
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            _item.setProjectId(_cursor.getInt(_cursorIndexOfProjectId));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfThumb)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfThumb);
            }
            // thumb and project come back through the DataTypeConverter parsers that match the
            // to-string calls in bind.
            _item.setThumb(DataTypeConverter.fromIssueThumb(_tmp_2));
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setUnreadEvents(_cursor.getInt(_cursorIndexOfUnreadEvents));
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfProject)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfProject);
            }
            _item.setProject(DataTypeConverter.fromProject(_tmp_3));
            // The EventLast built above is attached last and may be null.
            _item.setEventLast(_tmpEventLast);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a converter throws.
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage-collected and returns the pooled query; until then each
      // resubscription reuses the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because DataTypeConverter is called through its class rather than an instance, so Room
  // needs no converter objects for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
