/*
 * Maps FavoritesDao onto SQLite: every method binds its string arguments into a statement, runs
 * it, and maps cursor rows back into FavoriteData or plain strings. The constructor builds the
 * three deletes as shared statements and the insert as an insertion adapter, all on the same
 * database. Reads other than getAllByMeetingId block the calling thread; getAllByMeetingId instead
 * returns a LiveData that runs its query again whenever the favorites table changes. Each pooled
 * query or statement is released in a finally block after its cursor is closed, so a failing row
 * mapping still hands it back.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

/**
 * Reads and writes FavoriteData rows in the favorites table, keyed by meeting and participant.
 * Each write runs in its own transaction.
 */
public final class FavoritesDao_Impl implements FavoritesDao {
  /**
   * The database every statement runs against; transactions and pooled query objects all come from
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds a FavoriteData into its seven placeholders.
   */
  private final EntityInsertionAdapter<FavoriteData> __insertionAdapterOfFavoriteData;

  /**
   * Each SharedSQLiteStatement compiles its delete on first use and hands it out through acquire
   * and release, so repeated deletes reuse one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMeetingId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteData = new EntityInsertionAdapter<FavoriteData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a row with the same meetingId and participantId before the new one
        // goes in. For example, storing (m1, p1, club B) over (m1, p1, club A) leaves one row with
        // club B.
        return "INSERT OR REPLACE INTO `favorites` (`participantId`,`meetingId`,`displayName`,`displayNameShort`,`club`,`eventKey`,`pushNotificationTopicName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavoriteData value) {
        // Positions follow the column list above, from 1 for participantId to 7 for
        // pushNotificationTopicName. A null field is bound as SQL NULL because every position must
        // be bound.
        if (value.getParticipantId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getParticipantId());
        }
        if (value.getMeetingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMeetingId());
        }
        if (value.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDisplayName());
        }
        if (value.getDisplayNameShort() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDisplayNameShort());
        }
        if (value.getClub() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getClub());
        }
        if (value.getEventKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getEventKey());
        }
        if (value.getPushNotificationTopicName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPushNotificationTopicName());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE meetingId = ? AND participantId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMeetingId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FavoriteData favoriteData) {
    // Throws IllegalStateException if reached from a coroutine context inherited from a suspending
    // Room transaction, where this blocking path is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the row just written. After a replace, the rowid belongs to
      // the new row, not the displaced one.
      final long _result = __insertionAdapterOfFavoriteData.insertAndReturnId(favoriteData);
      // Reached only when the insert did not throw; otherwise endTransaction rolls back and the
      // exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String meetingId, final String participantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Kotlin declares both ids non-null, so NULL can only come from Java callers. A bound NULL
    // makes meetingId = ? match nothing, because SQL comparisons with NULL are never true.
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, meetingId);
    }
    if (participantId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, participantId);
    }
    // The statement is bound before the transaction opens and released only after it ends. A
    // concurrent caller meanwhile gets a separate statement from acquire.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Unlocks the shared statement for the next call, and runs even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteByMeetingId(final String meetingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMeetingId.acquire();
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, meetingId);
    }
    __db.beginTransaction();
    try {
      // Deletes every favorite of the meeting; a meeting without favorites is left as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMeetingId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Empties the whole table, every meeting included.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public FavoriteData getByMeetingIdAndParticipantId(final String meetingId,
      final String participantId) {
    // Takes a pooled query sized for two arguments; the release in the finally block hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites WHERE meetingId = ? AND participantId = ?", 2);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    if (participantId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, participantId);
    }
    __db.assertNotSuspendingTransaction();
    // Reads straight from the database cursor, without copying it and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * names none in the query text. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
      final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
      final int _cursorIndexOfPushNotificationTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationTopicName");
      final FavoriteData _result;
      // With no matching row the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpParticipantId;
        // getString returns null for a NULL column, which the nullable fields of FavoriteData
        // accept.
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDisplayNameShort;
        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
        final String _tmpClub;
        _tmpClub = _cursor.getString(_cursorIndexOfClub);
        final String _tmpEventKey;
        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
        final String _tmpPushNotificationTopicName;
        _tmpPushNotificationTopicName = _cursor.getString(_cursorIndexOfPushNotificationTopicName);
        _result = new FavoriteData(_tmpParticipantId,_tmpMeetingId,_tmpDisplayName,_tmpDisplayNameShort,_tmpClub,_tmpEventKey,_tmpPushNotificationTopicName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when the mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FavoriteData>> getAllByMeetingId(final String meetingId) {
    // The bound query has to outlive this method, because every run of the callable below reuses
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    // Watches the favorites table: while the LiveData has active observers, any write to the
    // table, for any meeting, runs the callable again and posts a fresh list. The false flag runs
    // the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"favorites"}, false, new Callable<List<FavoriteData>>() {
      @Override
      public List<FavoriteData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
          final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfPushNotificationTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationTopicName");
          // The list is sized to the row count, so 3 matching favorites give a list of capacity 3.
          // No match yields an empty list, not null.
          final List<FavoriteData> _result = new ArrayList<FavoriteData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteData _item;
            _item = new FavoriteData(_cursor.getString(_cursorIndexOfParticipantId),_cursor.getString(_cursorIndexOfMeetingId),_cursor.getString(_cursorIndexOfDisplayName),_cursor.getString(_cursorIndexOfDisplayNameShort),_cursor.getString(_cursorIndexOfClub),_cursor.getString(_cursorIndexOfEventKey),_cursor.getString(_cursorIndexOfPushNotificationTopicName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this callable is collected, because the LiveData
        // may run it again until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getAllIds(final String meetingId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT participantId FROM favorites WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only one column is selected, so each row's id sits at index 0.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllMeetingIds() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT meetingId FROM favorites", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A meeting with favorites appears once whatever its number of participants; an empty table
      // gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByMeetingId(final String meetingId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM favorites WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the zero branch only guards an empty cursor. A
      // meeting with no favorites reads 0 from that row.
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
}
