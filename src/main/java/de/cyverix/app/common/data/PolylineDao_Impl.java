package de.cyverix.app.common.data;

import a0.a_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.k_2;
import androidx.room.m_2;
import androidx.room.p_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import s1.b_2;

import u1.e_2;

import v1.f_2;

/**
 * Polylines are keyed by fileStartTime strings. Writes use hand-written statements here rather
 * than an entity adapter.
 */
public final class PolylineDao_Impl implements PolylineDao {
   private final k_2 __db;
   private final p_2 __preparedStmtOfInsertPolyline;
   private final p_2 __preparedStmtOfUpdatePolyline;

   public PolylineDao_Impl(k_2 database) {
      this.__db = database;
      this.__preparedStmtOfUpdatePolyline = new p_2(database) {
         @Override
         public String createQuery() {
            // The placeholder order is polyline, lastModified, fileStartTime. This differs from
            // the parameter order of updatePolyline.
            return "UPDATE polylines SET polyline = ?,  lastModified = ? WHERE fileStartTime = ?";
         }
      };
      this.__preparedStmtOfInsertPolyline = new p_2(database) {
         @Override
         public String createQuery() {
            // This is a plain INSERT, so a row clashing with a unique key fails the statement
            // instead of replacing the old row.
            return "INSERT INTO polylines (fileStartTime, polyline, lastModified) VALUES (?, ?, ?)";
         }
      };
   }

   @Override
   public PolylineData findByFileStartTime(String fileStartTime) {
      m_2 query = m_2.a("SELECT * FROM polylines WHERE fileStartTime = ?", 1);
      if (fileStartTime == null) {
         query.m(1);
      } else {
         query.t(fileStartTime, 1);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = b_2.b(this.__db, query, false);

      PolylineData polyline;
      try {
         int fileStartTimeIndex = a_2.G(cursor, "fileStartTime");
         int polylineIndex = a_2.G(cursor, "polyline");
         int lastModifiedIndex = a_2.G(cursor, "lastModified");
         // Only the first row is read. With no match, the result is null.
         if (cursor.moveToFirst()) {
            String startTime = cursor.getString(fileStartTimeIndex);
            String encoded = cursor.getString(polylineIndex);
            ne.b_2 lastModified = Converters.fromDatetime(cursor.getString(lastModifiedIndex));
            polyline = new PolylineData(startTime, encoded, lastModified);
         } else {
            polyline = null;
         }
      } finally {
         // This is a one-shot read, so the query is finished here together with the cursor.
         cursor.close();
         query.v();
      }

      return polyline;
   }

   @Override
   public LiveData<List<PolylineData>> getAll() {
      m_2 query = m_2.a("SELECT * FROM polylines ORDER BY fileStartTime ASC", 0);
      // Rows come back in the same order as getAllSynchron. query.v() is left to finalize so
      // call() can run again on the same bound query.
      return this.__db.getInvalidationTracker().b(new String[]{"polylines"}, false, new Callable<List<PolylineData>>() {
         @Override
         public void finalize() {
            query.v();
         }

         @Override
         public List<PolylineData> call() {
            Cursor cursor = b_2.b(PolylineDao_Impl.this.__db, query, false);

            ArrayList<PolylineData> polylines;
            try {
               int fileStartTimeIndex = a_2.G(cursor, "fileStartTime");
               int polylineIndex = a_2.G(cursor, "polyline");
               int lastModifiedIndex = a_2.G(cursor, "lastModified");
               polylines = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String startTime = cursor.getString(fileStartTimeIndex);
                  String encoded = cursor.getString(polylineIndex);
                  ne.b_2 lastModified = Converters.fromDatetime(cursor.getString(lastModifiedIndex));
                  polylines.add(new PolylineData(startTime, encoded, lastModified));
               }
            } finally {
               cursor.close();
            }

            return polylines;
         }
      });
   }

   @Override
   public List<PolylineData> getAllSynchron() {
      // This is the blocking counterpart of getAll. Rows are ordered by fileStartTime as stored,
      // so string values sort as text.
      m_2 query = m_2.a("SELECT * FROM polylines ORDER BY fileStartTime ASC", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = b_2.b(this.__db, query, false);

      ArrayList<PolylineData> polylines;
      try {
         int fileStartTimeIndex = a_2.G(cursor, "fileStartTime");
         int polylineIndex = a_2.G(cursor, "polyline");
         int lastModifiedIndex = a_2.G(cursor, "lastModified");
         polylines = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            String startTime = cursor.getString(fileStartTimeIndex);
            String encoded = cursor.getString(polylineIndex);
            ne.b_2 lastModified = Converters.fromDatetime(cursor.getString(lastModifiedIndex));
            polylines.add(new PolylineData(startTime, encoded, lastModified));
         }
      } finally {
         cursor.close();
         query.v();
      }

      return polylines;
   }

   @Override
   public void insertPolyline(String fileStartTime, String polyline, ne.b_2 lastModified) {
      this.__db.assertNotSuspendingTransaction();
      e_2 statement = this.__preparedStmtOfInsertPolyline.acquire();
      if (fileStartTime == null) {
         ((v1.e_2)statement).h(1);
      } else {
         ((v1.e_2)statement).m(fileStartTime, 1);
      }

      if (polyline == null) {
         ((v1.e_2)statement).h(2);
      } else {
         ((v1.e_2)statement).m(polyline, 2);
      }

      // lastModified is stored as the string from Converters.dateToString. A null result takes the
      // null branch.
      String lastModifiedString = Converters.dateToString(lastModified);
      if (lastModifiedString == null) {
         ((v1.e_2)statement).h(3);
      } else {
         ((v1.e_2)statement).m(lastModifiedString, 3);
      }

      this.__db.beginTransaction();

      try {
         ((f_2)statement).t();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // The statement is released after endTransaction, in finally, so it is returned even when
         // the insert throws.
         this.__preparedStmtOfInsertPolyline.release(statement);
      }

   }

   @Override
   public void updatePolyline(String polyline, String fileStartTime, ne.b_2 lastModified) {
      this.__db.assertNotSuspendingTransaction();
      e_2 statement = this.__preparedStmtOfUpdatePolyline.acquire();
      // Values are bound in SQL placeholder order, not parameter order: polyline is 1,
      // lastModified is 2, fileStartTime is 3, even though fileStartTime is the second argument.
      if (polyline == null) {
         ((v1.e_2)statement).h(1);
      } else {
         ((v1.e_2)statement).m(polyline, 1);
      }

      String lastModifiedString = Converters.dateToString(lastModified);
      if (lastModifiedString == null) {
         ((v1.e_2)statement).h(2);
      } else {
         ((v1.e_2)statement).m(lastModifiedString, 2);
      }

      if (fileStartTime == null) {
         ((v1.e_2)statement).h(3);
      } else {
         ((v1.e_2)statement).m(fileStartTime, 3);
      }

      this.__db.beginTransaction();

      try {
         ((f_2)statement).v();
         // An update that matches zero rows is not an error, so the transaction still commits.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfUpdatePolyline.release(statement);
      }

   }
}
