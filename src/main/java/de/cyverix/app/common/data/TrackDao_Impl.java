/*
 * Stores tracks in the tracks table, each with a color, an encoded polyline and the meeting it
 * belongs to. insertAll is a suspending batch write that runs through CoroutinesRoom.execute in
 * one transaction. The two reads return Flows that run their bound query again whenever Room
 * reports a change to the tracks table. One emits every track of a meeting; the other emits a
 * single track or null.
 */
package de.cyverix.app.common.data;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;

public final class TrackDao_Impl implements TrackDao {
   private final RoomDatabase __db;
   /**
    * This is INSERT OR REPLACE, so a row that conflicts on a key overwrites the existing row
    * instead of failing.
    */
   private final EntityInsertionAdapter<TrackData> __insertionAdapterOfTrackData;

   public TrackDao_Impl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfTrackData = new EntityInsertionAdapter<TrackData>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `tracks` (`trackId`,`colorCss`,`encodedPolyline`,`meetingId`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TrackData track) {
            // Values are bound in the column order of the INSERT text; a null string becomes SQL
            // NULL.
            if (track.getTrackId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, track.getTrackId());
            }

            if (track.getColorCss() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, track.getColorCss());
            }

            if (track.getEncodedPolyline() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, track.getEncodedPolyline());
            }

            if (track.getMeetingId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, track.getMeetingId());
            }

         }
      };
   }

   @Override
   public Flow<List<TrackData>> findAllByMeetingId(String meetingId) {
      // A null meetingId binds NULL, and meetingId = NULL never matches in SQL, so the Flow then
      // emits an empty list.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tracks where meetingId = ?", 1);
      if (meetingId == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, meetingId);
      }

      // query.release() is left to finalize rather than called after reading, so call() can run again on
      // the same bound query.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tracks"}, new Callable<List<TrackData>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<TrackData> call() {
            // Runs when the Flow is collected and again after each change Room reports for the
            // tracks table.
            Cursor cursor = DBUtil.query(TrackDao_Impl.this.__db, query, false, null);

            ArrayList<TrackData> tracks;
            try {
               int trackIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackId");
               int colorCssIndex = CursorUtil.getColumnIndexOrThrow(cursor, "colorCss");
               int encodedPolylineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encodedPolyline");
               int meetingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meetingId");
               // The list is sized to the row count; no matches give an empty list, not null.
               tracks = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String trackId = cursor.getString(trackIdIndex);
                  String colorCss = cursor.getString(colorCssIndex);
                  String encodedPolyline = cursor.getString(encodedPolylineIndex);
                  String trackMeetingId = cursor.getString(meetingIdIndex);
                  tracks.add(new TrackData(trackId, colorCss, encodedPolyline, trackMeetingId));
               }
            } finally {
               // Only the cursor closes here; the query stays bound for later runs.
               cursor.close();
            }

            return tracks;
         }
      });
   }

   @Override
   public Flow<TrackData> findByMeetingIdAndTrackId(String meetingId, String trackId) {
      // There are two slots, meetingId then trackId, in the order they appear in the WHERE clause.
      // If either argument is null, no row can match and the Flow emits null.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tracks WHERE meetingId = ? and trackId = ?", 2);
      if (meetingId == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, meetingId);
      }

      if (trackId == null) {
         query.bindNull(2);
      } else {
         query.bindString(2, trackId);
      }

      // As in findAllByMeetingId, the query is released only in finalize, so each invalidation can
      // run it again with the same arguments.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tracks"}, new Callable<TrackData>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public TrackData call() {
            Cursor cursor = DBUtil.query(TrackDao_Impl.this.__db, query, false, null);

            TrackData track;
            try {
               int trackIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackId");
               int colorCssIndex = CursorUtil.getColumnIndexOrThrow(cursor, "colorCss");
               int encodedPolylineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encodedPolyline");
               int meetingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meetingId");
               // Only the first matching row is mapped. When there is no match the emitted value
               // is null, so a collector receives null when the track is missing or has been
               // deleted.
               if (cursor.moveToFirst()) {
                  String foundTrackId = cursor.getString(trackIdIndex);
                  String colorCss = cursor.getString(colorCssIndex);
                  String encodedPolyline = cursor.getString(encodedPolylineIndex);
                  String foundMeetingId = cursor.getString(meetingIdIndex);
                  track = new TrackData(foundTrackId, colorCss, encodedPolyline, foundMeetingId);
               } else {
                  track = null;
               }
            } finally {
               cursor.close();
            }

            return track;
         }
      });
   }

   @Override
   public Object insertAll(final List<TrackData> tracks, Continuation<? super Unit> continuation) {
      // The true flag runs the Callable inside Room's transaction context; the returned Object is
      // the suspend result.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            TrackDao_Impl.this.__db.beginTransaction();

            try {
               // All tracks go through one reused statement within the transaction, so a failure
               // on any element rolls back the whole batch. An empty list commits with no writes.
               TrackDao_Impl.this.__insertionAdapterOfTrackData.insert(tracks);
               TrackDao_Impl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               TrackDao_Impl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }
}
