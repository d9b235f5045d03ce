/*
 * Keeps one encoded polyline per file start time in the polylines table, together with a
 * last-modified timestamp. Writes go through two shared statements, a plain insert and an update
 * keyed on fileStartTime, and each runs in its own blocking transaction. Reads come in three
 * forms: a single-row lookup, a blocking list, and a LiveData list that queries again when the
 * table changes. The two list reads use the same SQL and the same row mapping. DateTime values are
 * turned to and from text by Converters on both the write and read paths.
 */
package de.cyverix.app.common.data;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import org.joda.time.DateTime;

public final class PolylineDao_Impl implements PolylineDao {
   private final RoomDatabase __db;
   /**
    * This is a plain INSERT without OR REPLACE, so a row that breaks a table constraint makes
    * executeInsert throw instead of overwriting the existing row.
    */
   private final SharedSQLiteStatement __preparedStmtOfInsertPolyline;
   /**
    * Changes the polyline and the timestamp of rows whose fileStartTime matches. If no row
    * matches, nothing is written and no row is created.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdatePolyline;

   public PolylineDao_Impl(RoomDatabase database) {
      this.__db = database;
      this.__preparedStmtOfUpdatePolyline = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "UPDATE polylines SET polyline = ?,  lastModified = ? WHERE fileStartTime = ?";
         }
      };
      this.__preparedStmtOfInsertPolyline = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "INSERT INTO polylines (fileStartTime, polyline, lastModified) VALUES (?, ?, ?)";
         }
      };
   }

   @Override
   public PolylineData findByFileStartTime(String fileStartTime) {
      // A one-shot lookup: the query is released in the finally below because, unlike in getAll,
      // nothing runs it again.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM polylines WHERE fileStartTime = ?", 1);
      if (fileStartTime == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, fileStartTime);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      PolylineData polyline;
      try {
         int fileStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileStartTime");
         int polylineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "polyline");
         int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
         // Only the first row is mapped, and any further rows with the same fileStartTime are
         // ignored. An empty result returns null.
         if (cursor.moveToFirst()) {
            String startTime = cursor.getString(fileStartTimeIndex);
            String encoded = cursor.getString(polylineIndex);
            // The stored text is turned back into a DateTime by Converters, the counterpart of the
            // dateToString call used when writing.
            DateTime lastModified = Converters.fromDatetime(cursor.getString(lastModifiedIndex));
            polyline = new PolylineData(startTime, encoded, lastModified);
         } else {
            polyline = null;
         }
      } finally {
         cursor.close();
         query.release();
      }

      return polyline;
   }

   @Override
   public LiveData<List<PolylineData>> getAll() {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM polylines ORDER BY fileStartTime ASC", 0);
      // Rows come back in the same order as getAllSynchron. query.release() is left to finalize so
      // call() can run again on the same bound query.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"polylines"}, false, new Callable<List<PolylineData>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<PolylineData> call() {
            // Runs for the first LiveData value and again each time Room invalidates the polylines
            // table while the LiveData is observed.
            Cursor cursor = DBUtil.query(PolylineDao_Impl.this.__db, query, false, null);

            ArrayList<PolylineData> polylines;
            try {
               int fileStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileStartTime");
               int polylineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "polyline");
               int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
               polylines = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String startTime = cursor.getString(fileStartTimeIndex);
                  String encoded = cursor.getString(polylineIndex);
                  DateTime lastModified = Converters.fromDatetime(cursor.getString(lastModifiedIndex));
                  polylines.add(new PolylineData(startTime, encoded, lastModified));
               }
            } finally {
               // Only the cursor is closed, which keeps the query usable for the next
               // invalidation.
               cursor.close();
            }

            return polylines;
         }
      });
   }

   @Override
   public List<PolylineData> getAllSynchron() {
      // Uses the same SQL and mapping as getAll but runs once on the calling thread; the query is
      // released in finally because nothing reuses it.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM polylines ORDER BY fileStartTime ASC", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList<PolylineData> polylines;
      try {
         int fileStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileStartTime");
         int polylineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "polyline");
         int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
         // The list is sized to the row count; an empty table yields an empty list, never null.
         polylines = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            String startTime = cursor.getString(fileStartTimeIndex);
            String encoded = cursor.getString(polylineIndex);
            DateTime lastModified = Converters.fromDatetime(cursor.getString(lastModifiedIndex));
            polylines.add(new PolylineData(startTime, encoded, lastModified));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return polylines;
   }

   @Override
   public void insertPolyline(String fileStartTime, String polyline, DateTime lastModified) {
      this.__db.assertNotSuspendingTransaction();
      // Values are bound in the column order of the INSERT text: fileStartTime to 1, polyline to 2
      // and the timestamp text to 3.
      SupportSQLiteStatement statement = this.__preparedStmtOfInsertPolyline.acquire();
      if (fileStartTime == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, fileStartTime);
      }

      if (polyline == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, polyline);
      }

      // If the converter returns a null string, SQL NULL is stored.
      String lastModifiedString = Converters.dateToString(lastModified);
      if (lastModifiedString == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, lastModifiedString);
      }

      // The transaction starts only after binding. The statement is released after endTransaction
      // in finally, so it returns to the pool even when the insert throws and is rolled back.
      this.__db.beginTransaction();

      try {
         statement.executeInsert();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfInsertPolyline.release(statement);
      }

   }

   @Override
   public void updatePolyline(String polyline, String fileStartTime, DateTime lastModified) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.__preparedStmtOfUpdatePolyline.acquire();
      // Binding follows the placeholders in the UPDATE text, not the parameter order: polyline is
      // 1, the timestamp is 2 and the fileStartTime key is 3. Mixing these up would update the
      // wrong row or column.
      if (polyline == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, polyline);
      }

      String lastModifiedString = Converters.dateToString(lastModified);
      if (lastModifiedString == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, lastModifiedString);
      }

      // A null fileStartTime becomes WHERE fileStartTime = NULL, which matches no row, so the
      // update does nothing.
      if (fileStartTime == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, fileStartTime);
      }

      this.__db.beginTransaction();

      try {
         // The affected-row count is not returned, so the caller cannot tell an update that
         // matched nothing from one that changed a row.
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfUpdatePolyline.release(statement);
      }

   }
}
