/*
 * Maps GeoPositionDao onto SQLite: each method binds its arguments into a statement, runs it, and
 * turns cursor rows back into GeoPositionData or GeoPositionDataTuple. Writes wrap their statement
 * in a transaction that commits only when no exception occurs. insert and update suspend and run
 * on the database's transaction executor; clearData, countBy and findByBlocked block their caller.
 * findBy returns a Flow that queries again whenever the geopositions table changes. Statements and
 * queries are pooled, so each is released in a finally block once its cursor is closed.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the geopositions table, one row per participant, meeting and file start time.
 * The insert is a plain INSERT, so a row with an existing key fails with a constraint error.
 */
public final class GeoPositionDao_Impl implements GeoPositionDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR ABORT statement and binds a GeoPositionData into its seven placeholders.
   */
  private final EntityInsertionAdapter<GeoPositionData> __insertionAdapterOfGeoPositionData;

  /**
   * Holds the UPDATE statement, which needs ten bindings: seven new column values and the three
   * key columns of its WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<GeoPositionData> __updateAdapterOfGeoPositionData;

  /**
   * Shared DELETE used by clearData, reused through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearData;

  /**
   * Builds every adapter and statement once against the same database; none of them compiles its
   * SQL until first use.
   */
  public GeoPositionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeoPositionData = new EntityInsertionAdapter<GeoPositionData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a key conflict and leaves the existing row as it was.
        // For example, inserting (p1, m1, t1) twice keeps the first row and throws on the second.
        return "INSERT OR ABORT INTO `geopositions` (`idParticipant`,`idMeeting`,`fileStartTime`,`nextDateTime`,`nextDateTimeUrlEncoded`,`lastDateTime`,`encodedPolyline`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeoPositionData value) {
        // Positions follow the column list, from 1 for idParticipant to 7 for encodedPolyline; a
        // null field is bound as SQL NULL.
        if (value.getIdParticipant() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFileStartTime());
        }
        if (value.getNextDateTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNextDateTime());
        }
        if (value.getNextDateTimeUrlEncoded() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getNextDateTimeUrlEncoded());
        }
        if (value.getLastDateTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getLastDateTime());
        }
        if (value.getEncodedPolyline() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getEncodedPolyline());
        }
      }
    };
    this.__updateAdapterOfGeoPositionData = new EntityDeletionOrUpdateAdapter<GeoPositionData>(__db) {
      @Override
      public String createQuery() {
        // Positions 8 to 10 repeat the key of positions 1 to 3, so a row is found by its own key.
        return "UPDATE OR ABORT `geopositions` SET `idParticipant` = ?,`idMeeting` = ?,`fileStartTime` = ?,`nextDateTime` = ?,`nextDateTimeUrlEncoded` = ?,`lastDateTime` = ?,`encodedPolyline` = ? WHERE `idParticipant` = ? AND `idMeeting` = ? AND `fileStartTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeoPositionData value) {
        if (value.getIdParticipant() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFileStartTime());
        }
        if (value.getNextDateTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNextDateTime());
        }
        if (value.getNextDateTimeUrlEncoded() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getNextDateTimeUrlEncoded());
        }
        if (value.getLastDateTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getLastDateTime());
        }
        if (value.getEncodedPolyline() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getEncodedPolyline());
        }
        // Rebinds the key for the WHERE clause. Because the same values are also written to the
        // key columns, an update never moves a row to a different key: (p1, m1, t1, polyline X)
        // overwrites only the row (p1, m1, t1).
        if (value.getIdParticipant() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getFileStartTime());
        }
      }
    };
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM geopositions";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final GeoPositionData geoPositionData,
      final Continuation<? super Unit> continuation) {
    // The true flag runs the callable on the database's transaction executor. The caller suspends
    // until the insert commits or its exception arrives.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGeoPositionData.insert(geoPositionData);
          // Skipped when the insert throws, so endTransaction then rolls back before the exception
          // leaves the coroutine.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final GeoPositionData geoPositionData,
      final Continuation<? super Unit> continuation) {
    // Same path as insert: runs on the transaction executor and suspends the caller until the
    // update commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is dropped here. An update for a key
          // that is not stored ends as a successful no-op.
          __updateAdapterOfGeoPositionData.handle(geoPositionData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void clearData() {
    // Throws if reached from a coroutine context inherited from a suspending Room transaction,
    // where this blocking path is not allowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      // Removes every participant's rows in every meeting.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public int countBy(final String idParticipant, final String idMeeting,
      final String fileStartTime) {
    // COUNT(*) returns exactly one row, so the zero fallback below only covers an empty cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM geopositions WHERE idParticipant = ? AND idMeeting = ? AND fileStartTime = ?", 3);
    // Kotlin declares the arguments non-null. A NULL bound from Java matches no row, because SQL
    // comparisons with NULL are never true, and so counts 0.
    if (idParticipant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idParticipant);
    }
    if (idMeeting == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, idMeeting);
    }
    if (fileStartTime == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, fileStartTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<GeoPositionDataTuple>> findBy(final String idParticipant,
      final String idMeeting) {
    // Bound once here and reused by every emission of the flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT idParticipant, idMeeting, fileStartTime, encodedPolyline FROM geopositions WHERE idParticipant = ? AND idMeeting = ?", 2);
    if (idParticipant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idParticipant);
    }
    if (idMeeting == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, idMeeting);
    }
    // Emits the first list when collected and again after any write to geopositions, even a write
    // for another participant, so equal lists may follow each other. The false flag runs each
    // query outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"geopositions"}, new Callable<List<GeoPositionDataTuple>>() {
      @Override
      public List<GeoPositionDataTuple> call() throws Exception {
        // Each emission opens a fresh cursor over the shared bound query and closes it before the
        // list is returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The query names its columns, so they sit at 0 to 3 in that order.
          final int _cursorIndexOfIdParticipant = 0;
          final int _cursorIndexOfIdMeeting = 1;
          final int _cursorIndexOfFileStartTime = 2;
          final int _cursorIndexOfEncodedPolyline = 3;
          // The list is sized to the row count, so 2 stored files give 2 tuples and none give an
          // empty list.
          final List<GeoPositionDataTuple> _result = new ArrayList<GeoPositionDataTuple>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoPositionDataTuple _item;
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpFileStartTime;
            _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
            final String _tmpEncodedPolyline;
            _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
            _item = new GeoPositionDataTuple(_tmpIdParticipant,_tmpIdMeeting,_tmpFileStartTime,_tmpEncodedPolyline);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only once the callable is collected, because the flow runs it
        // again until then.
        _statement.release();
      }
    });
  }

  @Override
  public GeoPositionData findByBlocked(final String idParticipant, final String idMeeting,
      final String fileStartTime) {
    // Selects every column and finds each one by name below; a missing column throws
    // IllegalArgumentException.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geopositions WHERE idParticipant = ? AND idMeeting = ? AND fileStartTime = ?", 3);
    if (idParticipant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idParticipant);
    }
    if (idMeeting == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, idMeeting);
    }
    if (fileStartTime == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, fileStartTime);
    }
    __db.assertNotSuspendingTransaction();
    // Reads from the live cursor without copying it and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
      final int _cursorIndexOfNextDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDateTime");
      final int _cursorIndexOfNextDateTimeUrlEncoded = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDateTimeUrlEncoded");
      final int _cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateTime");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final GeoPositionData _result;
      // With no matching row the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpFileStartTime;
        _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
        final String _tmpNextDateTime;
        _tmpNextDateTime = _cursor.getString(_cursorIndexOfNextDateTime);
        final String _tmpNextDateTimeUrlEncoded;
        _tmpNextDateTimeUrlEncoded = _cursor.getString(_cursorIndexOfNextDateTimeUrlEncoded);
        final String _tmpLastDateTime;
        _tmpLastDateTime = _cursor.getString(_cursorIndexOfLastDateTime);
        final String _tmpEncodedPolyline;
        _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        // Rebuilds the full entity, including nextDateTime, nextDateTimeUrlEncoded and
        // lastDateTime, which findBy leaves out.
        _result = new GeoPositionData(_tmpIdParticipant,_tmpIdMeeting,_tmpFileStartTime,_tmpNextDateTime,_tmpNextDateTimeUrlEncoded,_tmpLastDateTime,_tmpEncodedPolyline);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when the mapping throws, so both the cursor and the pooled query are handed
      // back.
      _cursor.close();
      _statement.release();
    }
  }
}
