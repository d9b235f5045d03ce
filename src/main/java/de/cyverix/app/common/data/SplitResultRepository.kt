/*
 * Wraps SplitResultDao for callers. It converts domain SplitResult objects into stored rows, and
 * serves the table as a participant-keyed map, as LiveData or per participant. It also deletes by
 * meeting, by participant or everything. Inserts and deletes are launched on the IO dispatcher in
 * a fresh scope and return at once, so a read issued right after may still see the old rows.
 * Single-row reads and the event-key lookup run synchronously on the caller's thread.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SplitResultRepository private constructor(private val splitResultDao: SplitResultDao){

    fun createSplitResultsData(splitResults: List<SplitResult>){
        val splitResultsData = splitResults.map{it.toSplitResultData()}.toList()
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.insertAll(splitResultsData)
        }
    }

    fun getSplitResults(): Map<String, SplitResultData>{
        // Blocks the caller until the Flow's first emission, which is the table as it stands now.
        // associateBy keeps the last row per idParticipant, so if participant p has rows in two
        // meetings, only one survives in the map.
        return runBlocking { splitResultDao.getSplitResultsFlow().first() }.associateBy { it.idParticipant }
    }

    fun getSplitResultsLiveData(): LiveData<List<SplitResultData>>{
        return splitResultDao.getSplitResultsFlow().asLiveData()
    }

    fun getSplitResult(participantId: String): LiveData<SplitResultData>{
        return splitResultDao.getSplitResult(participantId)
    }

    fun getSplitResultStatic(participantId: String): SplitResultData?{
        return splitResultDao.getSplitResultStatic(participantId)
    }

    /**
     * A null meetingId clears the whole table; otherwise only rows of that meeting are removed,
     * and the call returns before either delete has run.
     */
    fun deleteAll(meetingId: String?){
        CoroutineScope(Dispatchers.IO).launch {
            if (meetingId == null){
                splitResultDao.deleteAll()
            }else {
                splitResultDao.deleteByMeetingId(meetingId)
            }
        }
    }

    fun deleteSplitResult(participantId: String){
        // An empty or whitespace-only id is dropped before any coroutine starts, so nothing is
        // deleted.
        if (participantId.isBlank()){
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.deleteByIdParticipant(participantId)
        }
    }

    fun getEventKey(meetingId: String, participantId: String): String?{
        return splitResultDao.getEventKey(meetingId, participantId)
    }



    companion object {

        @Volatile
        private var instance: SplitResultRepository? = null

        /**
         * Same double-checked singleton as the other repositories: the first DAO passed is the one
         * kept.
         */
        fun getInstance(splitResultDao: SplitResultDao) =
            instance
                ?: synchronized(this) {
                instance
                    ?: SplitResultRepository(splitResultDao).also { instance = it }
            }
    }
}
