/*
 * Room access to per-file race figures: suspending insert and update plus a LiveData of a
 * participant's latest row, where fileId orders as text, so "9" ranks above "10".
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RaceInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(raceInfoData: RaceInfoData)

    /**
     * Matches by the idParticipant and fileId key and changes nothing when no such row exists.
     */
    @Update
    suspend fun update(raceInfoData: RaceInfoData)

    /**
     * The participant's row with the greatest fileId, that is the latest tracking file.
     */
    @Query("SELECT * FROM raceinfos WHERE idParticipant = :idParticipant ORDER BY fileId DESC LIMIT 1")
    fun getRaceInfoData(idParticipant: String): LiveData<RaceInfoData>
}
