/*
 * Implements GlobalConfigDao on a RoomDatabase. Writes run inside transactions. Reads bind apiKey
 * into a pooled query and map the cursor by hand. The insertion adapter and the delete statement
 * are built once in the constructor and reused by every call, and each use of the delete statement
 * is paired with a release. Every method asserts it is not inside a suspending transaction, so all
 * of them are blocking calls.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads and writes the stored global config, one GlobalConfigData row per apiKey.
 */
public final class GlobalConfigDao_Impl implements GlobalConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GlobalConfigData> __insertionAdapterOfGlobalConfigData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GlobalConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalConfigData = new EntityInsertionAdapter<GlobalConfigData>(__db) {
      @Override
      public String createQuery() {
        // The bind calls below must keep this column order: apiKey at 1, nextRequest at 2, json at
        // 3.
        return "INSERT OR REPLACE INTO `globalconfig` (`apiKey`,`nextRequest`,`json`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GlobalConfigData value) {
        if (value.getApiKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getApiKey());
        }
        // nextRequest is a primitive long, so it is always bound as a number and never as NULL.
        statement.bindLong(2, value.getNextRequest());
        if (value.getJson() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getJson());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM globalconfig";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GlobalConfigData globalConfigData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row. With OR REPLACE, a stored row for the same
      // key is removed first and the new one takes its place.
      final long _result = __insertionAdapterOfGlobalConfigData.insertAndReturnId(globalConfigData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; if the insert
      // throws, the transaction is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the statement back even when the delete fails, so the next
      // deleteAll can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public GlobalConfigData getByApiKey(final String apiKey) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM globalconfig WHERE apiKey = ?", 1);
    // A null key binds NULL, and since apiKey = NULL is never true in SQL, no row matches.
    if (apiKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, apiKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because the query selects *, and a missing column throws
      // instead of reading a wrong one.
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfNextRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRequest");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final GlobalConfigData _result;
      // With no row for apiKey the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final long _tmpNextRequest;
        _tmpNextRequest = _cursor.getLong(_cursorIndexOfNextRequest);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _result = new GlobalConfigData(_tmpApiKey,_tmpNextRequest,_tmpJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned in finally, also when reading the row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getNextRequest(final String apiKey) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT nextRequest FROM globalconfig WHERE apiKey = ?", 1);
    if (apiKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, apiKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // With no row for apiKey the result is 0, a time that always lies in the past.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
