/*
 * Wraps the overlay category DAO in one process-wide instance: reads pass straight through as a
 * Flow, while deletion is started on the IO dispatcher and returns at once.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class OverlayCategoryRepository private constructor(private val overlayCategoryDao: OverlayCategoryDao) {

    fun getByMeetingId(meetingId: String): Flow<List<OverlayCategoryData>> = overlayCategoryDao.findByIdMeeting(meetingId)

    /**
     * Removes the meeting's categories on IO; a null meeting id removes those of every meeting.
     */
    fun delete(meetingId: String?) {
        // The call returns before the rows are gone, so a read made right after it may still see
        // them.
        CoroutineScope(Dispatchers.IO).launch {
            if (meetingId == null) {
                overlayCategoryDao.deleteAll()
            } else {
                overlayCategoryDao.delete(meetingId)
            }
        }
    }

    companion object {

        @Volatile
        private var instance: OverlayCategoryRepository? = null

        /**
         * Creates the instance once under double-checked locking; a DAO passed on any later call
         * is ignored.
         */
        fun getInstance(overlayCategoryDao: OverlayCategoryDao) =
            instance ?: synchronized(this) {
                instance ?: OverlayCategoryRepository(overlayCategoryDao).also { instance = it }
            }
    }
}
