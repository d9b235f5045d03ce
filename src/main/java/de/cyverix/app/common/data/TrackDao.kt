/*
 * Room queries on the tracks table, filtered by meeting and track id. They return Flows that emit
 * again when the table changes. A bulk insert replaces rows that share the composite key.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TrackDao {
    @Query("SELECT * FROM tracks WHERE meetingId = :idMeeting AND trackId = :idTrack")
    fun findByMeetingIdAndTrackId(idMeeting: String, idTrack: String): Flow<TrackData?>?

    @Query("SELECT * FROM tracks WHERE meetingId = :idMeeting")
    fun findAllByMeetingId(idMeeting: String): Flow<List<TrackData>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tracks: List<TrackData>)

}
