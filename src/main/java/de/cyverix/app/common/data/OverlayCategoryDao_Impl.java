/*
 * Keeps overlay categories per meeting in the Room table `overlaycategories`, using the idMeeting
 * column to group them. Writes are a batch insert-or-replace, a delete of every row, and a delete
 * by meeting, each in its own transaction on the shared database. The two deletes reuse compiled
 * statements acquired and released around each call. The only reader is a Flow for one meeting
 * that re-queries whenever the table changes. Booleans and the icon list pass through Converters
 * in both directions.
 */
package de.cyverix.app.common.data;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import de.cyverix.app.map.dom.Icon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;

public final class OverlayCategoryDao_Impl implements OverlayCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OverlayCategoryData> __insertionAdapterOfOverlayCategoryData;

  /**
   * Shared compiled statement for deleteAll, handed out by acquire and returned by release after
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared compiled statement for delete by meeting, used the same way as the deleteAll statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OverlayCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverlayCategoryData = new EntityInsertionAdapter<OverlayCategoryData>(__db) {
      @Override
      public String createQuery() {
        // The eight columns line up with bind indexes 1 to 8. A key collision replaces the stored
        // row instead of failing.
        return "INSERT OR REPLACE INTO `overlaycategories` (`id`,`idMeeting`,`title`,`description`,`defaultActive`,`fixed`,`sortIndex`,`icons`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OverlayCategoryData value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getIdMeeting() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getIdMeeting());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDescription());
        }
        // The two booleans are stored as integers from Converters, while sortIndex is a primitive
        // bound directly at index 7.
        final long _tmp = Converters.boolToInt(value.getDefaultActive());
        statement.bindLong(5, _tmp);
        final long _tmp_1 = Converters.boolToInt(value.getFixed());
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, value.getSortIndex());
        // The icon list is stored as a single string column. A null from the converter is written
        // as NULL.
        final String _tmp_2 = Converters.fromIconList(value.getIcons());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM overlaycategories";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM overlaycategories WHERE idMeeting = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<OverlayCategoryData> value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is written inside this one transaction, so a failure part way rolls back the
      // rows already inserted. An empty list commits nothing.
      __insertionAdapterOfOverlayCategoryData.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction; the finally returns it to the shared statement in every
    // case.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of every meeting, with no WHERE clause.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final String idMeeting) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null idMeeting binds NULL, which `=` never matches, so no rows are deleted.
    if (idMeeting == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idMeeting);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flow<List<OverlayCategoryData>> findByIdMeeting(final String idMeeting) {
    // The bound value stays fixed for the whole life of the returned flow; a null idMeeting makes
    // every emission an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from overlaycategories WHERE idMeeting = ?", 1);
    if (idMeeting == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idMeeting);
    }
    // Any change to `overlaycategories`, even for another meeting, re-runs the query and emits
    // this meeting's list again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"overlaycategories"}, new Callable<List<OverlayCategoryData>>() {
      @Override
      public List<OverlayCategoryData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDefaultActive = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultActive");
          final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfIcons = CursorUtil.getColumnIndexOrThrow(_cursor, "icons");
          // An empty result gives an empty list rather than null.
          final List<OverlayCategoryData> _result = new ArrayList<OverlayCategoryData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OverlayCategoryData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpDefaultActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDefaultActive);
            // The stored integers are turned back into booleans by Converters, mirroring boolToInt
            // used on insert.
            _tmpDefaultActive = Converters.intToBool(_tmp);
            final boolean _tmpFixed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixed);
            _tmpFixed = Converters.intToBool(_tmp_1);
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final List<Icon> _tmpIcons;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfIcons);
            // The stored string is parsed back into icons by Converters, mirroring fromIconList on
            // insert.
            _tmpIcons = Converters.toIconList(_tmp_2);
            _item = new OverlayCategoryData(_tmpId,_tmpIdMeeting,_tmpTitle,_tmpDescription,_tmpDefaultActive,_tmpFixed,_tmpSortIndex,_tmpIcons);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this Callable is garbage collected, because each re-run of
      // the flow reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
