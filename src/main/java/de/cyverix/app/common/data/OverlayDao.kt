/*
 * Room access to the overlays table: a meeting's rows as a Flow that re-emits on table changes, a
 * replacing bulk insert and a full clear.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OverlayDao {
    @Query("SELECT * from overlays WHERE meetingId = :idMeeting")
    fun findByIdMeeting(idMeeting: String): Flow<List<OverlayData>>

    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insertAll(overlays: List<OverlayData>)

    @Query("DELETE FROM overlays")
    fun deleteAll()
}
