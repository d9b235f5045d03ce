/*
 * Declares the Room queries for the meetingconfig table, where each row is keyed by apiKey
 * together with idMeeting: an insert that replaces, the full row, its nextRequest alone, and a
 * delete of all rows.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MeetingConfigDao {
    /**
     * One row per apiKey and meeting: a newer config replaces the stored one.
     */
    @Insert( onConflict = OnConflictStrategy.REPLACE )
    fun insert( meetingConfigData: MeetingConfigData ) : Long

    /**
     * Null when no config is stored for the meeting.
     */
    @Query("SELECT * FROM meetingconfig WHERE apiKey = :apiKey AND idMeeting = :idMeeting")
    fun getByIdMeeting(apiKey: String, idMeeting: String) : MeetingConfigData?

    /**
     * 0 when no config is stored for the meeting, so the caller loads it.
     */
    @Query("SELECT nextRequest FROM meetingconfig WHERE apiKey = :apiKey AND idMeeting = :idMeeting")
    fun getNextRequest(apiKey: String, idMeeting: String) : Long

    @Query("DELETE FROM meetingconfig")
    fun deleteAll()
}
