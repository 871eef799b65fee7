/*
 * Stores and reads company rows in the `companies` table through the Room database handle passed
 * to the constructor. The constructor builds one insert adapter and one shared delete statement,
 * and every later call reuses them. insertCompanies and clearCompanies run on the calling thread,
 * each inside its own transaction. getCompanies returns a Single that runs the query and maps each
 * row to a CompanyModel only when subscribed.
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

import com.quaratia.android.app.model.CompanyModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDao_Impl implements CompanyDao {
  // Database handle used by every method here for transactions, queries and pooled statements.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CompanyModel> __insertionAdapterOfCompanyModel;

  private final SharedSQLiteStatement __preparedStmtOfClearCompanies;

  public CompanyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompanyModel = new EntityInsertionAdapter<CompanyModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a key is deleted and the new one inserted, so
        // re-inserting a company with the same key overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `companies` (`id`,`uid`,`name`,`companyLogo`,`timezoneOffset`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompanyModel value) {
        // Parameter indexes 1 to 5 follow the column order in the INSERT text above, so adding or
        // reordering a column means changing both places together. id and timezoneOffset are bound
        // as numbers without a null check, while each string field is checked so that a null is
        // written as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCompanyLogo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyLogo());
        }
        stmt.bindLong(5, value.getTimezoneOffset());
      }
    };
    // Pooled statement for clearing the table; each acquire must be paired with a release so the
    // compiled statement can be reused.
    this.__preparedStmtOfClearCompanies = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM companies";
        return _query;
      }
    };
  }

  @Override
  public void insertCompanies(final List<CompanyModel> companies) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any insert throws, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back. An empty list commits
    // an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompanyModel.insert(companies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearCompanies() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCompanies.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCompanies.release(_stmt);
    }
  }

  @Override
  public Single<List<CompanyModel>> getCompanies() {
    final String _sql = "SELECT * FROM companies";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs only when the Single is subscribed, and again on each subscription, so
    // each subscriber reads the table as it is at that moment.
    return RxRoom.createSingle(new Callable<List<CompanyModel>>() {
      @Override
      public List<CompanyModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per query, so the mapping does not depend on the
          // column order of SELECT *. A missing column throws instead of filling the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLogo");
          final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<CompanyModel> _result = new ArrayList<CompanyModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CompanyModel _item;
            _item = new CompanyModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpCompanyLogo;
            if (_cursor.isNull(_cursorIndexOfCompanyLogo)) {
              _tmpCompanyLogo = null;
            } else {
              _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
            }
            _item.setCompanyLogo(_tmpCompanyLogo);
            final int _tmpTimezoneOffset;
            _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
            _item.setTimezoneOffset(_tmpTimezoneOffset);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a lookup or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query object back once this Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column here maps to a plain Java type.
    return Collections.emptyList();
  }
}
