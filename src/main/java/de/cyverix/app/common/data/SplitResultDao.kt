/*
 * Declares the Room queries on the splitresults table. Whole-table and per-participant reads come
 * as LiveData, as Flow, or as a direct value. The rest are an eventKey lookup, deletes by meeting,
 * by participant or of all rows, and a bulk insert. SplitResultRepository wraps each of these
 * calls.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.flow.Flow

@Dao
interface SplitResultDao {
    @Query("SELECT * FROM splitresults")
    fun getSplitResults(): LiveData<List<SplitResultData>>

    @Query("SELECT * FROM splitresults")
    fun getSplitResultsFlow(): Flow<List<SplitResultData>>

    @Query("SELECT * FROM splitresults WHERE idParticipant = :idParticipant")
    fun getSplitResult(idParticipant: String): LiveData<SplitResultData>

    /**
     * Unlike the LiveData variant, this runs synchronously on the calling thread and returns null
     * when no row matches. Room rejects such direct queries on the main thread by default.
     */
    @Query("SELECT * FROM splitresults WHERE idParticipant = :idParticipant")
    fun getSplitResultStatic(idParticipant: String): SplitResultData?

    @Query("SELECT eventKey FROM splitresults WHERE idMeeting = :meetingId AND idParticipant = :participantId")
    fun getEventKey(meetingId: String, participantId: String) : String?

    @Query("Delete FROM splitresults WHERE idMeeting = :meetingId")
    fun deleteByMeetingId(meetingId: String)

    @Query("Delete FROM splitresults")
    fun deleteAll()

    @Query("Delete FROM splitresults WHERE idParticipant = :participantId")
    fun deleteByIdParticipant(participantId: String)

    /**
     * REPLACE deletes and rewrites a row whose primary key already exists, so storing the same
     * results again overwrites them instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(splitResults: List<SplitResultData>)


}
