package de.cyverix.app.common.data;

import a0.a_2;

import android.database.Cursor;

import androidx.room.e_2;
import androidx.room.k_2;
import androidx.room.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.c_2;

import la.d;

import s1.b_2;

/**
 * Stores tracks per meeting. The reads return observable results built from a callable, and the
 * only write is insertAll.
 */
public final class TrackDao_Impl implements TrackDao {
   private final k_2 __db;
   private final e_2<TrackData> __insertionAdapterOfTrackData;

   public TrackDao_Impl(k_2 database) {
      this.__db = database;
      this.__insertionAdapterOfTrackData = new e_2<TrackData>(database) {
         @Override
         public String createQuery() {
            // A track that clashes on a unique key with an existing row replaces that row, so
            // re-inserting a meeting's tracks overwrites the stored copies.
            return "INSERT OR REPLACE INTO `tracks` (`trackId`,`colorCss`,`encodedPolyline`,`meetingId`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(u1.e_2 statement, TrackData track) {
            if (track.getTrackId() == null) {
               ((v1.e_2)statement).h(1);
            } else {
               ((v1.e_2)statement).m(track.getTrackId(), 1);
            }

            if (track.getColorCss() == null) {
               ((v1.e_2)statement).h(2);
            } else {
               ((v1.e_2)statement).m(track.getColorCss(), 2);
            }

            if (track.getEncodedPolyline() == null) {
               ((v1.e_2)statement).h(3);
            } else {
               ((v1.e_2)statement).m(track.getEncodedPolyline(), 3);
            }

            if (track.getMeetingId() == null) {
               ((v1.e_2)statement).h(4);
            } else {
               ((v1.e_2)statement).m(track.getMeetingId(), 4);
            }

         }
      };
   }

   @Override
   public c_2<List<TrackData>> findAllByMeetingId(String meetingId) {
      m_2 query = m_2.a("SELECT * FROM tracks where meetingId = ?", 1);
      if (meetingId == null) {
         query.m(1);
      } else {
         query.t(meetingId, 1);
      }

      // query.v() is left to finalize rather than called after reading, so call() can run again on
      // the same bound query.
      return androidx.databinding.a_2.F(this.__db, new String[]{"tracks"}, new Callable<List<TrackData>>() {
         @Override
         public void finalize() {
            query.v();
         }

         @Override
         public List<TrackData> call() {
            Cursor cursor = b_2.b(TrackDao_Impl.this.__db, query, false);

            ArrayList<TrackData> tracks;
            try {
               int trackIdIndex = a_2.G(cursor, "trackId");
               int colorCssIndex = a_2.G(cursor, "colorCss");
               int encodedPolylineIndex = a_2.G(cursor, "encodedPolyline");
               int meetingIdIndex = a_2.G(cursor, "meetingId");
               // The list is presized to the row count. A meeting with no tracks yields an empty
               // list, not null.
               tracks = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String trackId = cursor.getString(trackIdIndex);
                  String colorCss = cursor.getString(colorCssIndex);
                  String encodedPolyline = cursor.getString(encodedPolylineIndex);
                  String trackMeetingId = cursor.getString(meetingIdIndex);
                  tracks.add(new TrackData(trackId, colorCss, encodedPolyline, trackMeetingId));
               }
            } finally {
               cursor.close();
            }

            return tracks;
         }
      });
   }

   @Override
   public c_2<TrackData> findByMeetingIdAndTrackId(String meetingId, String trackId) {
      // Positions follow the SQL, not readability: meetingId is 1 and trackId is 2.
      m_2 query = m_2.a("SELECT * FROM tracks WHERE meetingId = ? and trackId = ?", 2);
      if (meetingId == null) {
         query.m(1);
      } else {
         query.t(meetingId, 1);
      }

      if (trackId == null) {
         query.m(2);
      } else {
         query.t(trackId, 2);
      }

      return androidx.databinding.a_2.F(this.__db, new String[]{"tracks"}, new Callable<TrackData>() {
         @Override
         public void finalize() {
            query.v();
         }

         @Override
         public TrackData call() {
            Cursor cursor = b_2.b(TrackDao_Impl.this.__db, query, false);

            TrackData track;
            try {
               int trackIdIndex = a_2.G(cursor, "trackId");
               int colorCssIndex = a_2.G(cursor, "colorCss");
               int encodedPolylineIndex = a_2.G(cursor, "encodedPolyline");
               int meetingIdIndex = a_2.G(cursor, "meetingId");
               // Only the first matching row is used, and no match gives null.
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
   public Object insertAll(final List<TrackData> tracks, d<? super ha.k_2> continuation) {
      return androidx.databinding.a_2.N(this.__db, new Callable<ha.k_2>() {
         @Override
         public ha.k_2 call() {
            TrackDao_Impl.this.__db.beginTransaction();

            try {
               // All tracks are inserted in one transaction, so one failing row means none from
               // this call are committed. Within the list, a later track with the same key
               // replaces an earlier one.
               TrackDao_Impl.this.__insertionAdapterOfTrackData.insert(tracks);
               TrackDao_Impl.this.__db.setTransactionSuccessful();
               return ha.k_2.a;
            } finally {
               TrackDao_Impl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }
}
