/*
 * Stores and reads map overlay rows in the overlays table through Room. The constructor prepares
 * two reusable statements: an insert adapter that maps each OverlayData field to one column, and a
 * delete-all statement. insertAll and deleteAll are blocking writes, and each runs in its own
 * transaction. findByIdMeeting returns a Flow that runs its query again whenever the overlays
 * table changes. Icon lists pass through Converters in both directions, so the write and read
 * conversions have to stay symmetric.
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

public final class OverlayDao_Impl implements OverlayDao {
   private final RoomDatabase __db;
   /**
    * Holds one compiled INSERT OR REPLACE statement that Room reuses across rows; a new row that
    * conflicts with an existing key replaces that row instead of failing.
    */
   private final EntityInsertionAdapter<OverlayData> __insertionAdapterOfOverlayData;
   /**
    * Shared so that repeated deleteAll calls reuse one compiled statement, which is acquired and
    * released around each use.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public OverlayDao_Impl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfOverlayData = new EntityInsertionAdapter<OverlayData>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `overlays` (`meetingId`,`idCategory`,`title`,`titleShort`,`description`,`descriptionHtml`,`contactUrl`,`contactPhone`,`lat`,`lng`,`icons`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, OverlayData overlay) {
            // Placeholders are numbered from 1 in the column order of the INSERT text, so
            // meetingId goes to 1 and icons to 11. Reordering the columns in createQuery means
            // renumbering every bind call. A null string becomes SQL NULL.
            if (overlay.getMeetingId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, overlay.getMeetingId());
            }

            if (overlay.getIdCategory() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, overlay.getIdCategory());
            }

            if (overlay.getTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, overlay.getTitle());
            }

            if (overlay.getTitleShort() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, overlay.getTitleShort());
            }

            if (overlay.getDescription() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, overlay.getDescription());
            }

            if (overlay.getDescriptionHtml() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, overlay.getDescriptionHtml());
            }

            if (overlay.getContactUrl() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, overlay.getContactUrl());
            }

            if (overlay.getContactPhone() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, overlay.getContactPhone());
            }

            // The coordinates are bound as doubles, with no null branch.
            statement.bindDouble(9, overlay.getLat());
            statement.bindDouble(10, overlay.getLng());
            // The converter flattens the icon list into one text column; if it returns null, SQL
            // NULL is stored.
            String icons = Converters.fromIconList(overlay.getIcons());
            if (icons == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, icons);
            }

         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM overlays";
         }
      };
   }

   @Override
   public void deleteAll() {
      // Fails fast if it is called while a suspending Room transaction is active, because this
      // method opens its own blocking transaction.
      this.__db.assertNotSuspendingTransaction();
      // The statement is acquired before the transaction starts and released in finally after
      // endTransaction. It therefore goes back to the shared pool even when the delete throws.
      SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         statement.executeUpdateDelete();
         // Without this mark, endTransaction rolls the delete back, so an exception from
         // executeUpdateDelete leaves the table untouched.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(statement);
      }

   }

   @Override
   public Flow<List<OverlayData>> findByIdMeeting(String idMeeting) {
      // There is one argument slot. A null idMeeting is bound as NULL, and meetingId = NULL is
      // never true in SQL, so the Flow then emits an empty list.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from overlays WHERE meetingId = ?", 1);
      if (idMeeting == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, idMeeting);
      }

      // query.release() is left to finalize rather than called after reading, so call() can run again on
      // the same bound query.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"overlays"}, new Callable<List<OverlayData>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<OverlayData> call() {
            // Runs once when the Flow is collected and again after every change Room reports for
            // the overlays table.
            Cursor cursor = DBUtil.query(OverlayDao_Impl.this.__db, query, false, null);

            ArrayList<OverlayData> overlays;
            try {
               // Columns are looked up by name, so the column order of SELECT * does not matter. A
               // missing column throws before any row is read.
               int meetingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meetingId");
               int idCategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idCategory");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int titleShortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleShort");
               int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
               int descriptionHtmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionHtml");
               int contactUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactUrl");
               int contactPhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactPhone");
               int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
               int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
               int iconsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icons");
               // The list is sized to the row count so it does not grow while filling; no rows
               // give an empty list, not null.
               overlays = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String meetingId = cursor.getString(meetingIdIndex);
                  String idCategory = cursor.getString(idCategoryIndex);
                  String title = cursor.getString(titleIndex);
                  String titleShort = cursor.getString(titleShortIndex);
                  String description = cursor.getString(descriptionIndex);
                  String descriptionHtml = cursor.getString(descriptionHtmlIndex);
                  String contactUrl = cursor.getString(contactUrlIndex);
                  String contactPhone = cursor.getString(contactPhoneIndex);
                  double lat = cursor.getDouble(latIndex);
                  double lng = cursor.getDouble(lngIndex);
                  List<Icon> icons = Converters.toIconList(cursor.getString(iconsIndex));
                  overlays.add(new OverlayData(meetingId, idCategory, title, titleShort, description, descriptionHtml,
                          contactUrl, contactPhone, lat, lng, icons));
               }
            } finally {
               // Only the cursor is closed here; the query stays bound for the next run.
               cursor.close();
            }

            return overlays;
         }
      });
   }

   @Override
   public void insertAll(List<OverlayData> overlays) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // Every element is inserted with the same statement inside one transaction, so either all
         // rows are written or, on an exception, none are. An empty list commits without writing
         // anything.
         this.__insertionAdapterOfOverlayData.insert(overlays);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
