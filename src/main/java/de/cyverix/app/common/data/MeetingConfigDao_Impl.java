/*
 * Implements MeetingConfigDao on a RoomDatabase in the same shape as the global config DAO, except
 * that every lookup binds two values, apiKey and idMeeting, and both must match. The insertion
 * adapter and the delete statement are created once in the constructor and shared by all calls.
 * Reads acquire a pooled query per call and release it when done. Writes run inside a transaction,
 * and every method is a blocking call that asserts it is not inside a suspending transaction.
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
 * Reads and writes the stored meeting configs, one MeetingConfigData row per apiKey and meeting.
 */
public final class MeetingConfigDao_Impl implements MeetingConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MeetingConfigData> __insertionAdapterOfMeetingConfigData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MeetingConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingConfigData = new EntityInsertionAdapter<MeetingConfigData>(__db) {
      @Override
      public String createQuery() {
        // The bind calls must keep this column order: apiKey 1, idMeeting 2, nextRequest 3, config
        // 4, strings 5.
        return "INSERT OR REPLACE INTO `meetingconfig` (`apiKey`,`idMeeting`,`nextRequest`,`config`,`strings`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MeetingConfigData value) {
        if (value.getApiKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getApiKey());
        }
        if (value.getIdMeeting() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getIdMeeting());
        }
        // Bound as a plain number every time, so a row written here never has a NULL nextRequest.
        statement.bindLong(3, value.getNextRequest());
        if (value.getConfig() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getConfig());
        }
        // config and strings are bound independently, so either may be NULL while the other holds
        // text.
        if (value.getStrings() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getStrings());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM meetingconfig";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MeetingConfigData meetingConfigData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, an existing row for the same apiKey and idMeeting is dropped and this one
      // is written, so no column of the old row survives.
      final long _result = __insertionAdapterOfMeetingConfigData.insertAndReturnId(meetingConfigData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful has not run, endTransaction rolls the insert back.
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
      // The shared statement is handed back in finally so a later deleteAll can take it again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public MeetingConfigData getByIdMeeting(final String apiKey, final String idMeeting) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM meetingconfig WHERE apiKey = ? AND idMeeting = ?", 2);
    if (apiKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, apiKey);
    }
    // A null value for either key is bound as NULL, which no row can equal in SQL, so the lookup
    // finds nothing.
    if (idMeeting == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, idMeeting);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name because the query uses *; a column missing from the
      // table throws here.
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfNextRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRequest");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfStrings = CursorUtil.getColumnIndexOrThrow(_cursor, "strings");
      final MeetingConfigData _result;
      // With no row for the meeting the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final long _tmpNextRequest;
        _tmpNextRequest = _cursor.getLong(_cursorIndexOfNextRequest);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        final String _tmpStrings;
        _tmpStrings = _cursor.getString(_cursorIndexOfStrings);
        // Only the first row is turned into an object, and the arguments follow the constructor's
        // order rather than the cursor's.
        _result = new MeetingConfigData(_tmpApiKey,_tmpIdMeeting,_tmpNextRequest,_tmpConfig,_tmpStrings);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getNextRequest(final String apiKey, final String idMeeting) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT nextRequest FROM meetingconfig WHERE apiKey = ? AND idMeeting = ?", 2);
    if (apiKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, apiKey);
    }
    if (idMeeting == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, idMeeting);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // With no row for the meeting the result is 0, a time that always lies in the past.
      if(_cursor.moveToFirst()) {
        // Index 0 is used directly because nextRequest is the only selected column.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in finally whether or not reading succeeds.
      _cursor.close();
      _statement.release();
    }
  }
}
