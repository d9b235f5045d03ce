/*
 * Stores and reads push-notification subscription rows in the `notifications` table of a Room
 * database, and its delete and update statements match rows on topicName. Each of the four writers
 * (insert-or-replace, delete by topic, full update, status-only update) runs inside its own
 * transaction on the shared RoomDatabase, using a prepared statement held for the DAO's lifetime.
 * Each blocking reader acquires a RoomSQLiteQuery, binds it, walks a cursor, and releases both in
 * finally. Every row is rebuilt into NotificationData, with the two enum columns decoded from
 * integers by Converters. getFlow instead hands its query to CoroutinesRoom, which re-runs it
 * whenever the table changes.
 */
package de.cyverix.app.common.data;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import de.cyverix.app.push.MessageTypeEnum;
import de.cyverix.app.push.PushNotificationConfigStatusEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;

public final class NotificationsDao_Impl implements NotificationsDao {
  /**
   * Database shared by every adapter and statement below; all transactions in this class begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, a row whose unique or primary key collides with an existing row
   * replaces that row instead of raising a conflict.
   */
  private final EntityInsertionAdapter<NotificationData> __insertionAdapterOfNotificationData;

  private final EntityDeletionOrUpdateAdapter<NotificationData> __deletionAdapterOfNotificationData;

  /**
   * The UPDATE OR ABORT mode means a constraint violation aborts the statement and throws, rather
   * than being skipped.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationData> __updateAdapterOfNotificationData;

  /**
   * Compiled once and reused by updateStatus through acquire and release, so concurrent callers do
   * not share bound values.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationData = new EntityInsertionAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the bind indexes 1 to 8 used in bind below; reordering one without
        // the other would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `notifications` (`topicName`,`messageType`,`meetingId`,`moduleName`,`participantId`,`topicArn`,`subscriptionArn`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotificationData value) {
        // Each nullable string is split into bindNull or bindString, because bindString rejects
        // null.
        if (value.getTopicName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopicName());
        }
        // messageType has no null branch: whatever Converters returns is always bound as a number.
        final long _tmp = Converters.messageTypeEnumToInt(value.getMessageType());
        statement.bindLong(2, _tmp);
        if (value.getMeetingId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMeetingId());
        }
        if (value.getModuleName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getModuleName());
        }
        if (value.getParticipantId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getParticipantId());
        }
        if (value.getTopicArn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getTopicArn());
        }
        if (value.getSubscriptionArn() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getSubscriptionArn());
        }
        // Status is bound the same way as messageType, as the integer from Converters with no null
        // branch.
        final long _tmp_1 = Converters.pushNotificationConfigStatusEnumToInt(value.getStatus());
        statement.bindLong(8, _tmp_1);
      }
    };
    this.__deletionAdapterOfNotificationData = new EntityDeletionOrUpdateAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // Only the topicName of the passed entity matters here; its other fields are ignored.
        return "DELETE FROM `notifications` WHERE `topicName` = ?";
      }

      // Binds only the WHERE value; a topicName with no matching row deletes nothing and raises no
      // error.
      @Override
      public void bind(SupportSQLiteStatement statement, NotificationData value) {
        if (value.getTopicName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopicName());
        }
      }
    };
    this.__updateAdapterOfNotificationData = new EntityDeletionOrUpdateAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // topicName appears both in SET and in WHERE, so the row is found by the entity's own
        // topic and its topic is rewritten to the same value.
        return "UPDATE OR ABORT `notifications` SET `topicName` = ?,`messageType` = ?,`meetingId` = ?,`moduleName` = ?,`participantId` = ?,`topicArn` = ?,`subscriptionArn` = ?,`status` = ? WHERE `topicName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotificationData value) {
        if (value.getTopicName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopicName());
        }
        final long _tmp = Converters.messageTypeEnumToInt(value.getMessageType());
        statement.bindLong(2, _tmp);
        if (value.getMeetingId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMeetingId());
        }
        if (value.getModuleName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getModuleName());
        }
        if (value.getParticipantId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getParticipantId());
        }
        if (value.getTopicArn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getTopicArn());
        }
        if (value.getSubscriptionArn() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getSubscriptionArn());
        }
        final long _tmp_1 = Converters.pushNotificationConfigStatusEnumToInt(value.getStatus());
        statement.bindLong(8, _tmp_1);
        // Index 9 is the WHERE value and repeats index 1. An entity whose topic is not stored
        // updates zero rows without error, so update cannot be used to insert.
        if (value.getTopicName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getTopicName());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the status column, leaving every other column of the matched row as it is.
        final String _query = "UPDATE notifications SET status = ? WHERE topicName = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationData notification) {
    // Room throws here if the calling thread holds a suspending transaction, since this method
    // blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row ID of the written row. On a REPLACE the
      // conflicting row is removed first, so the ID can be new.
      final long _result = __insertionAdapterOfNotificationData.insertAndReturnId(notification);
      // Marking success before endTransaction commits. If the insert throws, this is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationData notificationData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which this method discards; callers cannot
      // tell whether a row was actually removed.
      __deletionAdapterOfNotificationData.handle(notificationData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationData notificationData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped here as in delete, so a missing topic goes unnoticed.
      __updateAdapterOfNotificationData.handle(notificationData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final String topicName, final PushNotificationConfigStatusEnum status) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in finally must run even on
    // failure, or later callers would compile fresh copies.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // Binding happens before the transaction opens, so an exception from Converters leaves no
    // transaction to end.
    final long _tmp = Converters.pushNotificationConfigStatusEnumToInt(status);
    _stmt.bindLong(1, _tmp);
    // A null topicName binds NULL. In SQL `topicName = NULL` matches no row, so the call then
    // changes nothing.
    if (topicName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, topicName);
    }
    __db.beginTransaction();
    try {
      // Returns the changed-row count, which is ignored. For example, an unknown topic gives 0 and
      // no exception.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once it is no
      // longer executing.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public NotificationData getByTopicName(final String topicName) {
    // The second argument is the number of bind parameters, one for the single `?`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications WHERE topicName = ?", 1);
    // With a null topicName the query becomes `topicName = NULL`, which matches nothing, so the
    // method returns null.
    if (topicName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, topicName);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the blocking query with no cancellation signal; the cursor must be closed in the
    // finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking each column up by name keeps `SELECT *` working if the table's column order
      // changes. A missing column throws instead of reading the wrong data.
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
      final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final NotificationData _result;
      // Only the first row is read; any further rows with the same topic are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final MessageTypeEnum _tmpMessageType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageType);
        _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpTopicArn;
        _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
        final String _tmpSubscriptionArn;
        _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
        final PushNotificationConfigStatusEnum _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
        _result = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
      } else {
        // An empty result yields null, so callers must null-check the return value.
        _result = null;
      }
      return _result;
    } finally {
      // Both cursor and query are released in finally so an exception during row mapping cannot
      // leak them. The query must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationData> getAll() {
    // Zero bind parameters, since the query has no `?`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
      final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is sized up front from the row count to avoid regrowing it while the rows are
      // added.
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row. An empty table
      // returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final MessageTypeEnum _tmpMessageType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageType);
        _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpTopicArn;
        _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
        final String _tmpSubscriptionArn;
        _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
        final PushNotificationConfigStatusEnum _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
        _item = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationData> getByMeetingId(final String meetingId) {
    // A null meetingId binds NULL, which `=` never matches, so the result is an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
      final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final MessageTypeEnum _tmpMessageType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageType);
        _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final String _tmpParticipantId;
        _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
        final String _tmpTopicArn;
        _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
        final String _tmpSubscriptionArn;
        _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
        final PushNotificationConfigStatusEnum _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
        _item = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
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
    // DISTINCT collapses duplicates; SQL treats NULLs as equal here, so rows without a meeting
    // contribute a single null entry.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT meetingId FROM notifications", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is used because the query selects exactly one column.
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
  public int countByMeeting(final String meetingId) {
    // COUNT(topicName) skips rows whose topicName is NULL. For example, two matching rows, one
    // with a NULL topic, count as 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(topicName) FROM notifications WHERE meetingId = ?", 1);
    if (meetingId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the else branch only guards an unexpected empty cursor and
      // reports 0.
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
  public int countByTopic(final String topicName) {
    // The count uses the same `= ?` match as getByTopicName, so a null topicName always counts 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(topicName) FROM notifications WHERE topicName = ?", 1);
    if (topicName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, topicName);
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
  public Flow<List<NotificationData>> getFlow() {
    // This query object is acquired once and reused for every re-run of the flow. It is not
    // released in a finally here but only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications", 0);
    // The flow watches the `notifications` table; each change to it re-runs call() and emits a
    // freshly built list. The false flag runs the query outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notifications"}, new Callable<List<NotificationData>>() {
      @Override
      public List<NotificationData> call() throws Exception {
        // Only the cursor is per-run and closed below; the statement stays bound for the next
        // invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
          final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
          final int _cursorIndexOfTopicArn = CursorUtil.getColumnIndexOrThrow(_cursor, "topicArn");
          final int _cursorIndexOfSubscriptionArn = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionArn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationData _item;
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final MessageTypeEnum _tmpMessageType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMessageType);
            _tmpMessageType = Converters.intToMessageTypeEnum(_tmp);
            final String _tmpMeetingId;
            _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
            final String _tmpModuleName;
            _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
            final String _tmpParticipantId;
            _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            final String _tmpTopicArn;
            _tmpTopicArn = _cursor.getString(_cursorIndexOfTopicArn);
            final String _tmpSubscriptionArn;
            _tmpSubscriptionArn = _cursor.getString(_cursorIndexOfSubscriptionArn);
            final PushNotificationConfigStatusEnum _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.intToPushNotificationConfigStatusEnum(_tmp_1);
            _item = new NotificationData(_tmpTopicName,_tmpMessageType,_tmpMeetingId,_tmpModuleName,_tmpParticipantId,_tmpTopicArn,_tmpSubscriptionArn,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query only when this Callable is garbage collected, since the flow may
      // re-run it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
