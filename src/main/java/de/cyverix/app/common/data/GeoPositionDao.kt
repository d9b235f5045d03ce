/*
 * Declares the queries on geopositions, whose rows are told apart by participant, meeting and
 * fileStartTime. clearData, countBy and findByBlocked block the caller, while insert and update
 * suspend.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface GeoPositionDao {
    @Query("DELETE FROM geopositions")
    fun clearData()

    /**
     * Yields 0 or 1 for a key, so checking it first lets a caller choose between insert and
     * update.
     */
    @Query("SELECT COUNT(*) FROM geopositions WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting AND fileStartTime = :fileStartTime")
    fun countBy(idParticipant: String, idMeeting: String, fileStartTime: String): Int

    /**
     * Emits the participant's polylines of the meeting, one per file, again after every change to
     * the table.
     */
    @Query("SELECT idParticipant, idMeeting, fileStartTime, encodedPolyline FROM geopositions WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting")
    fun findBy(idParticipant: String, idMeeting: String): Flow<List<GeoPositionDataTuple>>

    @Query("SELECT * FROM geopositions WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting AND fileStartTime = :fileStartTime")
    fun findByBlocked(idParticipant: String, idMeeting: String, fileStartTime: String): GeoPositionData?

    /**
     * A row with the same key makes the insert fail with SQLiteConstraintException.
     */
    @Insert
    suspend fun insert(geoPositionData: GeoPositionData)

    /**
     * Finds the stored row by those three key columns; if none matches, nothing changes and
     * nothing throws.
     */
    @Update
    suspend fun update(geoPositionData: GeoPositionData)
}
