/*
 * Passes track lookups and inserts through to TrackDao unchanged, returning its Flows as they are.
 * Callers must therefore handle both a nullable Flow and nullable emissions. getInstance keeps one
 * lazily created repository.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.flow.Flow

class TrackRepository private constructor(private val trackDao: TrackDao){

    fun getSpecificTrack(idMeeting: String, idTrack: String): Flow<TrackData?>? {
        return trackDao.findByMeetingIdAndTrackId(idMeeting, idTrack)
    }

    fun getTrackData(idMeeting: String): Flow<List<TrackData>?>? {
        return trackDao.findAllByMeetingId(idMeeting)
    }

    suspend fun insertAll(tracks: List<TrackData>){
        trackDao.insertAll(tracks)
    }

    companion object {

        @Volatile
        private var instance: TrackRepository? = null

        fun getInstance(trackDao: TrackDao) =
            instance
                ?: synchronized(this) {
                instance
                    ?: TrackRepository(trackDao).also { instance = it }
            }
    }
}
