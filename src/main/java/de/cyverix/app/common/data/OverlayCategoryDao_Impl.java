package de.cyverix.app.common.data;

import a0.a_2;

import android.database.Cursor;

import androidx.room.e_2;
import androidx.room.k_2;
import androidx.room.m_2;
import androidx.room.p_2;

import de.cyverix.app.map.dom.Icon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.c_2;

import s1.b_2;

import v1.f_2;

/**
 * Reads and writes OverlayCategoryData rows in the overlaycategories table; idMeeting groups rows
 * by meeting.
 */
public final class OverlayCategoryDao_Impl implements OverlayCategoryDao {
  private final k_2 __db;

  private final e_2<OverlayCategoryData> __insertionAdapterOfOverlayCategoryData;

  private final p_2 __preparedStmtOfDeleteAll;

  private final p_2 __preparedStmtOfDelete;

  public OverlayCategoryDao_Impl(k_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverlayCategoryData = new e_2<OverlayCategoryData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, re-inserting a category that collides on a uniqueness constraint
        // overwrites the old row instead of failing.
        return "INSERT OR REPLACE INTO `overlaycategories` (`id`,`idMeeting`,`title`,`description`,`defaultActive`,`fixed`,`sortIndex`,`icons`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(u1.e_2 statement, OverlayCategoryData value) {
        if (value.getId() == null) {
          ((v1.e_2) statement).h(1);
        } else {
          ((v1.e_2) statement).m(value.getId(), 1);
        }
        if (value.getIdMeeting() == null) {
          ((v1.e_2) statement).h(2);
        } else {
          ((v1.e_2) statement).m(value.getIdMeeting(), 2);
        }
        if (value.getTitle() == null) {
          ((v1.e_2) statement).h(3);
        } else {
          ((v1.e_2) statement).m(value.getTitle(), 3);
        }
        if (value.getDescription() == null) {
          ((v1.e_2) statement).h(4);
        } else {
          ((v1.e_2) statement).m(value.getDescription(), 4);
        }
        // Booleans are stored as integers through boolToInt and read back with intToBool, so the
        // two must stay inverse.
        final long _tmp = Converters.boolToInt(value.getDefaultActive());
        ((v1.e_2) statement).g(5, _tmp);
        final long _tmp_1 = Converters.boolToInt(value.getFixed());
        ((v1.e_2) statement).g(6, _tmp_1);
        ((v1.e_2) statement).g(7, value.getSortIndex());
        // The icon list is serialized into one text column. The converter's result may be null and
        // takes its own branch; reads parse it back with toIconList.
        final String _tmp_2 = Converters.fromIconList(value.getIcons());
        if (_tmp_2 == null) {
          ((v1.e_2) statement).h(8);
        } else {
          ((v1.e_2) statement).m(_tmp_2, 8);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new p_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM overlaycategories";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new p_2(__db) {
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
      // The whole list is written in one transaction, so if any row throws, none of them are
      // committed.
      __insertionAdapterOfOverlayCategoryData.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Empties the table for every meeting. delete below removes the rows of a single meeting only.
    final u1.e_2 _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      ((f_2)_stmt).v();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final String idMeeting) {
    __db.assertNotSuspendingTransaction();
    final u1.e_2 _stmt = __preparedStmtOfDelete.acquire();
    if (idMeeting == null) {
      ((v1.e_2) _stmt).h(1);
    } else {
      ((v1.e_2) _stmt).m(idMeeting, 1);
    }
    __db.beginTransaction();
    try {
      ((f_2)_stmt).v();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public c_2<List<OverlayCategoryData>> findByIdMeeting(final String idMeeting) {
    // The meeting id is bound once, when the flow is created, so every later call of the callable
    // queries that same id. A different meeting needs a new flow.
    final m_2 _statement = m_2.a("SELECT * from overlaycategories WHERE idMeeting = ?", 1);
    if (idMeeting == null) {
      _statement.m(1);
    } else {
      _statement.t(idMeeting, 1);
    }
    return androidx.databinding.a_2.F(__db, new String[] {"overlaycategories"}, new Callable<List<OverlayCategoryData>>() {
      @Override
      public List<OverlayCategoryData> call() throws Exception {
        // Same rule as the notifications flow: the cursor lives for one call, while the query
        // object lives until the callable is finalized.
        final Cursor _cursor = b_2.b(__db, _statement, false);
        try {
          // Column positions are looked up by name, so column order under SELECT * does not
          // matter.
          final int _cursorIndexOfId = a_2.G(_cursor, "id");
          final int _cursorIndexOfIdMeeting = a_2.G(_cursor, "idMeeting");
          final int _cursorIndexOfTitle = a_2.G(_cursor, "title");
          final int _cursorIndexOfDescription = a_2.G(_cursor, "description");
          final int _cursorIndexOfDefaultActive = a_2.G(_cursor, "defaultActive");
          final int _cursorIndexOfFixed = a_2.G(_cursor, "fixed");
          final int _cursorIndexOfSortIndex = a_2.G(_cursor, "sortIndex");
          final int _cursorIndexOfIcons = a_2.G(_cursor, "icons");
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
            _tmpIcons = Converters.toIconList(_tmp_2);
            _item = new OverlayCategoryData(_tmpId,_tmpIdMeeting,_tmpTitle,_tmpDescription,_tmpDefaultActive,_tmpFixed,_tmpSortIndex,_tmpIcons);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.v();
      }
    });
  }
}
