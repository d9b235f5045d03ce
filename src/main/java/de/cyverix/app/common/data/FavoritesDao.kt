/*
 * Declares every query on the favorites table, each scoped by meetingId and, where one row is
 * meant, by participantId as well. All methods but getAllByMeetingId run blocking on the caller's
 * thread.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoritesDao {
    /**
     * A favorite with the same meeting and participant replaces the stored one.
     */
    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insert( favoriteData: FavoriteData ) : Long

    @Query("SELECT * FROM favorites WHERE meetingId = :meetingId AND participantId = :participantId")
    fun getByMeetingIdAndParticipantId(meetingId: String, participantId: String) : FavoriteData?

    @Query("SELECT * FROM favorites WHERE meetingId = :meetingId")
    fun getAllByMeetingId(meetingId: String) : LiveData<List<FavoriteData>>

    @Query("SELECT participantId FROM favorites WHERE meetingId = :meetingId")
    fun getAllIds(meetingId: String) : List<String>

    /**
     * DISTINCT lists each meeting once, however many participants it follows. The order is not
     * fixed, since the query has no ORDER BY.
     */
    @Query("SELECT DISTINCT meetingId FROM favorites")
    fun getAllMeetingIds() : List<String>

    @Query("SELECT COUNT(*) FROM favorites WHERE meetingId = :meetingId")
    fun countByMeetingId(meetingId: String) : Int

    /**
     * Removing a pair that is not stored changes nothing and raises no error.
     */
    @Query("DELETE FROM favorites WHERE meetingId = :meetingId AND participantId = :participantId")
    fun delete(meetingId: String, participantId: String)

    @Query("DELETE FROM favorites WHERE meetingId = :meetingId")
    fun deleteByMeetingId(meetingId: String)

    @Query("DELETE FROM favorites")
    fun deleteAll()
}
