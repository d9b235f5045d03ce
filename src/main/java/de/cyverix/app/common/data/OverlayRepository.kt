/*
 * Gives one shared read path to a meeting's overlays as a Flow; getInstance builds the single
 * instance under a lock and ignores DAOs passed once it exists.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.flow.Flow

class OverlayRepository private constructor(private val overlayDao: OverlayDao) {

    fun getByMeetingId(meetingId: String): Flow<List<OverlayData>> = overlayDao.findByIdMeeting(meetingId)

    companion object {

        @Volatile
        private var instance: OverlayRepository? = null

        fun getInstance(overlayDao: OverlayDao) =
            instance ?: synchronized(this) {
                instance ?: OverlayRepository(overlayDao).also { instance = it }
            }
    }
}
