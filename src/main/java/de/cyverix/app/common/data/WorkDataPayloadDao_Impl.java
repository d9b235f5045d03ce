/*
 * Persists and loads WorkDataPayloadData rows in the workdatapayload table through a RoomDatabase.
 * The constructor builds two adapters once, holding the insert and delete SQL and their bind
 * rules. insert and deleteByObject run those adapters inside a transaction, while getByRowId runs
 * a one-argument query and maps the first row back to an object. Each method first asserts that it
 * is not inside a suspending transaction.
 */
package de.cyverix.app.common.data;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class WorkDataPayloadDao_Impl implements WorkDataPayloadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkDataPayloadData> __insertionAdapterOfWorkDataPayloadData;

  private final EntityDeletionOrUpdateAdapter<WorkDataPayloadData> __deletionAdapterOfWorkDataPayloadData;

  public WorkDataPayloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkDataPayloadData = new EntityInsertionAdapter<WorkDataPayloadData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id; any other id
        // replaces the existing row that has that id.
        return "INSERT OR REPLACE INTO `workdatapayload` (`id`,`payload`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkDataPayloadData value) {
        stmt.bindLong(1, value.getId());
        if (value.getPayload() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPayload());
        }
      }
    };
    this.__deletionAdapterOfWorkDataPayloadData = new EntityDeletionOrUpdateAdapter<WorkDataPayloadData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `workdatapayload` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkDataPayloadData value) {
        // Only the id is bound, so the row is matched by id alone and the payload of the passed
        // object plays no part.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void deleteByObject(WorkDataPayloadData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWorkDataPayloadData.handle(data);
      // Marking success before endTransaction in the finally block commits the delete; if handle
      // throws, this is skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WorkDataPayloadData getByRowId(long rowId) {
    final String _sql = "Select * from workdatapayload where rowId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndex(_cursor, "payload");
      final WorkDataPayloadData _result;
      // Only the first matching row is read; when no row matches, the method returns null instead
      // of throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpPayload;
        _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        _result = new WorkDataPayloadData(_tmpId,_tmpPayload);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(WorkDataPayloadData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for this insert, so an object passed with id 0
      // learns the id it was assigned.
      long _result = __insertionAdapterOfWorkDataPayloadData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
