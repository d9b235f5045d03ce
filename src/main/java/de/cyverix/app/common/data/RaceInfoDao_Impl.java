/*
 * Stores per-participant race figures (distance, speed and pace) in the raceinfos table, keyed by
 * participant and file. insert and update are suspending calls. Each hands a Callable to
 * CoroutinesRoom.execute, which runs it in Room's transaction context and wraps the adapter call
 * in a transaction. getRaceInfoData exposes only one row per participant, the one with the highest
 * fileId, as LiveData that is recomputed when the table changes.
 */
package de.cyverix.app.common.data;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RaceInfoDao_Impl implements RaceInfoDao {
   private final RoomDatabase __db;
   /**
    * This is INSERT OR REPLACE, so inserting a row whose key already exists overwrites that row
    * instead of failing.
    */
   private final EntityInsertionAdapter<RaceInfoData> __insertionAdapterOfRaceInfoData;
   /**
    * This is UPDATE OR ABORT, so a constraint violation aborts the statement and throws. If no row
    * has the key, nothing is changed and nothing is inserted.
    */
   private final EntityDeletionOrUpdateAdapter<RaceInfoData> __updateAdapterOfRaceInfoData;

   public RaceInfoDao_Impl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfRaceInfoData = new EntityInsertionAdapter<RaceInfoData>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `raceinfos` (`idParticipant`,`fileId`,`totalDistance`,`speed`,`pace`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, RaceInfoData raceInfo) {
            if (raceInfo.getIdParticipant() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, raceInfo.getIdParticipant());
            }

            if (raceInfo.getFileId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, raceInfo.getFileId());
            }

            // The three metrics are bound as doubles, with no null branch.
            statement.bindDouble(3, raceInfo.getTotalDistance());
            statement.bindDouble(4, raceInfo.getSpeed());
            statement.bindDouble(5, raceInfo.getPace());
         }
      };
      this.__updateAdapterOfRaceInfoData = new EntityDeletionOrUpdateAdapter<RaceInfoData>(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `raceinfos` SET `idParticipant` = ?,`fileId` = ?,`totalDistance` = ?,`speed` = ?,`pace` = ? WHERE `idParticipant` = ? AND `fileId` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, RaceInfoData raceInfo) {
            // Slots 1 to 5 hold the new values, in the order of the SET list.
            if (raceInfo.getIdParticipant() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, raceInfo.getIdParticipant());
            }

            if (raceInfo.getFileId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, raceInfo.getFileId());
            }

            statement.bindDouble(3, raceInfo.getTotalDistance());
            statement.bindDouble(4, raceInfo.getSpeed());
            statement.bindDouble(5, raceInfo.getPace());

            // Primary key values for the WHERE clause
            if (raceInfo.getIdParticipant() == null) {
               // Slots 6 and 7 read the same getters as slots 1 and 2, so the SET list rewrites
               // the key columns with the values they already hold.
               statement.bindNull(6);
            } else {
               statement.bindString(6, raceInfo.getIdParticipant());
            }

            if (raceInfo.getFileId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, raceInfo.getFileId());
            }
         }
      };
   }

   @Override
   public Object insert(RaceInfoData raceInfoData, Continuation<? super Unit> continuation) {
      // The true flag runs the Callable inside Room's transaction context. The returned Object is
      // the suspend result: either the value or the coroutine suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RaceInfoDao_Impl.this.__db.beginTransaction();

            try {
               RaceInfoDao_Impl.this.__insertionAdapterOfRaceInfoData.insert(raceInfoData);
               // This must come before endTransaction in finally. If insert throws, this line is
               // skipped and the transaction rolls back.
               RaceInfoDao_Impl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RaceInfoDao_Impl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public LiveData<RaceInfoData> getRaceInfoData(String idParticipant) {
      // LIMIT 1 after ORDER BY fileId DESC picks, from all rows for this participant, the one
      // whose fileId sorts last. For example, with fileIds a and b, the row with b is returned.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM raceinfos WHERE idParticipant = ? ORDER BY fileId DESC LIMIT 1", 1);
      if (idParticipant == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, idParticipant);
      }

      // The result is null when the participant has no rows. query.release() is left to finalize so
      // call() can run again on the same bound query.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"raceinfos"}, false, new Callable<RaceInfoData>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public RaceInfoData call() {
            // Runs for the first LiveData value and again whenever Room reports a change to
            // raceinfos while the LiveData is observed; each run builds a new object.
            Cursor cursor = DBUtil.query(RaceInfoDao_Impl.this.__db, query, false, null);

            RaceInfoData raceInfo;
            try {
               int idParticipantIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idParticipant");
               int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
               int totalDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalDistance");
               int speedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
               int paceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pace");
               if (cursor.moveToFirst()) {
                  String participant = cursor.getString(idParticipantIndex);
                  String fileId = cursor.getString(fileIdIndex);
                  // The three metrics are read with getFloat and passed on to the constructor as
                  // floats.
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
   public Object update(RaceInfoData raceInfoData, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RaceInfoDao_Impl.this.__db.beginTransaction();

            try {
               // handle binds the entity through the update adapter and executes it. The number of
               // changed rows is not passed back, and a run that matches no row still commits.
               RaceInfoDao_Impl.this.__updateAdapterOfRaceInfoData.handle(raceInfoData);
               RaceInfoDao_Impl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RaceInfoDao_Impl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }
}
