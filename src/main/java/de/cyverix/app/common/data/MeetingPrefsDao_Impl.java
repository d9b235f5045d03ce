/*
 * Backs the MeetingPrefsDao interface with direct Room calls on one RoomDatabase. Whole rows go in
 * through the insertion adapter, which turns each field into a column value, and come back out of
 * getByMeetingId, which turns them back. Single columns change through the shared UPDATE
 * statements built once in the constructor. Every write acquires its statement, binds the
 * arguments, runs it in a transaction and releases it in finally. Every read acquires a pooled
 * query or takes the caller's own, walks the cursor and closes it, and all methods block and
 * assert they are not inside a suspending transaction.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Reads and writes MeetingPrefData rows in the meeting_prefs table, one row per meeting. Booleans
 * are stored as 1 and 0 through Converters, lastVisited as its text and the maps as JSON text.
 * Each UPDATE changes nothing while the meeting has no row.
 */
public final class MeetingPrefsDao_Impl implements MeetingPrefsDao {
  private final RoomDatabase __db;

  /**
   * Writes a whole MeetingPrefData row; within this class only insert uses it.
   */
  private final EntityInsertionAdapter<MeetingPrefData> __insertionAdapterOfMeetingPrefData;

  /**
   * Each SharedSQLiteStatement below holds one fixed SQL text and is reused by its one method.
   * acquire and release must be paired so the next call can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetLastVisited;

  private final SharedSQLiteStatement __preparedStmtOfEnableTutorial;

  private final SharedSQLiteStatement __preparedStmtOfDisableTutorial;

  private final SharedSQLiteStatement __preparedStmtOfSetLogin;

  private final SharedSQLiteStatement __preparedStmtOfSetFavoritesPush;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioFeedback;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioExperience;

  private final SharedSQLiteStatement __preparedStmtOfSetNewsPushes;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The SQL of every statement is fixed here once; the methods only bind values and run them.
   */
  public MeetingPrefsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingPrefData = new EntityInsertionAdapter<MeetingPrefData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row with the same meetingId is deleted and the new one written in its
        // place, so every column takes the passed object's value.
        return "INSERT OR REPLACE INTO `meeting_prefs` (`meetingId`,`showTutorial`,`lastVisited`,`loginId`,`audioFeedbackEnabled`,`audioExperienceEnabled`,`favoritesPush`,`newsPushes`,`mapPreferences`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MeetingPrefData value) {
        // Bind positions 1 to 9 follow the column list in createQuery, so adding or moving a
        // column means changing both.
        if (value.getMeetingId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getMeetingId());
        }
        // showTutorial is a primitive boolean, so it is always bound as a number and never as
        // NULL.
        final long _tmp = Converters.boolToInt(value.getShowTutorial());
        statement.bindLong(2, _tmp);
        // The DateTime is turned into text before binding, and NULL is bound when the conversion
        // yields null.
        final String _tmp_1 = Converters.dateToString(value.getLastVisited());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (value.getLoginId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLoginId());
        }
        // A null Boolean stays NULL; only set values go through boolToInt.
        final Integer _tmp_2 = value.getAudioFeedbackEnabled() == null ? null : Converters.boolToInt(value.getAudioFeedbackEnabled());
        // Binding NULL keeps an unknown setting apart from false when getByMeetingId reads the row
        // back.
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        final Integer _tmp_3 = value.getAudioExperienceEnabled() == null ? null : Converters.boolToInt(value.getAudioExperienceEnabled());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_3);
        }
        final Integer _tmp_4 = value.getFavoritesPush() == null ? null : Converters.boolToInt(value.getFavoritesPush());
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_4);
        }
        // newsPushes is converted only when set, so a missing map is stored as NULL instead of
        // being passed to the converter.
        final String _tmp_5 = value.getNewsPushes() == null ? null : Converters.booleanMapToString(value.getNewsPushes());
        if (_tmp_5 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_5);
        }
        // mapPreferences is passed to the converter without a null check of its own; a null result
        // is stored as NULL.
        final String _tmp_6 = Converters.mapToString(value.getMapPreferences());
        if (_tmp_6 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_6);
        }
      }
    };
    // Unlike insert, each UPDATE below leaves every other column of the row as stored, so changing
    // one setting through these keeps the rest.
    this.__preparedStmtOfSetLastVisited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET lastVisited = ? WHERE meetingId = ?";
        return _query;
      }
    };
    // The new value is written into the SQL text itself, so enableTutorial and disableTutorial
    // bind only the meetingId.
    this.__preparedStmtOfEnableTutorial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET showTutorial = 1 WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDisableTutorial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET showTutorial = 0 WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET loginId = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFavoritesPush = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET favoritesPush = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAudioFeedback = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET audioFeedbackEnabled = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAudioExperience = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET audioExperienceEnabled = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetNewsPushes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE meeting_prefs SET newsPushes = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM meeting_prefs WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM meeting_prefs";
        return _query;
      }
    };
  }

  /**
   * Creates the row on first use or overwrites all of its columns, so a field left null in the
   * passed object erases what the setters stored.
   */
  @Override
  public long insert(final MeetingPrefData meetingPrefData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMeetingPrefData.insertAndReturnId(meetingPrefData);
      __db.setTransactionSuccessful();
      // The returned value is the SQLite row id of the new row.
      return _result;
    } finally {
      // Runs on success and on failure; if insertAndReturnId throws, the write is rolled back
      // because setTransactionSuccessful was skipped.
      __db.endTransaction();
    }
  }

  @Override
  public void setLastVisited(final String meetingId, final String lastVisited) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastVisited.acquire();
    // lastVisited is stored as the given text, without the DateTime conversion that insert uses.
    // getByMeetingId parses it with Converters.fromDatetime and getMostRecentMeetingIds sorts by
    // it, so it needs the same text form that insert writes.
    if (lastVisited == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, lastVisited);
    }
    // The first bound value is the new column value and the second is the key, matching the order
    // of the ? marks in the UPDATE.
    if (meetingId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, also when the update throws, so it is
      // never left taken.
      __preparedStmtOfSetLastVisited.release(_stmt);
    }
  }

  @Override
  public void enableTutorial(final String meetingId) {
    // Writes the fixed 1 into showTutorial; getByMeetingId later turns it back into a boolean
    // through intToBool.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEnableTutorial.acquire();
    // A null meetingId binds NULL, which matches no row, so the call then changes nothing.
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEnableTutorial.release(_stmt);
    }
  }

  @Override
  public void disableTutorial(final String meetingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDisableTutorial.acquire();
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDisableTutorial.release(_stmt);
    }
  }

  @Override
  public void setLogin(final String meetingId, final String loginId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLogin.acquire();
    // A null loginId clears the login: the column becomes NULL, and getAllMeetingIdsWithLogin no
    // longer lists the meeting.
    if (loginId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, loginId);
    }
    if (meetingId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLogin.release(_stmt);
    }
  }

  @Override
  public void setFavoritesPush(final String meetingId, final boolean enabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavoritesPush.acquire();
    // enabled is a primitive, so after this call the column is never NULL for that row. The
    // meeting is listed by getAllMeetingIdsWithFavPush when the converted value is 1.
    final int _tmp = Converters.boolToInt(enabled);
    _stmt.bindLong(1, _tmp);
    if (meetingId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFavoritesPush.release(_stmt);
    }
  }

  @Override
  public void setAudioFeedback(final String meetingId, final boolean enabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAudioFeedback.acquire();
    // As in setFavoritesPush, the primitive argument means audioFeedbackEnabled is never NULL
    // after this call, so getByMeetingId takes the intToBool branch for it instead of returning
    // null.
    final int _tmp = Converters.boolToInt(enabled);
    _stmt.bindLong(1, _tmp);
    if (meetingId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAudioFeedback.release(_stmt);
    }
  }

  @Override
  public void setAudioExperience(final String meetingId, final boolean enabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAudioExperience.acquire();
    // audioExperienceEnabled follows the same rule: once set here it is not NULL again for the
    // row, unless insert writes a null value.
    final int _tmp = Converters.boolToInt(enabled);
    _stmt.bindLong(1, _tmp);
    if (meetingId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAudioExperience.release(_stmt);
    }
  }

  @Override
  public void setNewsPushes(final String meetingId, final Map<String, Boolean> newsPushes) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNewsPushes.acquire();
    // The whole map is converted and replaces the stored text, so keys missing from the passed map
    // are not kept from the old value.
    final String _tmp = Converters.booleanMapToString(newsPushes);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    if (meetingId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNewsPushes.release(_stmt);
    }
  }

  @Override
  public void delete(final String meetingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, meetingId);
    }
    __db.beginTransaction();
    try {
      // Removes the rows whose meetingId matches; with none, nothing happens and no error is
      // raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Empties the table in one statement, so the prefs, login and push settings of every meeting
      // go at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public String getLoginId(final String meetingId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT loginId FROM meeting_prefs WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null when the meeting has no row or no login.
      if(_cursor.moveToFirst()) {
        // The isNull check keeps a NULL column as null, while an empty loginId is returned as the
        // empty string.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in finally, even on a read error.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllMeetingIdsWithLogin() {
    // Leaves out meetings whose loginId is NULL or the empty string; for example, rows with 'a',
    // '' and NULL yield only the first meetingId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT meetingId FROM meeting_prefs WHERE loginId IS NOT NULL AND loginId <> ''", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count, and an empty table gives an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop also visits row one and stops after
      // the last.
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
  public List<String> getAllMeetingIdsWithFavPush() {
    // Only rows storing exactly 1 are returned; rows with NULL or 0 are left out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT meetingId FROM meeting_prefs WHERE favoritesPush = 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
  public Boolean getFavoritesPush(final String meetingId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT favoritesPush FROM meeting_prefs WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // Null when the meeting has no row or the column is NULL.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // The isNull test comes first because the column holds NULL when insert was given no
        // favoritesPush value.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : Converters.intToBool(_tmp);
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
  public MeetingPrefData getByMeetingId(final String meetingId) {
    // A null meetingId binds NULL, so the lookup finds no row and the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM meeting_prefs WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All nine column indexes are looked up by name once, before the row is read, because the
      // query selects *.
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfShowTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "showTutorial");
      final int _cursorIndexOfLastVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "lastVisited");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "loginId");
      final int _cursorIndexOfAudioFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFeedbackEnabled");
      final int _cursorIndexOfAudioExperienceEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "audioExperienceEnabled");
      final int _cursorIndexOfFavoritesPush = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritesPush");
      final int _cursorIndexOfNewsPushes = CursorUtil.getColumnIndexOrThrow(_cursor, "newsPushes");
      final int _cursorIndexOfMapPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "mapPreferences");
      final MeetingPrefData _result;
      // With no row for the meeting the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final boolean _tmpShowTutorial;
        final int _tmp;
        // showTutorial is read with no NULL check, matching the number that insert and the
        // tutorial updates always write.
        _tmp = _cursor.getInt(_cursorIndexOfShowTutorial);
        _tmpShowTutorial = Converters.intToBool(_tmp);
        final DateTime _tmpLastVisited;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLastVisited);
        _tmpLastVisited = Converters.fromDatetime(_tmp_1);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final Boolean _tmpAudioFeedbackEnabled;
        final Integer _tmp_2;
        // Each nullable Boolean column is tested with isNull first, so an unset value comes back
        // as null instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfAudioFeedbackEnabled)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAudioFeedbackEnabled);
        }
        _tmpAudioFeedbackEnabled = _tmp_2 == null ? null : Converters.intToBool(_tmp_2);
        final Boolean _tmpAudioExperienceEnabled;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAudioExperienceEnabled)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAudioExperienceEnabled);
        }
        _tmpAudioExperienceEnabled = _tmp_3 == null ? null : Converters.intToBool(_tmp_3);
        final Boolean _tmpFavoritesPush;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFavoritesPush)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfFavoritesPush);
        }
        _tmpFavoritesPush = _tmp_4 == null ? null : Converters.intToBool(_tmp_4);
        final Map<String, Boolean> _tmpNewsPushes;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNewsPushes);
        // newsPushes and mapPreferences are handed to their converters even when the column is
        // NULL, so what they hold then depends on Converters.
        _tmpNewsPushes = Converters.stringToBooleanMap(_tmp_5);
        final Map<String, Object> _tmpMapPreferences;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfMapPreferences);
        _tmpMapPreferences = Converters.stringToMap(_tmp_6);
        // Only the first row is built, and the arguments must stay in the order of the
        // MeetingPrefData constructor.
        _result = new MeetingPrefData(_tmpMeetingId,_tmpShowTutorial,_tmpLastVisited,_tmpLoginId,_tmpAudioFeedbackEnabled,_tmpAudioExperienceEnabled,_tmpFavoritesPush,_tmpNewsPushes,_tmpMapPreferences);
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
  public List<String> getMostRecentMeetingIds(final int amount) {
    // Sorting compares the stored lastVisited text, and SQLite sorts NULL lowest, so meetings
    // never visited come last. For amount 3 and five rows, the three with the greatest text are
    // returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT meetingId FROM meeting_prefs ORDER BY lastVisited DESC LIMIT ?", 1);
    // amount 0 gives an empty list; in SQLite a negative LIMIT means no limit, so every meetingId
    // is then returned.
    _statement.bindLong(1, amount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Rows are added in the ORDER BY order, with the greatest lastVisited text first.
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
  public Object getByRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller builds and owns the query, so only the cursor is closed here and no pooled
    // statement is released.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final Object _result;
      // The first column of the first row as text, or null without a row.
      if(_cursor.moveToFirst()) {
        // The value is read with getString, so callers receive it as a String held in the Object.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Object setByRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs the given query through a cursor, as getByRawQuery does, and returns the same
    // first-column text.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final Object _result;
      // The first column of the first row as text, or null without a row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when reading fails.
      _cursor.close();
    }
  }
}
