package de.cyverix.app.common.data;

import a0.a_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.d;
import androidx.room.e_2;
import androidx.room.k_2;
import androidx.room.m_2;

import java.util.concurrent.Callable;

import s1.b_2;

/**
 * Race info rows are addressed by the pair idParticipant and fileId, and the update matches on
 * both.
 */
public final class RaceInfoDao_Impl implements RaceInfoDao {
   private final k_2 __db;
   private final e_2<RaceInfoData> __insertionAdapterOfRaceInfoData;
   private final d<RaceInfoData> __updateAdapterOfRaceInfoData;

   public RaceInfoDao_Impl(k_2 database) {
      this.__db = database;
      this.__insertionAdapterOfRaceInfoData = new e_2<RaceInfoData>(database) {
         @Override
         public String createQuery() {
            // There are five placeholders: two strings, then three floats that are always bound
            // with no null branch.
            return "INSERT OR REPLACE INTO `raceinfos` (`idParticipant`,`fileId`,`totalDistance`,`speed`,`pace`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(u1.e_2 statement, RaceInfoData raceInfo) {
            if (raceInfo.getIdParticipant() == null) {
               ((v1.e_2)statement).h(1);
            } else {
               ((v1.e_2)statement).m(raceInfo.getIdParticipant(), 1);
            }

            if (raceInfo.getFileId() == null) {
               ((v1.e_2)statement).h(2);
            } else {
               ((v1.e_2)statement).m(raceInfo.getFileId(), 2);
            }

            ((v1.e_2)statement).e(raceInfo.getTotalDistance(), 3);
            ((v1.e_2)statement).e(raceInfo.getSpeed(), 4);
            ((v1.e_2)statement).e(raceInfo.getPace(), 5);
         }
      };
      this.__updateAdapterOfRaceInfoData = new d<RaceInfoData>(database) {
         @Override
         public String createQuery() {
            // The key columns appear in both SET and WHERE with the same values, so an update
            // never moves a row to another key. If no row matches the pair, nothing changes.
            return "UPDATE OR ABORT `raceinfos` SET `idParticipant` = ?,`fileId` = ?,`totalDistance` = ?,`speed` = ?,`pace` = ? WHERE `idParticipant` = ? AND `fileId` = ?";
         }

         @Override
         public void bind(u1.e_2 statement, RaceInfoData raceInfo) {
            if (raceInfo.getIdParticipant() == null) {
               ((v1.e_2)statement).h(1);
            } else {
               ((v1.e_2)statement).m(raceInfo.getIdParticipant(), 1);
            }

            if (raceInfo.getFileId() == null) {
               ((v1.e_2)statement).h(2);
            } else {
               ((v1.e_2)statement).m(raceInfo.getFileId(), 2);
            }

            ((v1.e_2)statement).e(raceInfo.getTotalDistance(), 3);
            ((v1.e_2)statement).e(raceInfo.getSpeed(), 4);
            ((v1.e_2)statement).e(raceInfo.getPace(), 5);

            // Primary key values for the WHERE clause
            if (raceInfo.getIdParticipant() == null) {
               ((v1.e_2)statement).h(6);
            } else {
               ((v1.e_2)statement).m(raceInfo.getIdParticipant(), 6);
            }

            // Position 7 repeats position 2, so the WHERE clause matches the row's current fileId.
            if (raceInfo.getFileId() == null) {
               ((v1.e_2)statement).h(7);
            } else {
               ((v1.e_2)statement).m(raceInfo.getFileId(), 7);
            }
         }
      };
   }

   @Override
   public Object insert(RaceInfoData raceInfoData, la.d<? super ha.k_2> continuation) {
      // The transaction covers only this one row. A throw skips setTransactionSuccessful, so
      // nothing from this call is committed.
      return androidx.databinding.a_2.N(this.__db, new Callable<ha.k_2>() {
         @Override
         public ha.k_2 call() {
            RaceInfoDao_Impl.this.__db.beginTransaction();

            try {
               RaceInfoDao_Impl.this.__insertionAdapterOfRaceInfoData.insert(raceInfoData);
               RaceInfoDao_Impl.this.__db.setTransactionSuccessful();
               return ha.k_2.a;
            } finally {
               RaceInfoDao_Impl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public LiveData<RaceInfoData> getRaceInfoData(String idParticipant) {
      // Of all rows for the participant, only the one with the greatest fileId is returned. Values
      // are compared as stored; if they are stored as text, "9" sorts after "10".
      m_2 query = m_2.a("SELECT * FROM raceinfos WHERE idParticipant = ? ORDER BY fileId DESC LIMIT 1", 1);
      if (idParticipant == null) {
         query.m(1);
      } else {
         query.t(idParticipant, 1);
      }

      // The result is null when the participant has no rows. query.v() is left to finalize so
      // call() can run again on the same bound query.
      return this.__db.getInvalidationTracker().b(new String[]{"raceinfos"}, false, new Callable<RaceInfoData>() {
         @Override
         public void finalize() {
            query.v();
         }

         @Override
         public RaceInfoData call() {
            Cursor cursor = b_2.b(RaceInfoDao_Impl.this.__db, query, false);

            RaceInfoData raceInfo;
            try {
               int idParticipantIndex = a_2.G(cursor, "idParticipant");
               int fileIdIndex = a_2.G(cursor, "fileId");
               int totalDistanceIndex = a_2.G(cursor, "totalDistance");
               int speedIndex = a_2.G(cursor, "speed");
               int paceIndex = a_2.G(cursor, "pace");
               if (cursor.moveToFirst()) {
                  String participant = cursor.getString(idParticipantIndex);
                  String fileId = cursor.getString(fileIdIndex);
                  float totalDistance = cursor.getFloat(totalDistanceIndex);
                  float speed = cursor.getFloat(speedIndex);
                  float pace = cursor.getFloat(paceIndex);
                  raceInfo = new RaceInfoData(participant, fileId, totalDistance, speed, pace);
               } else {
                  raceInfo = null;
               }
            } finally {
               cursor.close();
            }

            return raceInfo;
         }
      });
   }

   @Override
   public Object update(RaceInfoData raceInfoData, la.d<? super ha.k_2> continuation) {
      return androidx.databinding.a_2.N(this.__db, new Callable<ha.k_2>() {
         @Override
         public ha.k_2 call() {
            RaceInfoDao_Impl.this.__db.beginTransaction();

            try {
               // This follows the same transaction pattern as insert, so a failed update commits
               // nothing.
               RaceInfoDao_Impl.this.__updateAdapterOfRaceInfoData.handle(raceInfoData);
               RaceInfoDao_Impl.this.__db.setTransactionSuccessful();
               return ha.k_2.a;
            } finally {
               RaceInfoDao_Impl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }
}
